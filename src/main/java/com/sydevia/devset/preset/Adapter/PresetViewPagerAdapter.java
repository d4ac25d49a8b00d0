package com.sydevia.devset.preset.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over page views built in advance. Each page object is its own view, which isViewFromObject
 * compares by identity.
 */
public class PresetViewPagerAdapter extends PagerAdapter {

    public List views;

    public PresetViewPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view== o;
    }


    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {

        container.addView((View)views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The list can shrink or reorder before the pager destroys an old page, so the passed
        // object is removed rather than whatever now sits at that position.
        container.removeView((View)object);
    }
}
