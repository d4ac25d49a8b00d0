package com.sydevia;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit tells Android from a plain JVM by the VM's name, so under Robolectric it would answer
 * its callbacks on OkHttp's threads. On a phone they come on the main thread, where the app's
 * callbacks touch views; this shadow gives Retrofit the main-thread executor that Android does.
 * robolectric.properties installs it for every test and for the start.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
