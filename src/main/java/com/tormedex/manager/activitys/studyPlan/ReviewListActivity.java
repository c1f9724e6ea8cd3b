/*
 * Shows three review tabs in a ViewPager linked to a SlidingTabLayout, with titles and fragments
 * kept in two lists that the pager adapter pairs by index. It is opened from StudyPlanActivity
 * after the chosen planId has been stored in UserPrefs.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.review.PendingReviewFragment;
import com.tormedex.manager.review.ReviewCompletionFragment;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程审核列表
 */
@ContentView(R.layout.activity_rank_details)
public class ReviewListActivity
        extends BaseActivity implements ToolBarBackListener ,
        ViewPager.OnPageChangeListener{

    @BindView
    SimpleToolBar mSimpleToolBar;// 工具栏

    @BindView
    ViewPager mViewPager;
    @BindView
    SlidingTabLayout ranking_tabs;

    /**
     * tabTitles and tabFragments must keep the same length and order, because TabPagerAdapter gets
     * both lists.
     */
    private List<String> tabTitles;// baseTab的名字
    private List<BaseFragment> tabFragments;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        tabTitles = new ArrayList<String>();
        tabTitles.add("待审核");
        tabTitles.add("未学完");
        tabTitles.add("已学完");

        tabFragments = new ArrayList<BaseFragment>();
        tabFragments.add(new PendingReviewFragment());
        // Argument 1 goes with the second tab title and 2 with the third; the first tab uses its
        // own fragment class.
        tabFragments.add(ReviewCompletionFragment.newInstance(1));
        tabFragments.add(ReviewCompletionFragment.newInstance(2));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs never rebuilds a fragment.
        mViewPager.setOffscreenPageLimit(2);
        ranking_tabs.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs the selected page as 1-based: the first tab logs 1.
        Log.i("aaaaa", "页码: " + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
