/*
 * Shows two tabs of DownloadListFrag: index 0 is built with false and titled as uploads, index 1
 * with true and titled as downloads. The right title button calls cancelAll on both. clickRight
 * depends on those two positions and on both being DownloadListFrag. The fragment and title lists
 * must stay in the same order for the pager and tabs to line up.
 */
package com.weltatro.zettakit.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.ui.activity.frag.DownloadListFrag;
import com.weltatro.zettakit.ui.adapter.MyFragmentPagerAdapter;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.ui.base.BaseMVPFragment;

import java.util.ArrayList;

public class TaskListActivity extends BaseMVPActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<BaseMVPFragment> mFragmentArrays;
    private ArrayList<String> mTabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        findTopBar();
        setTopTitle("任务列表");
        setRightTitle("取消所有");
        // iv_download belongs to the shared top bar and is hidden on this screen.
        iv_download.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.view_pager);

        initTab();
    }

    @Override
    protected void clickRight() {
        ((DownloadListFrag) mFragmentArrays.get(0)).cancelAll();
        ((DownloadListFrag) mFragmentArrays.get(1)).cancelAll();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    private void initTab() {
        // Both lists are filled in the same order, since the adapter pairs fragments and titles by
        // index.
        mFragmentArrays = new ArrayList<>();
        mTabTitles = new ArrayList<>();
        mTabTitles.add("上传列表");
        mTabTitles.add("下载列表");

        mFragmentArrays.add(DownloadListFrag.newInstance(false));
        mFragmentArrays.add(DownloadListFrag.newInstance(true));

        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentArrays, mTabTitles);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // The tab labels come from the adapter once it is attached to the pager, so this call must
        // follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void clickBack() {
        finish();
    }
}
