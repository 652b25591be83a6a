/*
 * Feeds a list of fragments to a ViewPager, one page per entry. It reports every page as changed
 * on each notify. As a result, the pager rebuilds its pages whenever the list is swapped or
 * reordered.
 */
package com.bellevel.tu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellevel.tu.base.BaseFragment;

import java.util.List;

public class FragmenUmumPagerAdapter extends FragmentPagerAdapter {

    // fragment页面类
    public List<BaseFragment> mFragments;
    public int startPosition = 0;
    public String[] pageTitles = null;

    /**
     * 构造函数
     *
     * @param fm       {@link FragmentManager}
     * @param mFragments children fragments
     */
    public FragmenUmumPagerAdapter(FragmentManager fm, List<BaseFragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;

    }


    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }


    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments by this id. Using the fragment's hash code
        // ties a cached page to that instance rather than to its position.
        return mFragments.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no existing page keeps its place, so
        // notifyDataSetChanged recreates every page.
        return POSITION_NONE;
    }

}
