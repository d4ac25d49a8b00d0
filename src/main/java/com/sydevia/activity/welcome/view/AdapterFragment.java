package com.sydevia.activity.welcome.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come straight from the fragments list given to the constructor.
 * Titles are the fragments' simple class names.
 */
public class AdapterFragment extends FragmentPagerAdapter{

	 public List fragments;//fragment列表

	    @Override
	    public int getCount() {          //重写方法，返回fragment个数
	        return fragments.size();
	    }

	    @Override
	    public Fragment getItem(int i) {  //重写方法，返回第i个fragment
	        return (Fragment) fragments.get(i);
	    }

	    @Override
	    public CharSequence getPageTitle(int position) { //重写方法，获取fragment的简单类名
	        return ((Fragment) fragments.get(position)).getClass().getSimpleName();
	    }

	    public AdapterFragment(FragmentManager fm, List fragments) {
	        super(fm);
	        this.fragments = fragments;
	    }
}
