// Stand-in for the Huawei update SDK's preference factory: one private SharedPreferences file
// per name.
package com.huawei.updatesdk.support.preference;

import android.content.Context;

public final class PreferencesFactory {
    public static Preferences create(String name, Context context) {
        return new Preferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
