/*
 * Loads the thumbnail for each media cell of the date-grouped grid. It checks the view, position
 * and display list, then passes the item's path to ThumbnailUtil.
 */
package com.sydevia.fragment.mediafragment.timeheaderrecycler;

import android.app.Activity;
import android.widget.ImageView;

import media.MediaItem;
import app.util.ThumbnailUtil;

import java.util.List;

public class LocalMediaRecyclerAdapter extends MediaRecyclerAdapter {
    public LocalMediaRecyclerAdapter(Activity context, List<MediaItem> items, int itemWidth) {
        super(context, items, itemWidth);
    }

    /**
     * 加载缩略图
     *
     * @param imageView 设置图片的imageView控件
     */
    @Override
    public void loadImage(ImageView imageView, int position) {
        // An out-of-range position or a missing view, list or item returns silently, so a stale
        // bind does nothing.
        if (imageView == null || position < 0 || displayItems == null || position >= displayItems.size()) {
            return;
        }

        MediaItem item = (MediaItem) displayItems.get(position);
        if (item == null) {
            return;
        }

        ThumbnailUtil.loadThumbnail(activity, imageView, item.getPath());
    }
}
