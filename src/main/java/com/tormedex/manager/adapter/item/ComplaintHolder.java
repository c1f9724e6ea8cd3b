/*
 * Fills one complaint list row from a Complaint: name, type, content and hospital name go straight
 * into their text views, the creation time is formatted to minute precision through DateUtil2, and
 * the complaint state decides whether the mDealType marker image is shown.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Complaint;

import java.util.Map;

@LayoutRes(R.layout.node_item_complain)
public class ComplaintHolder extends BaseHolder {

    @BindView
    TextView mName;
    @BindView
    TextView mCreateTime;
    @BindView
    TextView mType;
    @BindView
    TextView mHospitalName;
    @BindView
    TextView mContent;
    @BindView
    ImageView mDealType;

    @Override
    protected void bindPosition(Context context, Object object, Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        Complaint complaint = (Complaint) object;
        mName.setText(complaint.getName());
        mType.setText(complaint.getType());
        mContent.setText(complaint.getContent());
        mHospitalName.setText(complaint.getHospitalName());
        mCreateTime.setText(DateUtil2.formatDateTime(complaint.getCreateTime(), DateUtil2.minutePattern));
        // Only state 1 shows mDealType; every other state sets it to GONE, so a recycled row never
        // keeps the marker from the complaint it showed before.
        if(complaint.getState() == 1){
            mDealType.setVisibility(View.VISIBLE);
        } else {
            mDealType.setVisibility(View.GONE);
        }
    }
}
