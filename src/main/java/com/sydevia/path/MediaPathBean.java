/*
 * Immutable holder for a media store id, a file path and a content Uri, all set once in the
 * constructor.
 */
package com.sydevia.path;

import android.net.Uri;

/**
 * 媒体库中属于本应用的一张图片或一段视频：媒体库 id、文件路径和内容 Uri
 */
public class MediaPathBean {
    private final long id;
    private final String path;
    private final Uri uri;

    public MediaPathBean(long id, String path, Uri uri) {
        this.id = id;
        this.path = path;
        this.uri = uri;
    }
}
