package app.util;

import android.content.Context;

/**
 * 权限
 */
public abstract class PermissionHelper2 {

    /**
     * 判断所需权限是否已经获取（当前实现始终返回false）
     *
     * @param context 上下文
     * @param list    权限列表
     */
    public static boolean checkPermissions(Context context, String... list) {
        // Always false whatever permissions are passed, so callers always take the not-granted
        // path.
        return false;
    }

}
