/*
 * Shows an about screen: the toolbar title joins 关于 with the app name, the version line comes from
 * the package manager, and three tappable rows each open WebViewActivity on a fixed page with its
 * own Chinese title. Each row tap starts an EscortSession task with its own key right after
 * launching the page. The toolbar's back button closes the screen.
 */
package com.tormedex.manager.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.about_yhb_activity)
public class AboutYhbActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvVersion;
    @BindView
    ConstraintLayout clWebsite;
    @BindView
    ConstraintLayout cl_service_agreement;
    @BindView
    ConstraintLayout cl_privacy_policy;
    public static boolean isFirstLaunch = false;

    /**
     * Static entry point, so callers need only a Context; the activity reads no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutYhbActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        );
    }

    @Override
    public void BackClick(View view) {
        finish();

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText("关于" + getString(R.string.app_name));
        try {
            // Reads versionName of this app's own package; if the lookup throws
            // NameNotFoundException, the label falls back to V--- rather than being left unset.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本号： V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setText("版本号： V---");
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void clWebsite() {
        WebViewActivity.start(this, "http://www.service.example/home", "关于我们", 4);
        new EscortSession("yebmb1").initTask();
    }

    @OnClick
    void cl_privacy_policy() {
        WebViewActivity.start(this, "http://api.service.example/public/page/to/pricacy", "隐私政策", 4);
        new EscortSession("h5ztei").initTask();
    }

    @OnClick
    void cl_service_agreement() {
        WebViewActivity.start(this, "http://api.service.example/public/page/escorter/agreement", "用户协议", 4);
        new EscortSession("0p75ep").initTask();
    }
}
