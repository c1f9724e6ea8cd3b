/*
 * Hosts a swipeable pager holding one ItemListFragment per ServiceMode value, under three tabs
 * (conventional, report, monitor). Each tab's underline view and text colour follow the selected
 * page. Tapping a tab sets the pager position and onPageSelected restyles the tabs, so tapping and
 * swiping keep them in step. The currentId extra picks the starting page.
 */
package com.tormedex.manager.activitys.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ServiceMode;
import com.tormedex.manager.home.ItemListFragment;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_waitdata)
public class SelectItemActivity extends BaseActivity implements ToolBarBackListener, ViewPager.OnPageChangeListener {
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ViewPager mWaitData;

    @BindView
    View v_conventional;

    @BindView
    View v_report;

    @BindView
    View v_monitor;
    @BindView
    TextView tv_conventional;

    @BindView
    TextView tv_report;
    @BindView
    TextView tv_monitor;
    /**
     * Pager index to open first, initialised to 0.
     */
    @Extra
    int currentId = 0;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // All fragments are created up front and kept in this list, so getItem returns the same
        // instance for a given position.
        final List<Fragment> fragments = new ArrayList<>();
        for (ServiceMode mode : ServiceMode.values())
            fragments.add(ItemListFragment.newInstance(mode));

        mWaitData.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // Item ids equal positions; FragmentPagerAdapter uses them to tag and reuse the
            // fragment at each position.
            @Override
            public long getItemId(int position) {
                return position;
            }
        });
        // The listener is added before setCurrentItem, so a jump to a non-zero start page also
        // restyles the tabs.
        mWaitData.addOnPageChangeListener(this);
        mWaitData.setCurrentItem(currentId);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab gets a visible underline and blue text; the other two get a hidden
        // underline (INVISIBLE keeps their space) and the normal colour. Only pages 0 to 2 have a
        // tab.
        if (position == 0) {
            v_report.setVisibility(View.INVISIBLE);
            v_monitor.setVisibility(View.INVISIBLE);
            v_conventional.setVisibility(View.VISIBLE);
            tv_conventional.setTextColor(getResources().getColor(R.color.nur_text_blue2));
            tv_report.setTextColor(getResources().getColor(R.color.login_normal));
            tv_monitor.setTextColor(getResources().getColor(R.color.login_normal));
        } else if (position == 1) {
            v_conventional.setVisibility(View.INVISIBLE);
            v_monitor.setVisibility(View.INVISIBLE);
            v_report.setVisibility(View.VISIBLE);
            tv_report.setTextColor(getResources().getColor(R.color.nur_text_blue2));
            tv_conventional.setTextColor(getResources().getColor(R.color.login_normal));
            tv_monitor.setTextColor(getResources().getColor(R.color.login_normal));
        } else if (position == 2) {
            v_conventional.setVisibility(View.INVISIBLE);
            v_report.setVisibility(View.INVISIBLE);
            v_monitor.setVisibility(View.VISIBLE);
            tv_monitor.setTextColor(getResources().getColor(R.color.nur_text_blue2));
            tv_conventional.setTextColor(getResources().getColor(R.color.login_normal));
            tv_report.setTextColor(getResources().getColor(R.color.login_normal));
        }
    }

    /**
     * Tabs map to pages in the order conventional 0, report 1, monitor 2, which differs from the
     * order of the handlers below.
     */
    @OnClick
        // 日常护理
    void tv_conventional() {
        mWaitData.setCurrentItem(0);
    }


    @OnClick
        // 监护
    void tv_monitor() {
        mWaitData.setCurrentItem(2);
    }

    @OnClick
        // 报备
    void tv_report() {
        mWaitData.setCurrentItem(1);
    }

}
