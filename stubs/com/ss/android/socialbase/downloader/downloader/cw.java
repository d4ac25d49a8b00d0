// Stand-in for the Pangle downloader's global holder (shrunk names): nd is its application
// context, null because the ad downloader is never initialised here; qv its background executor.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class cw {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Context nd() {
        return null;
    }

    public static ExecutorService qv() {
        return EXECUTOR;
    }
}
