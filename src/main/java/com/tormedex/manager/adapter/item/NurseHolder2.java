/*
 * Binds a nurse row: name, gender, age and phone text, an avatar loaded by Glide with a
 * gender-specific placeholder, and a busy label shown only when isBusy is true. The call button
 * dials the nurse's phone through UiUtils and the detail button opens NurInformationActivity with
 * the nurse's cId as "nurId". Both handlers read the nurse field at click time, and the context
 * must be an Activity because it is cast for the screen size and for the call.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.CornerImageView;

import java.util.Map;

@LayoutRes(R.layout.node_item_nurse2)
public class NurseHolder2 extends BaseHolder {


    @BindView
    TextView mName;
    @BindView
    TextView mGander;
    @BindView
    TextView mAge;
    @BindView
    TextView mCall;
    @BindView
    TextView mDetail;
    @BindView
    TextView mPhone;
    @BindView
    TextView mBusy;
    @BindView
    CornerImageView mAvater;
    Nur nurse;
    @BindView
    RelativeLayout mLeft;

    @Override
    protected void bindPosition(final Context context, Object object, Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        nurse = (Nur) object;
        // Stretches the left part to the first value returned by ScreenUtils.getScreenSize,
        // assigned as its layout width.
        mLeft.getLayoutParams().width = ScreenUtils.getScreenSize((Activity) context)[0];
        mName.setText(nurse.getName());
        mGander.setText(nurse.getGender());
        // Only the exact string "男" (male) gets the male placeholder; every other value falls back
        // to the female placeholder, and a null gender throws here.
        if (nurse.getGender().equals("男")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.avater);
            Glide.with(context)
                    .load(nurse.getAvater())
                    .apply(requestOptions)
                    .into(mAvater);
        } else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.avater_girl);
            Glide.with(context)
                    .load(nurse.getAvater())
                    .apply(requestOptions)
                    .into(mAvater);
        }
        // Age gets the "岁" (years) suffix, so 30 is shown as 30岁.
        mAge.setText(nurse.getAge() + "岁");
        mPhone.setText(nurse.getPhone());
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.callPhone((Activity) context, nurse.getPhone());
            }
        });
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NurInformationActivity.class);
                intent.putExtra("nurId", nurse.getcId());
                context.startActivity(intent);
            }
        });
        if (nurse.isBusy()) mBusy.setVisibility(View.VISIBLE);
        else mBusy.setVisibility(View.GONE);
    }
}
