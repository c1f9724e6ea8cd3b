/*
 * Shows one online collection report. It writes the WeChat, Alipay, service charge, refund and
 * total amounts from the OnLine fragment argument, each prefixed with "¥". The title is picked
 * from the type argument, and the divider layout's side margins depend on the API level.
 */
package com.tormedex.manager.home;

import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.model.OnLine;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.FragmentArgument;

@ContentLayout(R.layout.fragment_online_report)
public class OnlineReportFragment extends BaseFragment {
    @BindView
    TextView mTitle;
    @BindView
    TextView mWeiXin;
    @BindView
    TextView mALiPay;
    @BindView
    TextView mServiceCharge;
    @BindView
    TextView mRefund;
    @BindView
    TextView mTotal;
    @BindView
    RelativeLayout mLineLayout;
    @FragmentArgument
    OnLine onLine;
    @FragmentArgument
    int type;

    @Override
    protected void initData() {
        // A null argument leaves the amount texts unchanged, while the title and margins below
        // still apply.
        if (onLine != null) {
            mWeiXin.setText("¥" + onLine.getmWeiXin());
            mALiPay.setText("¥" + onLine.getmZhiFubao());
            mServiceCharge.setText("¥" + onLine.getmServiceCharge());
            mRefund.setText("¥" + onLine.getmRefund());
            mTotal.setText("¥" + onLine.getmTotal());
        }
        // Type 0 selects the daily title, 1 the weekly title and 2 the monthly title; any other
        // value leaves the title as laid out.
        switch (type) {
            case 0:
                mTitle.setText("本日报表收款明细");
                break;
            case 1:
                mTitle.setText("本周报表收款明细");
                break;
            case 2:
                mTitle.setText("本月报表收款明细");
                break;
        }
        // The cast requires a RelativeLayout parent. API 21 and above uses x120 on each side, and
        // older releases use x80.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLineLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x120);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x120);
        } else {
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x80);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x80);
        }
    }

    @Override
    protected void initViews() {

    }
}
