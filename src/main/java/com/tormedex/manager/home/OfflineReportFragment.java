/*
 * Shows one offline collection report. The amount fields are filled from the OffLine fragment
 * argument, the title is picked from the integer type argument, and side margins are set on the
 * divider layout. All work happens in initData; initViews is empty.
 */
package com.tormedex.manager.home;

import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.model.OffLine;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.FragmentArgument;

@ContentLayout(R.layout.fragment_offline_report)
public class OfflineReportFragment extends BaseFragment {

    @BindView
    TextView mTitle;
    @BindView
    TextView mCash;
    @BindView
    TextView mPOS;
    @BindView
    TextView mTransfer;
    @BindView
    TextView mWeiXin;
    @BindView
    TextView mALiPay;
    @BindView
    TextView mRefund;
    @BindView
    TextView mTotal;
    @BindView
    RelativeLayout mLineLayout;
    @FragmentArgument
    OffLine offLine;
    @FragmentArgument
    int type;

    @Override
    protected void initData() {
        // When no OffLine is passed, the amount texts keep their layout defaults, but the title
        // and margins are still set.
        if (offLine != null) {
            // Each amount is shown as "¥" followed by the getter's value, with no formatting.
            mCash.setText("¥" + offLine.getmCash());
            mPOS.setText("¥" + offLine.getmPos());
            mTransfer.setText("¥" + offLine.getmTransfer());
            mWeiXin.setText("¥" + offLine.getmWeiXin());
            mALiPay.setText("¥" + offLine.getmZhiFuBao());
            mRefund.setText("¥" + offLine.getmRefund());
            mTotal.setText("¥" + offLine.getmTotal());
        }
        // Type 0 selects the daily title, 1 the weekly title and 2 the monthly title; any other
        // value keeps the layout's title.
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
        // The cast requires mLineLayout's parent to be a RelativeLayout. On API 21 and above, both
        // side margins use x120; older releases use x80.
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
