/*
 * Shows the totals returned by the payAmountRecord request for the hospitals in the hospitalIds
 * extra, split into an offline page and an online page. initView starts loadTask only when
 * hospitalIds is non-empty; loadTask posts type and hospitals, and on success setupPages builds
 * both fragments from their share of the response. The two tab labels switch pages, and
 * onPageSelected moves the underline to the matching tab.
 */
package com.tormedex.manager.activitys.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.TabPagerAdapter2;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.home.OfflineReportFragment;
import com.tormedex.manager.home.OnlineReportFragment;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.TotalReceiveRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_collection_data_detail)
public class CollectDetailActivity extends BaseActivity implements ToolBarBackListener, ViewPager.OnPageChangeListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @Extra
    int type;
    @BindView
    TextView mOnLine;
    @BindView
    TextView mOffLine;
    @BindView
    View mOnLineWire;
    @BindView
    View mOffLineWire;

    @Extra
    String hospitalIds;
    @BindView
    ViewPager mCollectData;

    Task<TotalReceiveRes> loadTask;
    TabPagerAdapter2 pagerAdapter;

    private void setupPages(TotalReceiveRes totalReceiveRes) {
        List<BaseFragment> fragments = new ArrayList<>();

        BaseFragment fragment = new OfflineReportFragment();
        Bundle b1 = new Bundle();
        // Each fragment gets its part of the response under its own key plus the type extra; page
        // 0 is offline and page 1 online, the order that mOffLine, mOnLine and onPageSelected rely
        // on.
        b1.putSerializable("offLine", totalReceiveRes.getOffLine());
        b1.putInt("type", type);
        fragment.setArguments(b1);
        fragments.add(fragment);

        fragment = new OnlineReportFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("onLine", totalReceiveRes.getOnLine());
        b2.putInt("type", type);
        fragment.setArguments(b2);
        fragments.add(fragment);

        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), fragments);
        mCollectData.setAdapter(pagerAdapter);
        // The pager opens on the offline page.
        mCollectData.setCurrentItem(0);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mCollectData.addOnPageChangeListener(this);


        // With no hospital ids nothing is requested and the pager is never given an adapter.
        if (!TextUtils.isEmpty(hospitalIds)) {
            showLoadingDialog();
            executeTasks(loadTask);
        }
    }

    @Override
    protected void initData() {
        loadTask = new Task<TotalReceiveRes>() {
            @Override
            public TotalReceiveRes compute() {
                Map<String, Object> par = new HashMap<>();
                par.put("type", type);
                par.put("hospitals", hospitalIds);
                return new SecureRequest<>(TotalReceiveRes.class).execute(ApiUrls.payAmountRecord, par, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(TotalReceiveRes data) {
                dismissLoadingSafe();
                // A failed response only removes the loading dialog, leaving the pager empty.
                if (data.isSuccess()) {
                    setupPages(data);
                }
            }
        };
    }

    @OnClick
    void mOffLine() {
        mCollectData.setCurrentItem(0);
    }

    @OnClick
    void mOnLine() {
        mCollectData.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 underlines the offline tab and every other position the online tab.
        if (position == 0) {
            mOnLineWire.setVisibility(View.INVISIBLE);
            mOffLineWire.setVisibility(View.VISIBLE);
        } else {
            mOnLineWire.setVisibility(View.VISIBLE);
            mOffLineWire.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
