// Stand-in for the Pangle downloader's download filter (shrunk name); only used as a type.
package com.ss.android.socialbase.downloader.r;

public interface tj {
}
