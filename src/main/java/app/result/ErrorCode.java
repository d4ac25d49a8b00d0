/*
 * Catalogue of numeric error codes, each paired with a message and grouped by range. Codes 1 to 6
 * cover login and avatar changes, 4000 to 4048 cover accounts, bindings and verification, 4100 to
 * 4120 cover devices, and 4200 to 4202 cover add, modify and delete. Code 4300 covers sending,
 * 4400 to 4405 cover the SMS interface, and 5000 and 5005 cover the server. It implements
 * CodeMessage so that ResultUtils can search it by code, either through the enum constants or
 * through its public static fields. LogUploader reports SEND_FAILED from it and passes this class
 * to RequestHelper.
 */
package app.result;

public enum ErrorCode implements  CodeMessage{

    //登录相关
    NOT_LOGIN(1, ""),
    LOGIN_FAILED(2, ""),
    UNKNOWN_ERROR(3, ""),
    MODIFY_HEAD_FAILED(4, "修改头像失败"),
    SEND_HEAD_FILE_FAILED(5, "上传头像文件失败"),
    CONFIRM_MODIFY_HEAD_FAILED(6, "确认上传头像失败"),
    /**
     * Codes are unique across the enum, which matters because lookups return the first constant
     * whose code matches. The numbering skips values such as 4028 and 4107 to 4117.
     */
    USER_OR_PWD_ERROR(4000, ""),
    VALIDATION_ERROR(4010, ""),
    PWD_NOT_SAME(4011, ""),
    USERNAME_IS_EXIST(4012, "用户名已被注册"),
    USERNAME_NOT_EMPTY(4013, "用户名不能为空"),
    PASSWORD_NOT_EMPTY(4014, "密码不能为空"),
    SURE_PASSWORD_NOT_EMPTY(4015, "确认密码不能为空"),
    PHONE_NOT_EMPTY(4016, "手机号码不能为空"),
    USERNAME_FORMAT_ERROR(4017, "用户名格式错误"),
    PASSWORD_FORMAT_ERROR(4018, ""),
    SURE_PASSWORD_FORMAT_ERROR(4019, ""),
    PHONE_FORMAT_ERROR(4020, "手机号格式错误"),
    REGISTER_EXIST(4021, "手机号已经存在"),
    PHONE_NOT_EXIST(4022, "手机号不存在"),
    EMAIL_EXIST(4023, "邮箱已经存在"),
    EMAIL_NOT_EXIST(4024, ""),
    USERNAME_NOT_EXIST(4025, "用户名不存在"),
    ORG_PASSWORD_ERROR(4026, ""),
    MODIFY_PASSWORD_FAILED(4027, ""),
    USER_ID_NOT_EMPTY(4029, ""),
    VALIDATION_NOT_EMPTY(4030, "验证码不能为空"),
    EMAIL_NOT_EMPTY(4031, "邮箱不能为空"),
    EMAIL_FORMAT_ERROR(4032, ""),
    EMAIL_FORMAT_V2_ERROR(4033, ""),
    WECHAT_NOT_BIND(4034, "微信没有绑定"),
    BIND_WECHAT_FAILED(4035, ""),
    BIND_PHONE_FAILED(4036, "绑定手机号失败"),
    BIND_EMAIL_FAILED(4037, ""),
    SEND_CODE_MORE_TIME(4038, "发送验证码超过最大次数"),
    REGISTER_FAILEd(4039, ""),

    WECHAT_IS_BIND(4040, "微信已经绑定过"),
    NO_PERMISSION_TO_MODIFY_USERNAME(4041, "没有权限修改用户名"),

    USER_NOT_FB_BIND(4042, "用户没有绑定facebook"),
    USER_FAIL_FB_BIND(4043, "用户绑定facebook失败"),
    USER_NOT_GG_BIND(4044, "用户没有google绑定"),
    USER_FAIL_GG_BIND(4045, "用户绑定google失败"),
    USER_NOT_LINE_BIND(4046, ""),
    USER_FAIL_LINE_BIND(4047, ""),

    CHECK_VALIDATION_MORE_TIME(4048, "校验验证码次数过多"),

    //设备相关
    DEV_NOT_ALLOW_TO_ADD(4100, ""),
    DEV_IS_EXIST(4101, "设备已经存在"),
    DEV_DEV_FAILED(4102, ""),
    MODIFY_DEV_FAILED(4103, ""),
    DEV_ID_ERROR(4104, ""),
    DEV_USERNAME_ERROR(4105, "设备用户名错误"),
    DEV_PWD_ERROR(4106, ""),
    USER_NOT_DEV(4118, "用户没有该设备"),
    OTHER_ACCOUNT_EXIST_DEV(4119, "该设备已经被其他账号添加"),
    /**
     * The 100-device limit appears only in this message text; nothing in this enum enforces it.
     */
    ADD_DEV_MAX_COUNT(4120, "添加设备最大限制(100个)"),

    //添加、删除、修改错误
    ADD_FAILED(4200, ""),
    MODIFY_FAILED(4201, ""),
    DEL_FAILED(4202, ""),

    //发送错误
    SEND_FAILED(4300, ""),

    //短信接口发送错误
    CHECK_MSG_CODE_FAILED(4400, "短信接口验证失败，请联系我们"),
    MSG_INTERFACE_PARAMS_FAILED(4401, "短信接口参数错误，请联系我们"),
    SEND_MSG_MORE_ONE_DAY(4402, "每个手机号一天只能发送三次短信"),
    SEND_MSG_FAILED_TRY_AGAIN(4403, "发送失败，请稍后再试"),
    SEND_MSG_SHORT_TIME_AGAIN(4404, "发送太频繁了，请间隔120秒"),
    SEND_MSG_FAILED(4405, ""),

    //服务器故障
    SERVICE_ERROR(5000, ""),

    /**
     * This code is numbered 5005, after SERVICE_ERROR, although its message concerns an empty
     * password. Look codes up rather than inferring the category from the range.
     */
    PWD_NOT_EMPTY(5005, "密码不能为空"),
    ;
    /**
     * These are public, so getFields in ResultUtils returns them too; they are instance fields and
     * are skipped there.
     */
    public final int code;
    public final String message;

    /**
     * The boxed Integer parameter is unboxed into the int field; every constant passes an int
     * literal, so it is never null.
     */
    ErrorCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds a new array on each call, listing all constants in declaration order, the same
     * content values() gives. A constant added to the enum must also be added here, or it will be
     * missing from this list.
     */
    public static ErrorCode[] allConstants() {
        return new ErrorCode[]{
                NOT_LOGIN,
                LOGIN_FAILED,
                UNKNOWN_ERROR,
                MODIFY_HEAD_FAILED,
                SEND_HEAD_FILE_FAILED,
                CONFIRM_MODIFY_HEAD_FAILED,
                USER_OR_PWD_ERROR,
                VALIDATION_ERROR,
                PWD_NOT_SAME,
                USERNAME_IS_EXIST,
                USERNAME_NOT_EMPTY,
                PASSWORD_NOT_EMPTY,
                SURE_PASSWORD_NOT_EMPTY,
                PHONE_NOT_EMPTY,
                USERNAME_FORMAT_ERROR,
                PASSWORD_FORMAT_ERROR,
                SURE_PASSWORD_FORMAT_ERROR,
                PHONE_FORMAT_ERROR,
                REGISTER_EXIST,
                PHONE_NOT_EXIST,
                EMAIL_EXIST,
                EMAIL_NOT_EXIST,
                USERNAME_NOT_EXIST,
                ORG_PASSWORD_ERROR,
                MODIFY_PASSWORD_FAILED,
                USER_ID_NOT_EMPTY,
                VALIDATION_NOT_EMPTY,
                EMAIL_NOT_EMPTY,
                EMAIL_FORMAT_ERROR,
                EMAIL_FORMAT_V2_ERROR,
                WECHAT_NOT_BIND,
                BIND_WECHAT_FAILED,
                BIND_PHONE_FAILED,
                BIND_EMAIL_FAILED,
                SEND_CODE_MORE_TIME,
                REGISTER_FAILEd,


                WECHAT_IS_BIND,
                NO_PERMISSION_TO_MODIFY_USERNAME,
                USER_NOT_FB_BIND,
                USER_FAIL_FB_BIND,
                USER_NOT_GG_BIND,
                USER_FAIL_GG_BIND,
                USER_NOT_LINE_BIND,
                USER_FAIL_LINE_BIND,
                CHECK_VALIDATION_MORE_TIME,


                DEV_NOT_ALLOW_TO_ADD,
                DEV_IS_EXIST,
                DEV_DEV_FAILED,
                MODIFY_DEV_FAILED,
                DEV_ID_ERROR,
                DEV_USERNAME_ERROR,
                DEV_PWD_ERROR,
                USER_NOT_DEV,
                OTHER_ACCOUNT_EXIST_DEV,
                ADD_DEV_MAX_COUNT,

                //添加、删除、修改错误
                ADD_FAILED,
                MODIFY_FAILED,
                DEL_FAILED,

                //发送错误
                SEND_FAILED,

                //短信接口发送错误
                CHECK_MSG_CODE_FAILED,
                MSG_INTERFACE_PARAMS_FAILED,
                SEND_MSG_MORE_ONE_DAY,
                SEND_MSG_FAILED_TRY_AGAIN,
                SEND_MSG_SHORT_TIME_AGAIN,
                SEND_MSG_FAILED,


                //服务器故障
                SERVICE_ERROR,

                PWD_NOT_EMPTY
        };
    }

    /**
     * Exposes the code for CodeMessage-based lookups such as ResultUtils.hasCode.
     */
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
