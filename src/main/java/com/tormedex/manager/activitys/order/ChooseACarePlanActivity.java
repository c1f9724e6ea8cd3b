/*
 * Shows the care plans as swipeable tabs, one page per plan. planRequest fetches the plan list,
 * and deliverResult refills planList and fragments in place; both lists are shared by reference
 * with CarePlanPagerAdapter. It then refreshes the pager and the tab strip. Each page is a
 * CarePlanListFragment that gets its plan, orderNum and submit_care_plan_status. The request runs
 * again whenever CHOOSE_A_CARE_PLAN is posted.
 */
package com.tormedex.manager.activitys.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.home.CarePlanListFragment;
import com.tormedex.manager.model.SelectCarePlanBean;
import com.tormedex.manager.model.SelectCarePlanList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_choose_care_plan)
public class ChooseACarePlanActivity extends BaseActivity implements ToolBarBackListener{
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ViewPager mViewPager;
    @BindView
    SlidingTabLayout tl_layout;
    /**
     * Passed unchanged to every page fragment, along with orderNum.
     */
    @Extra
    boolean submit_care_plan_status;
    @Extra
    String orderNum;
    /**
     * Both lists are shared with pagerAdapter, so they are refilled in place and never reassigned.
     */
    private List<SelectCarePlanList> planList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private CarePlanPagerAdapter pagerAdapter;
    Task<SelectCarePlanBean> planRequest;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        // tl_layout takes its tabs and titles from the ViewPager's adapter, so the adapter is
        // attached before setViewPager.
        pagerAdapter = new CarePlanPagerAdapter(getSupportFragmentManager(), planList, fragments);
        mViewPager.setAdapter(pagerAdapter);
        tl_layout.setViewPager(mViewPager);

        showLoadingDialog();
        executeTasks(planRequest);
    }

    @Override
    protected void initData() {
        planRequest = new Task<SelectCarePlanBean>() {
            @Override
            public SelectCarePlanBean compute() {
                SelectCarePlanBean returnData = null;
                String url = "http://backend.example";
                if (TextUtils.isEmpty(url))
                    returnData = ModelUtils.buildModel(SelectCarePlanBean.class);
                else
                    returnData = (SelectCarePlanBean) new SecureRequest(SelectCarePlanBean.class).execute(ApiUrls.schemeList, null, UserPrefs.getDesToken());
                return returnData;
            }

            @Override
            public void deliverResult(SelectCarePlanBean selectCarePlanBean) {
                dismissLoadingSafe();
                if(selectCarePlanBean.isSuccess()){
                    planList.clear();
                    planList.addAll(selectCarePlanBean.getList());

                    // One fragment is built per plan, in the same order, so fragment i and the
                    // title of plan i always match.
                    fragments.clear();
                    for (int i = 0; i < planList.size(); i++) {
                        fragments.add(CarePlanListFragment.newInstance(planList.get(i), orderNum, submit_care_plan_status));
                    }

                    // The pager is refreshed first so that the tab strip rebuilds against the new
                    // page count and titles.
                    pagerAdapter.notifyDataSetChanged();
                    tl_layout.notifyDataSetChanged();
                }
                dismissLoadingSafe();

            }
        };
    }

    @Subscriber(tag = "CHOOSE_A_CARE_PLAN")
    void choose_a_care_plan(Object obj){
        showLoadingDialog();
        executeTasks(planRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the lists owned by the activity and never copies them, so changes made by
     * deliverResult take effect after notifyDataSetChanged.
     */
    private static class CarePlanPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> pageFragments;
        private List<SelectCarePlanList> planTitles;

        CarePlanPagerAdapter(FragmentManager fm, List<SelectCarePlanList> planTitles, List<Fragment> fragments) {
            super(fm);
            this.planTitles = planTitles;
            this.pageFragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list; getPageTitle indexes planTitles by the
            // same position, so both lists must stay the same length.
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.size() == 0 ? null : pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return planTitles.size() == 0 ? "" : planTitles.get(position).getTitle();
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every existing page as removed on
         * notifyDataSetChanged, so the newly built fragments replace the old ones instead of being
         * skipped.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
