package com.sydevia.utils;

import android.content.Context;

/**
 * Started with the other SDKs once the user has agreed to the privacy terms; it keeps the
 * application context for the parts of the app that start later.
 */
public class SpecialFunction {
    private static SpecialFunction instance;
    private Context context;

    public static synchronized SpecialFunction getInstance() {
        if (instance == null) {
            instance = new SpecialFunction();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
