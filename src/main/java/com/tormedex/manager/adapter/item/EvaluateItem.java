/*
 * Binds one order evaluation: an avatar loaded through Glide with a placeholder, the patient name,
 * the hospital name, the creation time in minute format, and a rating label with a trailing icon
 * chosen from the star level.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.model.Evaluate;

import java.util.Map;

/**
 * 订单下评价的
 */
@LayoutRes(2131493557)
public class EvaluateItem extends BaseHolder {

    @BindView
    ImageView ivAvatar;
    @BindView
    TextView mName;
    @BindView
    TextView tvType;
    @BindView
    TextView tvAddress;
    @BindView
    TextView tvTime;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        Evaluate evaluate = (Evaluate) data;


        RequestOptions options = new RequestOptions();
        options.placeholder(2131624040);
        Glide.with(context).load(evaluate.getHeadUrl()).apply(options).into(ivAvatar);
        mName.setText(evaluate.getPatientName());
        int starType = evaluate.getStarLevel();
        String ratingText = "";
        int iconId = 0;
        // Star levels 3, 2 and 1 each select a label and icon; any other value keeps an empty
        // label and iconId 0, which yields no drawable.
        switch (starType) {
            case 3:
                ratingText = "很满意";
                iconId = 2131624252;
                break;
            case 2:
                ratingText = "一般";
                iconId = 2131624253;
                break;
            case 1:
                ratingText = "不满意";
                iconId = 2131624254;
                break;
        }
        Drawable drawable = iconId == 0 ? null : context.getResources().getDrawable(iconId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
            // width and height are set first to size the icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // A null drawable clears any icon left from a previous bind, and the icon sits to the
        // right of the label.
        tvType.setCompoundDrawables(null, null, drawable, null);
        tvType.setText(ratingText);
        tvAddress.setText(evaluate.getHospitalName());
        tvTime.setText(DateUtil2.formatDateTime(evaluate.getCreateTime(), DateUtil2.minutePattern));

    }

}
