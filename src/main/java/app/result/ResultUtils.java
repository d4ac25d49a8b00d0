/*
 * Static lookups over CodeMessage enums: hasCode scans enum constants for a code, and
 * getMessageByCode scans public static fields and falls back to a default.
 */
package app.result;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ResultUtils {
    /**
     * Walks getEnumConstants and stops at the first equal code, so hasCode(200, ResultCode.class)
     * is true via SUCCESS_CAPS; no match gives false.
     */
    public static boolean hasCode(int code,Class resultCode){
        Class cls;
        try {
            cls = Class.forName(resultCode.getName());
            Object[] objects = cls.getEnumConstants();
            for (Object object : objects) {
                if(((CodeMessage)object).getCode() == code) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the message of the first public static field with an equal code, otherwise defult.
     * For example, 4101 on ErrorCode gives DEV_IS_EXIST's message.
     */
    public static String getMessageByCode(int code,String defult,Class resultCode) {
        Class cls = resultCode;
        Field[] fields = cls.getFields();
        for (Field field : fields) {
            // instance fields cannot be read from the class object
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                CodeMessage msg = (CodeMessage) field.get(cls);
                if(code == msg.getCode()) {
                    return msg.getMessage();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return defult;
    }

}
