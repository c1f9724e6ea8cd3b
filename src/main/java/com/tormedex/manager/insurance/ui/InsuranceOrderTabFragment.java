/*
 * Builds a four-tab pager of insurance order lists, one InsuranceOrderListFragment per
 * InsuranceStatus value, with tab titles in the same order as the fragments. The TabLayout takes
 * its tabs from the ViewPager. When the second tab is selected and the RefreshEffect preference is
 * true, the cached fragment for that tab is asked to refreshIfNeeded, which decides whether to
 * reload and then clears the flag.
 */
package com.tormedex.manager.insurance.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.application.BaseContentFragment;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.fragment_insurance_order_tab)
public class InsuranceOrderTabFragment extends BaseFragment {

    @BindView
    TabLayout mTabLayout;
    @BindView
    ViewPager mViewPager;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        List<String> orderTitles = new ArrayList<>();
        // Titles pair with the fragments below by index: pending payment, pending effect, in
        // force, terminated.
        orderTitles.add("待支付");
        orderTitles.add("待生效");
        orderTitles.add("保障中");
        orderTitles.add("已终止");

        List<com.tormedex.manager.application.BaseFragment> fragments = new ArrayList<>();
        //传入订单状态
        fragments.add(new InsuranceOrderListFragment().newInstance(InsuranceStatus.待支付.getLabel()));
        fragments.add(new InsuranceOrderListFragment().newInstance(InsuranceStatus.待生效.getLabel()));
        fragments.add(new InsuranceOrderListFragment().newInstance(InsuranceStatus.保障中.getLabel()));
        fragments.add(new InsuranceOrderListFragment().newInstance(InsuranceStatus.已终止.getLabel()));

        pagerAdapter =
            new TabPagerAdapter(getChildFragmentManager(), orderTitles,
                fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive instead of only the neighbours of
        // the current one.
        mViewPager.setOffscreenPageLimit(3);//默认为1
        mTabLayout.setupWithViewPager(mViewPager);

        // 监听ViewPager页面切换事件

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                boolean isOk = UserPrefs.getBoolean("RefreshEffect", "RefreshEffect", false);
                // Position 1 is the second tab; selecting any other tab leaves the flag set until
                // that tab is reached.
                if (position == 1 && isOk) {
                    com.tormedex.manager.application.BaseFragment currentFragment = pagerAdapter.getCachedFragment(position);
                    // The instanceof test also skips the call when no fragment is cached for the
                    // position, since null is never an instance.
                    if (currentFragment instanceof InsuranceOrderListFragment) {
                        ((InsuranceOrderListFragment) currentFragment).refreshIfNeeded();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
