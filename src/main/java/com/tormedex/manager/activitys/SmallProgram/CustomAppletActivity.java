/*
 * Loads small program info through a presenter, draws it with SmallProgramHelper, and shows a
 * bottom button whose label records which dialog a tap opens. onInfoLoaded sets the label to
 * "查看小程序信息" when the loaded bean has a name and to "提交信息" when it does not, and confirmPrinting
 * reads that label back to choose the detail dialog or the submit dialog. Data reloads on
 * pull-to-refresh and when the "REFRESH_SMALL_PROGRAM" EventBus tag is posted. The EventBus
 * registration and the presenter attachment made at start-up are undone in onDestroy.
 */
package com.tormedex.manager.activitys.SmallProgram;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.smallprogram.SmallProgramHelper;
import com.tormedex.manager.smallprogram.SmallProgramPresenter;
import com.tormedex.manager.smallprogram.SmallProgramView;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;
import com.tormedex.manager.view.dialog.smallprogram.AddSmallProgramDialog;
import com.tormedex.manager.view.dialog.smallprogram.SmallProgramDetailDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_custom_applet)
public class CustomAppletActivity extends BaseActivity implements ToolBarBackListener,
        SmallProgramView, SwipeRefreshLayout.OnRefreshListener {
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView ConstraintLayout clBtn;
    @BindView TextView confirmPrinting;
    @BindView SwipeRefreshLayout mRefreshLayout;

    /**
     * Passed in with the launching intent; onInfoLoaded replaces it only when the loaded bean has
     * a non-empty name, and the detail dialog is built from it.
     */
    @Extra("SmallProgramBean") SmallProgramBean smallProgramBean;

    private AddSmallProgramDialog addSmallProgramDialog;
    private SmallProgramPresenter smallProgramPresenter;
    private SmallProgramDetailDialog smallProgramDetailDialog;

    /**
     * True when the last loaded bean had a non-empty name; it decides the button label.
     */
    boolean hasName;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Needed so refresh_small_program receives tagged events; it must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorTextMain, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // onRefresh and the EventBus subscriber reuse this presenter, so they depend on it being
        // created here.
        smallProgramPresenter = new SmallProgramPresenter(this);
        smallProgramPresenter.attachView(this);
        smallProgramPresenter.loadInfo();
    }

    /**
     * 根据按钮文字弹出提交信息或查看小程序信息的对话框
     */
    @OnClick
    void confirmPrinting() {
        // The label text is the mode flag, so these exact strings must match the ones set in
        // onInfoLoaded. Any other label, such as a layout default before the first load, makes the
        // tap do nothing.
        if (confirmPrinting.getText().toString().equals("提交信息")) {
            // A dialog still showing from an earlier tap is dismissed before a new one replaces
            // the field, so repeated taps never stack dialogs.
            if (addSmallProgramDialog != null && addSmallProgramDialog.isShowing()) {
                addSmallProgramDialog.dismiss();
            }
            addSmallProgramDialog = new AddSmallProgramDialog(this);
            addSmallProgramDialog.setupView();
        } else if (confirmPrinting.getText().toString().equals("查看小程序信息")) {
            if (smallProgramDetailDialog != null && smallProgramDetailDialog.isShowing()) {
                smallProgramDetailDialog.dismiss();
            }
            // Receives the bean stored by onInfoLoaded; this branch is reached only after a named
            // bean has been loaded.
            smallProgramDetailDialog = new SmallProgramDetailDialog(this, smallProgramBean);
            smallProgramDetailDialog.setupView();
        }
    }

    @Override
    public void onInfoLoaded(SmallProgramBean bean) {
        SmallProgramHelper.render(this, bean);
        // Stops the pull-to-refresh spinner when this load came from onRefresh.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The button stays hidden until the first successful load, because its label is meaningful
        // only from then on.
        clBtn.setVisibility(View.VISIBLE);

        // A null or empty name counts as not yet submitted, for example "" gives the "提交信息" label.
        if (TextUtils.isEmpty(bean.getName())) hasName = false;
        else hasName = true;

        if (hasName){
            confirmPrinting.setText("查看小程序信息");
            smallProgramBean = bean;
        } else confirmPrinting.setText("提交信息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smallProgramPresenter!=null) {
            smallProgramPresenter.detachView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        smallProgramPresenter.loadInfo();
    }

    /**
     * Any object posted with this tag triggers a reload; the payload is ignored.
     */
    @Subscriber(tag = "REFRESH_SMALL_PROGRAM")
    void refresh_small_program(Object o) {
        smallProgramPresenter.loadInfo();
    }


    @Override
    public void showLoading() {
        // The presenter's loading and empty states are handed to BaseViewHelper, which owns the
        // shared loading views.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onSubmitSuccess() {
        // After a successful submit, SmallProgramHelper.reset restores the screen through the
        // helper.
        SmallProgramHelper.reset(this);
    }
}
