/*
 * Shows one month's salary details in four tabs: all, unconfirmed, confirmed and paid. Each tab is
 * a SalaryDetailsFragment created with index 0 to 3. The toolbar menu turns multiple selection on
 * or off, but only when permission "020" is granted. Turning it on moves to the unconfirmed tab,
 * and the state is sent to the fragments through EventBus. Events from elsewhere switch multiple
 * selection off again. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.tormedex.manager.activitys.carerSalary;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.application.TabPagerAdapter;
import com.tormedex.manager.salary.SalaryDetailsFragment;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_pregnant_details)
public class SalaryDetailsActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SlidingTabLayout ranking_tabs;
    @BindView
    ViewPager mViewPager;

    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private TabPagerAdapter pagerAdapter;

    //多选标志
    private boolean multipleChoice;

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View view) {
        this.finish();
    }

    //多选
    @Override
    public void MenuClick(View view) {
        if (PermissionUtils.isPermissionGranted("020")) {
            toggleMultipleChoice();
        } else {
            // Without permission the user only sees a dialog telling them to ask the company
            // administrator for access, and the mode is left as it was.
            ConfirmDialog3.create(SalaryDetailsActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        initTabs();
    }

    //region 顶部ViewPager
    private void initTabs() {
        // Titles must stay in the same order as the fragment indices, because tab positions 1 and
        // 2 are used elsewhere as the unconfirmed and confirmed pages.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("未确认");
        tabTitles.add("已确认");
        tabTitles.add("已发放");
        tabFragments = new ArrayList<>();
        tabFragments.add(SalaryDetailsFragment.newInstance(0));
        tabFragments.add(SalaryDetailsFragment.newInstance(1));
        tabFragments.add(SalaryDetailsFragment.newInstance(2));
        tabFragments.add(SalaryDetailsFragment.newInstance(3));
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabTitles, tabFragments);
        mViewPager.setAdapter(pagerAdapter);
        ranking_tabs.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each time the unconfirmed tab is reached, it is told whether multiple selection
                // is on, so it can show or hide its search box.
                if (i == 1) {//待处理(未确认)中切换多选模式
                    EventBus.getDefault().post(multipleChoice,"SHOW_HIDDEN_SEARCH_BOX");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    //endregion

    //region 多选
    private void toggleMultipleChoice() {
        // Turning the mode on from another tab calls setCurrentItem(1), which also triggers
        // onPageSelected. Turning it off never changes the tab.
        if (!multipleChoice) {
            mSimpleToolBar.setMoreText("取消多选");
            multipleChoice = true;
            mViewPager.setCurrentItem(1);
        } else {
            multipleChoice = false;
            mSimpleToolBar.setMoreText("多选");
        }
        //仅在未确认页时通知多选状态变化
        if (mViewPager.getCurrentItem()==1){
            EventBus.getDefault().post(multipleChoice,"SALARY_DETAILS_MULTIPLE_CHOICE");
        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_ADMIN_CONFIRMS_SALARY")
    void refresh_admin_confirms_salary(boolean is) {
        // Resets the mode without posting it. When is is true and another tab is showing, it moves
        // to the confirmed tab (index 2).
        multipleChoice = false;
        mSimpleToolBar.setMoreText("多选");
        if (is && mViewPager.getCurrentItem()!=2){
            mViewPager.setCurrentItem(2);
        }
    }

    @Subscriber(tag = "DEDUCTION_WAGES")
    void deduction_wages(Object o) {
        // Resets the mode and the menu text only; the current tab is kept and no event is posted.
        multipleChoice = false;
        mSimpleToolBar.setMoreText("多选");
    }

}
