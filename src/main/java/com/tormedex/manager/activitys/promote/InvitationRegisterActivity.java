/*
 * Shows the invitation-register screen, with a toolbar whose menu opens MyPromotionActivity and
 * two click handlers that open a share-QR dialog or an image dialog. The caller passes pageName
 * through start as an intent extra, and initView reads it back into a field. The toolbar back
 * button and the system back key both go through closePage, which uses pageName to decide whether
 * to bring TransshipmentPromotionActivity forward before finishing.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.view.promotion.ImageDialog;
import com.tormedex.manager.view.promotion.ShareQrDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

/**
 * 邀请注册页面，pageName 标识启动它的页面。
 */
@ContentView(R.layout.activity_invite_register)
public class InvitationRegisterActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Holds at most one live dialog per field: each click dismisses a dialog that is still showing
     * before replacing it with a new one.
     */
    private ShareQrDialog inviteBtnDialog;
    private ImageDialog tvIncomeDialog;
    private String pageName;

    /**
     * Requires pageName to be non-null, which holds when the activity was launched through start
     * with a pageName value.
     */
    private void closePage() {
        // 从红包弹窗进入时，返回转运推广页面
        if (pageName.equals("RedEnvelopeDialog")) {
            Intent intent = new Intent(this, TransshipmentPromotionActivity.class);
            // With CLEAR_TOP, if TransshipmentPromotionActivity is already in the task, the
            // activities above it are closed and it comes to the front instead of a second copy
            // being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Runs for every pageName, so this screen always closes.
        finish();
    }

    public static void start(Context context, String pageName) {
        Intent intent = new Intent(context, InvitationRegisterActivity.class);
        intent.putExtra("pageName", pageName);
        context.startActivity(intent);
    }

    @Override
    public void BackClick(View v) {
        closePage();
    }

    @Override
    public void MenuClick(View v) {
        MyPromotionActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour so the system back key follows the same routing as
        // the toolbar back button.
        closePage();
    }

    @Override
    protected void initView() {
        // The layout-fullscreen and light-status-bar flags need API 23; the light status bar draws
        // dark icons over the content behind it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mSimpleToolBar.setListeners(this, this);

        pageName = getIntent().getStringExtra("pageName");

    }

    @Override
    protected void initData() {
    }

    @OnClick
    void cl_invite_btn() {
        if (inviteBtnDialog != null && inviteBtnDialog.isShowing()){
            inviteBtnDialog.dismiss();
        }
        inviteBtnDialog = new ShareQrDialog(this);
        inviteBtnDialog.showDialog();

    }



    @OnClick
    void tv_income() {
        if (tvIncomeDialog != null && tvIncomeDialog.isShowing()){
            tvIncomeDialog.dismiss();
        }
        tvIncomeDialog = new ImageDialog(this);
        tvIncomeDialog.showDialog();
    }
}
