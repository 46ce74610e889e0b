/*
 * Feeds a ViewPager from a list of BaseMVPFragment pages with matching tab titles, and refresh
 * lets the caller replace both lists at once. getItemPosition always returns POSITION_NONE, so
 * every notifyDataSetChanged makes the pager drop and re-place all pages. getItemId keys each page
 * by its fragment's hashCode, so a new fragment at an old index gets its own id.
 */
package com.weltatro.zettakit.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltatro.zettakit.ui.base.BaseMVPFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseMVPFragment> mFragmentArrays;
    private ArrayList<String> mTabTitles;

    public MyFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseMVPFragment> fragmentArrays,ArrayList<String> tabTitles){
        super(fragmentManager);
        mFragmentArrays = fragmentArrays;
        mTabTitles = tabTitles;
    }
    /**
     * Title i labels fragment i, so tabTitles needs at least as many entries as fragmentArrays, or
     * getPageTitle fails on the extra pages.
     */
    public void refresh(ArrayList<BaseMVPFragment> fragmentArrays,ArrayList<String> tabTitles){
        mFragmentArrays = fragmentArrays;
        mTabTitles = tabTitles;
        notifyDataSetChanged();
    }

    //通过位置调用相应的Fragment
    @Override
    public Fragment getItem(int position) {
        return mFragmentArrays.get(position);
    }

    //创建Fragment的长度
    @Override
    public int getCount() {
        return mFragmentArrays.size();
    }

    //设置标题
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }

    //设置Fragment的ID
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags stored fragments by this id. With the default position-based
        // id, a refreshed list would reuse the old fragment held at the same index.
        return mFragmentArrays.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        //判断数据是否变化。这里始终返回POSITION_NONE
        return POSITION_NONE;
    }
}
