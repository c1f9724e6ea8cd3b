/*
 * Full-height dimmed popup that shows a price estimate: total and unit price with a ¥ prefix, the
 * service duration and the hours per day. Tapping its main layout closes it.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.LayoutRes;
import app.ui.inject.annotation.BindView;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.res.EstimationRes;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.view_estimation_popup)
public class EstimationPopup extends DimmedPopupWindow {
    @BindView
    TextView mDayTime;
    @BindView
    RelativeLayout mMain;
    @BindView
    TextView mServiceTime;
    @BindView
    TextView mTotalPrice;
    @BindView
    TextView mUnitPrice;

    /**
     * The bound views must exist once super(context) returns. Service time is converted from hours
     * to milliseconds before formatting, so 3 hours becomes 10,800,000.
     */
    public EstimationPopup(Context context, EstimationRes res) {
        super(context);
        this.mTotalPrice.setText("¥" + res.getTotalPrice());
        this.mServiceTime.setText(DateUtil2.formatHoursDays(res.getServiceTime() * 60L * 60 * 1000));

        // Day time is shown as received, followed by an hours suffix, with no formatting.
        this.mDayTime.setText(res.getDayTime() + "小时");
        this.mUnitPrice.setText("¥" + res.getUnitPrice());
    }

    @Override
    protected void bindViews(Context context) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwin_anim_style);
        // A tap on the main layout dismisses the popup.
        this.mMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EstimationPopup.this.dismiss();
            }
        });
    }

    @Override
    protected void initData(Context context) {
    }
}
