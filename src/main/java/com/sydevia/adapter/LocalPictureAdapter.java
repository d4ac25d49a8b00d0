/*
 * Pages through local pictures in a ViewPager. Each page inflates an image view, passes the
 * "File:/"-prefixed path to Universal Image Loader with the adapter's display options and loading
 * listener, and attaches the page to the pager. The page view itself serves as the page's key, so
 * isViewFromObject compares with equals and destroyItem removes that same view.
 */
package com.sydevia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LocalPictureAdapter extends PagerAdapter {
    public List picturePaths;

    public DisplayImageOptions displayOptions;

    public ImageLoadingListener loadCallback;

    public LayoutInflater inflater;

    @Override
    public int getCount() {
        // The page count is the size of picturePaths, so the list must be set before the pager
        // asks.
        return picturePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view.equals(item);
    }

    public void destroyItem(ViewGroup group, int position, Object item) {
        group.removeView((View) item);
    }

    public Object instantiateItem(ViewGroup group, int position) {
        View view = inflater.inflate(R.layout.activity_local_picture_item, group, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.layout_picture_image);

        String uri = "File:/" + picturePaths.get(position);
        ImageLoader.getInstance().displayImage(uri, imageView, displayOptions, loadCallback);

        group.addView(view, 0);
        return view;
    }
}
