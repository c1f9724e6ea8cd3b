/*
 * Shows whether a mattress is bound, read from the "isBoundMattress" extra that start() puts in,
 * and sets the label and button text to match. The button opens ScanQrCodeActivity. Both initView
 * and the button click also create an EscortSession with a fixed string and call its initTask.
 */
package com.tormedex.manager.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_bed_monitoring)
public class BedMonitoringActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tv_label;
    @BindView
    Button btn_bind;
    private boolean mIsBound;

    /**
     * Launcher; isBound decides which label and button text initView shows.
     */
    public static void start(Context context, boolean isBound) {
        context.startActivity(new Intent(context, BedMonitoringActivity.class)
                .putExtra("isBoundMattress", isBound));
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {

        mSimpleToolBar.setBackListener(this);

        // Defaults to false when the extra is absent, which gives the unbound texts.
        mIsBound = getIntent().getBooleanExtra("isBoundMattress", false);
        if (mIsBound) {
            tv_label.setText("已绑定床垫");
            btn_bind.setText("更换绑定");
        } else {
            tv_label.setText("暂未绑定床垫");
            btn_bind.setText("扫码绑定");
        }
        new EscortSession("ct5idp").initTask();
    }

    @Override
    protected void initData() {
    }

    @OnClick
    void btn_bind() {
        startActivity(new Intent(this, ScanQrCodeActivity.class));
        new EscortSession("9tz19k").initTask();
    }
}
