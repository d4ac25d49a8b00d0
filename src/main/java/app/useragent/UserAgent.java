/*
 * Builds one user-agent string when the class loads, from the Android build properties, for
 * example "AppDownloader/13 (Linux; U; Android 13; M1 Build/ABC1)". Each part is left out when its
 * value is empty.
 */
package app.useragent;

import android.os.Build;
import android.text.TextUtils;

public abstract class UserAgent {

    public static final String USER_AGENT;

    static {
        final StringBuilder builder = new StringBuilder();
        final String androidVersion = Build.VERSION.RELEASE;
        final boolean userReleaseValid = !TextUtils.isEmpty(androidVersion);
        final String id = Build.ID;
        final boolean isValidId = !TextUtils.isEmpty(id);
        final boolean isBuildValid = "REL".equals(Build.VERSION.CODENAME);
        final boolean isValidModel = !TextUtils.isEmpty(Build.MODEL);
        // The model is included only on release builds, whose codename is "REL". The ";" is
        // written only if a model or a build ID follows it.
        final boolean isPrint = isValidModel && isBuildValid;
        builder.append("AppDownloader");
        if (userReleaseValid) {
            builder.append("/").append(androidVersion);
        }
        builder.append(" (");
        builder.append("Linux; U; Android");
        if (userReleaseValid) {
            builder.append(" ").append(androidVersion);
        }
        if (isPrint || isValidId) {
            builder.append(";");
            if (isPrint) {
                builder.append(" ").append(Build.MODEL);
            }
            if (isValidId) {
                builder.append(" Build/").append(id);
            }
        }
        builder.append(")");
        USER_AGENT = builder.toString();
    }
}
