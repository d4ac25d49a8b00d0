// Stand-in for the device SDK's message ids (native SDK in the original). Each id is the
// Message.what of the reply to one kind of call; the values are the numbers that the app's
// OnFunSDKResult handlers switch on.
package com.lib;

public class EUIMSG {
    // account and device list
    public static final int SYS_GET_DEV_LIST = 5000;
    public static final int SYS_ADD_DEVICE = 5004;
    public static final int SYS_CHANGE_DEVINFO = 5005;
    public static final int SYS_DELETE_DEV = 5006;
    public static final int SYS_GET_DEV_STATE = 5009;
    public static final int SYS_REGISTER_BY_PHONE = 5010;
    public static final int SYS_EDIT_PWD = 5013;
    public static final int SYS_FORGET_PWD_SEND_CODE = 5014;
    public static final int SYS_FORGET_PWD_CHECK_CODE = 5015;
    public static final int SYS_RESET_PWD = 5016;
    public static final int SYS_GET_VIDEO_INFO = 5026;
    public static final int SYS_REGISTER_BY_EMAIL = 5040;
    public static final int SYS_REGISTER_SEND_EMAIL_CODE = 5042;
    public static final int SYS_FORGET_PWD_SEND_EMAIL_CODE = 5043;
    public static final int SYS_FORGET_PWD_CHECK_EMAIL_CODE = 5044;
    public static final int SYS_RESET_PWD_BY_EMAIL = 5045;
    public static final int SYS_CHECK_USER_REGISTERED = 5046;
    public static final int SYS_GET_USER_INFO = 5049;
    public static final int SYS_SEND_BINDING_PHONE_CODE = 5050;
    public static final int SYS_BINDING_PHONE = 5051;
    public static final int SYS_SEND_BINDING_EMAIL_CODE = 5054;
    public static final int SYS_BINDING_EMAIL = 5055;
    public static final int SYS_WX_ALARM_LISTEN_OPEN = 5064;
    public static final int SYS_WX_ALARM_LISTEN_CLOSE = 5065;
    public static final int SYS_WX_ALARM_STATE_CHECK = 5066;
    public static final int SYS_GET_DEV_USERS = 5068;
    public static final int SYS_SET_DEV_MASTER = 5069;
    public static final int SYS_MODIFY_USER_NAME = 5070;
    public static final int SYS_IS_DEV_MASTER = 5072;
    public static final int SYS_GET_ABILITY_SET = 5073;
    public static final int SYS_CANCEL_ACCOUNT = 5075;
    public static final int SYS_GET_PHONE_AREA_CODES = 5081;
    public static final int SYS_SEND_GLOBAL_PHONE_CODE = 5082;
    public static final int SYS_GET_DEV_CAPABILITY_SET = 5089;
    public static final int SYS_GET_CURRENT_USER_DEV_LIST = 5093;
    public static final int SYS_BINDING_ACCOUNT = 8504;
    public static final int SYS_GET_SYS_MSG_LIST = 8604;

    // device
    public static final int DEV_FIND_FILE = 5101;
    public static final int DEV_FIND_FILE_BY_TIME = 5102;
    public static final int DEV_ON_DOWNLOAD_START = 5116;
    public static final int DEV_START_UPGRADE = 5119;
    public static final int DEV_ON_UPGRADE_PROGRESS = 5120;
    public static final int DEV_OPTION = 5122;
    public static final int DEV_CHECK_UPGRADE = 5125;
    public static final int DEV_SEARCH_DEVICE = 5126;
    public static final int DEV_GET_CONFIG_JSON = 5128;
    public static final int DEV_SET_CONFIG_JSON = 5129;
    public static final int DEV_SET_CONFIG = 5130;
    public static final int DEV_CMD_GENERAL = 5131;
    public static final int DEV_SEARCH_PICTURE = 5133;
    public static final int DEV_CONFIG_JSON_NOT_LOGIN = 5150;
    public static final int DEV_GET_CONNECT_TYPE = 5151;
    public static final int DEV_START_FILE_TRANSFER = 5152;
    public static final int DEV_FILE_DATA_TRANSFER = 5153;

    // media
    public static final int START_PLAY = 5501;
    public static final int START_TALK = 5502;
    public static final int SAVE_RECORD = 5506;
    public static final int ON_PLAY_BUFFER_END = 5517;
    public static final int SAVE_IMAGE = 5507;
    public static final int ON_PLAY_INFO = 5508;
    public static final int DOWN_RECORD_B_IMAGE = 5535;

    // alarm push and cloud
    public static final int MC_LINK_DEV = 6000;
    public static final int MC_UNLINK_DEV = 6001;
    public static final int MC_ON_ALARM = 6002;
    public static final int MC_SEARCH_ALARM_INFO = 6003;
    public static final int MC_DELETE_MEDIA_FILE = 6012;
    public static final int MC_SEARCH_ALARM_BY_MONTH = 6014;
    public static final int MC_SEARCH_ALARM_LAST_TIME = 6017;
    public static final int MC_LINK_DEVS_BATCH = 6019;
    public static final int MC_UNLINK_DEVS_BATCH = 6020;
    public static final int MC_SEARCH_MEDIA_BY_TIME = 6200;
    public static final int MC_SEARCH_MEDIA_BY_MONTH = 6201;
    public static final int MC_SEARCH_MEDIA_BY_TIME_V2 = 6203;
    public static final int MC_DOWNLOAD_THUMBNAIL = 6204;
}
