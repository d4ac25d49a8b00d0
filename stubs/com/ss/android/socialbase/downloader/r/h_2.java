// Stand-in for the Pangle downloader's task-state listener (shrunk name).
package com.ss.android.socialbase.downloader.r;

import com.ss.android.socialbase.downloader.ae.cw;

public interface h_2 {
    void j(int state, cw task, String packageName, String extra);
}
