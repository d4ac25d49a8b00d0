// Stand-in for the Pangle downloader's per-task settings (shrunk name). No settings are ever
// received from an ad server here, so every lookup gives its default.
package com.ss.android.socialbase.downloader.jy;

import org.json.JSONObject;

public final class j_2 {
    private final JSONObject settings = new JSONObject();

    public static j_2 j(int taskId) {
        return new j_2();
    }

    public int j(String key, int defValue) {
        return settings.optInt(key, defValue);
    }
}
