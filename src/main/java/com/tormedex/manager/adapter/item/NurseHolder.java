/*
 * Binds a Nur item into a nurse list row. It shows the avatar via Glide, the name truncated by
 * SpanUtils, and gender and age colored by gender. Status indicators cover WeChat binding,
 * incomplete profile, busy, certification, insurance and contract. A tap on the row goes to the
 * presenter as onItemClick(position), while a tap on the busy indicator opens NurseServiceActivity
 * for that nurse.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.activitys.nurse.NurseServiceActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.Map;

@LayoutRes(2131493571)
public class NurseHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    ImageView mNurse_iv_avater;
    @BindView
    TextView mNurse_name;
    @BindView
    TextView mNurse_age;
    @BindView
    TextView mNurse_sex;
    @BindView
    ConstraintLayout mNurse_item;
    @BindView
    RelativeLayout rlBeBusy;
    @BindView
    RelativeLayout rlBindWx;
    @BindView
    TextView tv_bind_text;
    @BindView
    ImageView ivInsure;
    @BindView
    ImageView ivAuthentication;
    @BindView
    TextView tvIncompleteInformation;
    @BindView
    RCRelativeLayout rlContractSigned;

    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        final Nur nurse = (Nur) o;
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624041);
        Glide.with(context).load(nurse.getAvater()).apply(options).into(mNurse_iv_avater);
        mNurse_name.setText(SpanUtils.truncate(nurse.getName(), 4));
        mNurse_sex.setText(nurse.getGender());
        // Only the exact string 男 gets the first color pair; any other value, including an empty
        // one, gets the second. A null gender throws NullPointerException here.
        if (nurse.getGender().equals("男")) {
            mNurse_sex.setTextColor(ContextCompat.getColor(context, 2131099676));
            mNurse_age.setTextColor(ContextCompat.getColor(context, 2131099676));
        } else {
            mNurse_sex.setTextColor(ContextCompat.getColor(context, 2131099770));
            mNurse_age.setTextColor(ContextCompat.getColor(context, 2131099770));
        }
        mNurse_age.setText(nurse.getAge() + "岁");


        mNurse_item.setOnClickListener((View view) -> {
            if (presenter != null) {
                presenter.onItemClick(position);
            }
        });


        // The WeChat indicator appears only when the nurse is not bound, so it flags a missing
        // binding.
        if (nurse.isBindWeixin()) {
            rlBindWx.setVisibility(View.GONE);
        } else {
            rlBindWx.setVisibility(View.VISIBLE);
        }
        // The profile counts as incomplete when either the city id or the address is null or
        // empty.
        if (TextUtils.isEmpty(nurse.getCityId()) || TextUtils.isEmpty(nurse.getAddress())) {
            //信息不全
            tvIncompleteInformation.setVisibility(View.VISIBLE);
        } else {
            tvIncompleteInformation.setVisibility(View.GONE);
        }

        rlBeBusy.setVisibility(nurse.isBusy() ? View.VISIBLE : View.GONE);
        ivAuthentication.setVisibility(nurse.isCert() ? View.VISIBLE : View.GONE);
        // Passes the nurse's cId as escortId and the name as extras. The listener is set even when
        // the indicator is GONE, in which case it cannot be tapped.
        rlBeBusy.setOnClickListener(v -> {
            context.startActivity(new Intent(context, NurseServiceActivity.class).putExtra("escortId", nurse.getcId()).putExtra("name", nurse.getName()));
        });
        //保险
        ivInsure.setVisibility(nurse.isHasInsure() ? View.VISIBLE : View.GONE);
        //合同
        rlContractSigned.setVisibility(nurse.isHasContract() ? View.VISIBLE : View.GONE);
    }
}
