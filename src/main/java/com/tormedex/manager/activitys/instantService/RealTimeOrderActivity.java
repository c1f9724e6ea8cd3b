/*
 * Hosts the instant-service order list as four tabs under a TabLayout bound to a ViewPager, each
 * tab a RealTimeOrderFragment built with a status label. Admin accounts get OrderStatus labels for
 * the last three tabs and have the toolbar's report entry hidden. Other accounts get
 * ProgressStatus labels and can open the statistical report. Other code marks the completed or
 * cancelled tab stale through the two setters, and the page listener refreshes that tab once when
 * it is next selected.
 */
package com.tormedex.manager.activitys.instantService;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.api.ProgressStatus;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.callbacks.RealTimeOrderFragment;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 即时服务订单列表
 */
@ContentView(R.layout.activity_real_time_order)
public class RealTimeOrderActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  TabLayout mTabLayout;
  @BindView
  ViewPager mViewPager;

  private TabPagerAdapter pagerAdapter;
  /**
   * Both flags start false; the setters raise them and onPageSelected clears them.
   */
  boolean completedNeedsRefresh = false;
  private boolean cancelledNeedsRefresh;
  /**
   * Kept so onPageSelected can call startRefresh; both are assigned while the fragment list is
   * built.
   */
  private RealTimeOrderFragment cancelledFragment;
  private RealTimeOrderFragment completedFragment;


  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  public void MenuClick(View v) {
    startActivity(new Intent(this, StatisticalReportActivity.class));
    new EscortSession("euucr6").initTask();
  }

  @Override
  protected void initView() {
    mSimpleToolBar.setListeners(this, this);
    // The toolbar's menu entry opens the statistical report, so admins do not see it.
    if (UserPrefs.getAccountType() == AccountType.Admin)
      mSimpleToolBar.getMoreView().setVisibility(View.GONE);
    else
      mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
    // Titles must stay in the same order as the fragments, because onPageSelected treats index 2
    // as completed and index 3 as cancelled.
    List<String> tabTitleList = new ArrayList<>();
    tabTitleList.add("待接单");
    tabTitleList.add("进行中");
    tabTitleList.add("已完成");
    tabTitleList.add("已取消");
    List<BaseFragment> fragments = new ArrayList<>();
    fragments.add(new RealTimeOrderFragment().newInstance(OrderStatus.待接单.getLabel()));
    fragments.add(new RealTimeOrderFragment().newInstance(UserPrefs.getAccountType() == AccountType.Admin ? OrderStatus.服务中.getLabel() : ProgressStatus.进行中.getLabel()));
    fragments.add(completedFragment = new RealTimeOrderFragment().newInstance(UserPrefs.getAccountType() == AccountType.Admin ? OrderStatus.已完成.getLabel() : ProgressStatus.已完成.getLabel()));
    fragments.add(cancelledFragment = new RealTimeOrderFragment().newInstance(UserPrefs.getAccountType() == AccountType.Admin ? OrderStatus.已取消.getLabel() : ProgressStatus.已取消.getLabel()));

    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitleList, fragments);
    mViewPager.setAdapter(pagerAdapter);
    // A limit of 3 keeps all four pages alive whichever tab is selected, so tabs are not rebuilt
    // on swipe.
    mViewPager.setOffscreenPageLimit(3);
    mTabLayout.setupWithViewPager(mViewPager);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // For example, after setCompletedNeedsRefresh(true), opening tab 2 refreshes it once;
        // leaving and returning does not refresh again until the flag is set anew.
        if (position == 2 && completedNeedsRefresh) {
          completedFragment.startRefresh();
          completedNeedsRefresh = false;
        } else if (position == 3 && cancelledNeedsRefresh) {
          cancelledFragment.startRefresh();
          cancelledNeedsRefresh = false;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected void initData() {

  }

  /**
   * Marking does not refresh at once: if the completed tab is already showing, the refresh waits
   * until the user leaves and selects it again.
   */
  public void setCompletedNeedsRefresh(boolean completedNeedsRefresh) {
    this.completedNeedsRefresh = completedNeedsRefresh;
  }

  /**
   * Same deferred rule as the completed flag, for the cancelled tab at index 3.
   */
  public void setCancelledNeedsRefresh(boolean cancelledNeedsRefresh) {
    this.cancelledNeedsRefresh = cancelledNeedsRefresh;
  }
}
