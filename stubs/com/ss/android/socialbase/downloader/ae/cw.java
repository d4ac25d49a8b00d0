// Stand-in for the Pangle downloader's task record (shrunk names): id (ae), url (h), mime type
// (xw), save folder (qv), file name (tl), package name (la), extra (hu), and two flags (tj, f).
package com.ss.android.socialbase.downloader.ae;

public interface cw {
    int ae();

    String h();

    String xw();

    String qv();

    String tl();

    String la();

    String hu();

    boolean tj();

    boolean f();
}
