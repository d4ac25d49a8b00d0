/*
 * Gives a ViewPager a practically endless run of pages whose views come from a ViewProvider,
 * numbered by their offset from a middle position so the user can swipe either way. Each view
 * serves as its own page key, and pages are added and removed directly in the container.
 */
package com.sydevia.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.callback2.ViewProvider;

public class CalendarPagerAdapter extends PagerAdapter {
    private ViewProvider mFactory;

    /**
     * Page positions are offset from this middle value: position START_INDEX becomes getViewAt(0),
     * START_INDEX + 2 becomes 2, and START_INDEX - 1 becomes -1.
     */
    public static final int START_INDEX = 0X3FFFFFFF;
    /**
     * This is reported as the page count, and START_INDEX is half of it rounded down.
     */
    public static final int INF = 0X7FFFFFFF;

    public CalendarPagerAdapter(ViewProvider factory) {
        mFactory = factory;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, position START_INDEX + 2 asks the provider for page 2.
        View view = mFactory.getViewAt(position - START_INDEX);
        System.out.println("ItemInstantiate-->" + START_INDEX + "," + position);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        System.out.println("Itemdestroy-->" + START_INDEX + "," + position);
    }

    @Override
    public int getCount() {
        return INF;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages keep their place and are not rebuilt when the data set changes.
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
