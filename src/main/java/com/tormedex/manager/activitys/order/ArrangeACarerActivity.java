/*
 * Hosts two caregiver-selection tabs in a ViewPager, NurseSelectFragment2 at index 0 and
 * NurseSelectFragment at index 1, both given the hospitalId extra. The bus delivers two separate
 * Nur lists, one per tab tag, and onPageSelected records which tab is showing. The toolbar menu
 * forwards the current tab's list on the bus under REMEMBER_TO_SELECT_1, opens
 * AddNurAttendanceActivity and closes this screen. Bus registration happens in initView and is
 * undone in onDestroy.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.TabPagerAdapter2;
import com.tormedex.manager.nurse.order.NurseSelectFragment;
import com.tormedex.manager.nurse.order.NurseSelectFragment2;
import com.tormedex.manager.model.Nur;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_old_selected_nurse  )
public class ArrangeACarerActivity extends BaseActivity implements ToolBarMenuListener,ToolBarBackListener, ViewPager.OnPageChangeListener {

    @BindView
    ViewPager mWaitData;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RCRelativeLayout view_left;
    @BindView
    RCRelativeLayout view_right;
    /**
     * Index of the tab to show first, applied at the end of initView; 0 is the first tab.
     */
    @Extra
    int currentId = 0;
    TabPagerAdapter2 pagerAdapter;
    @Extra
    String hospitalId;
    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Mirrors the pager's selected index through onPageSelected, and MenuClick uses it to pick
     * which stored list to forward.
     */
    private int currentPage = 0;
    /**
     * Both lists stay null until a list arrives on the bus for that tab, which MenuClick treats
     * the same as an empty list.
     */
    List<Nur> ownedNurs;
    List<Nur> notOwnedNurs;
    @Override
    public void MenuClick(View view) {

        // Page 0 sends ownedNurs and any other page sends notOwnedNurs, matching the tab order
        // built in initView.
        if (currentPage == 0) {
            // A null list and an empty list both show the "please select a caregiver" prompt and
            // return early, leaving this screen open.
            if (ownedNurs == null) {
                showMessage("请选择护工！");
                return;
            }
            if (ownedNurs.isEmpty()) {
                showMessage("请选择护工！");
                return;
            }
            // The chosen list travels on the bus rather than in the Intent, so the next screen
            // gets it only through a subscriber to this tag.
            EventBus.getDefault().post(ownedNurs, "REMEMBER_TO_SELECT_1");
            Intent intent = new Intent(this, AddNurAttendanceActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an AddNurAttendanceActivity already in the
            // task, delivering the Intent to it and dropping the activities above it, instead of
            // stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (notOwnedNurs == null) {
                showMessage("请选择护工！");
                return;
            }
            if (notOwnedNurs.isEmpty()) {
                showMessage("请选择护工！");
                return;
            }
            EventBus.getDefault().post(notOwnedNurs, "REMEMBER_TO_SELECT_1");
            Intent intent = new Intent(this, AddNurAttendanceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Reached only after a list was sent, because every empty or null case returns first.
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registering here lets the tab-list subscribers below receive posts while this activity
        // is alive.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        List<BaseFragment> tabs = new ArrayList<>();
        // A single Bundle instance, holding only hospitalId, is set as the arguments of both
        // fragments.
        Bundle args = new Bundle();
        BaseFragment ownedTab = new NurseSelectFragment2();
        args.putString("hospitalId", hospitalId);
        ownedTab.setArguments(args);
        BaseFragment notOwnedTab = new NurseSelectFragment();
        args.putString("hospitalId", hospitalId);
        notOwnedTab.setArguments(args);
        tabs.add(ownedTab);
        tabs.add(notOwnedTab);
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), tabs);
        mWaitData.setAdapter(pagerAdapter);
        // The listener is attached before setCurrentItem, so a non-zero currentId fires
        // onPageSelected and updates currentPage and the indicators. With currentId 0, nothing
        // fires and the initial values stand.
        mWaitData.addOnPageChangeListener(this);
        mWaitData.setCurrentItem(currentId);
    }

    @OnClick
    void tv_left() {
        mWaitData.setCurrentItem(0);
    }

    @OnClick
    void rl_right() {
        mWaitData.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one indicator is visible: view_left for page 0, view_right for any other page.
        currentPage = position;
        if (position == 0) {
            view_left.setVisibility(View.VISIBLE);
            view_right.setVisibility(View.GONE);
        } else {
            view_left.setVisibility(View.GONE);
            view_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each post replaces the stored reference, so the most recent list for a tab is the one
     * MenuClick sends.
     */
    @Subscriber(tag = "REMEMBER_TO_SELECT")
    void remember_to_select(List<Nur> nurs) {
        ownedNurs = nurs;
    }

    @Subscriber(tag = "NOT_OWNED_REMEMBER_TO_SELECT")
    void not_owned_remember_to_select(List<Nur> nurs) {
        notOwnedNurs = nurs;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
