/*
 * Confirms that a questionnaire was published and lets the user share it to a WeChat chat or to
 * the timeline, using the cid and title passed in the intent. Toolbar back, the return button and
 * the system back key all go through returnToList. returnToList brings the existing questionnaire
 * list back to the front instead of stacking a new one. Opening the page and each share also start
 * an EscortSession with its own code.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * @ClassName QuestionnaireReleaseActivity
 * @Description 问卷发布完成页...
 */


@ContentView(R.layout.activity_questionnaire_release)
public class QuestionnaireReleaseActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    private String cid;
    private String title;


    @Override
    public void BackClick(View v) {
        returnToList();
    }

    /**
     * 页面数据初始化
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        readIntentExtras();
        new EscortSession("vdlnwd").initTask();
    }

    /**
     * 按钮返回列表回调
     */
    @OnClick
    void mBtn_return_home() {
        returnToList();

    }

    /**
     * 分享给微信好友回调
     */
    @OnClick
    void mRl_left() {
        shareToWeChat(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
        new EscortSession("dqfyk4").initTask();
    }

    /**
     * 分享到朋友圈回调
     */
    @OnClick
    void mRl_right() {
        shareToWeChat(QrCodeShareDialog.ShareTarget.WX_SCENE_TIME_LINE);
        new EscortSession("1bthn7").initTask();
    }

    /**
     * 返回问卷列表界面  this.finish()
     */
    private void returnToList() {
        Intent intent = new Intent(this, MyQuestionnaireActivity.class);
        // CLEAR_TOP together with SINGLE_TOP closes the activities above an existing list screen
        // and delivers this intent to that instance instead of recreating it. finish then closes
        // this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * intent传参   问题ID、type、title
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        intent.getStringExtra("target");
        title = intent.getStringExtra("title");
    }

    /**
     * 分享问卷到微信
     */
    private void shareToWeChat(QrCodeShareDialog.ShareTarget shareTarget) {
        String informationJson = UserPrefs.getString("informationBean");
        // The institution is parsed from JSON stored under "informationBean" in user prefs, and
        // its name and icon are passed to the share.
        InstitutionInformationBean institution = new Gson().fromJson(informationJson, InstitutionInformationBean.class);
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        // Nothing is shared when WeChat is not installed.
        if (weChatShare.checkWeChatInstalled()) {
            // The cid is wrapped in %22, the URL-encoded double quote, when placed in the shared
            // page address.
            weChatShare.shareWebpageAsync(QuestionnaireReleaseActivity.this, 0,
                    "https://share.example/page/to/all/appShare/question/" + "%22" + cid + "%22",
                    title, institution.getName(),
                    institution.getIcon(),
                    shareTarget.getType());

        }
    }

    /**
     * 结束当前页面，并返回列表页面
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this page first, and returnToList then still starts the
        // list with the clearing flags.
        super.onBackPressed();
        returnToList();
    }

    @Override
    protected void initData() {

    }
}
