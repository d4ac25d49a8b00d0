// Stand-in for the Pangle downloader service (shrunk names). No download runs here, so no task
// has a listener: g gives null.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.r.h_2;

public final class ae {
    private static final ae INSTANCE = new ae();

    public static ae xt(Context context) {
        return INSTANCE;
    }

    public h_2 g(int taskId) {
        return null;
    }
}
