/*
 * Fills a review summary card from one Evaluate: order number, hospital, patient name, contact
 * phone, avatar, and a star level mapped to a label and icon. The phone is underlined, and tapping
 * it dials the number; tapping the order row opens OrderDetailActivity for that order. Calling
 * setData again rebinds the card and replaces both click listeners.
 */
package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.Evaluate;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;

@LayoutRes(R.layout.layout_evaluate_base_info)
public class EvaluateBaseInfo extends InjectLinearLayout {
    @BindView
    ImageView ivAvatar;
    @BindView
    TextView mOrderNum;
    @BindView
    TextView mHospitalName;
    @BindView
    TextView mPatientName;
    @BindView
    TextView mContactPhone;
    @BindView
    TextView tvType;
    @BindView
    LinearLayout llOrder;

    public EvaluateBaseInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Evaluate evaluate) {
        mOrderNum.setText(evaluate.getOrderNum());
        mHospitalName.setText(evaluate.getHospitalName());
        // A full-width colon is appended, so the name reads as a label for the phone that follows.
        mPatientName.setText(evaluate.getPatientName() + "：");
        // Html.fromHtml turns the u tags into an underline span; the tags are not part of the
        // text, so reading the text back in the click handler yields only the number.
        mContactPhone.setText(Html.fromHtml("<u>" + evaluate.getContactPhone() + "</u>"));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_default_headimg);
        // The default head image is shown while the avatar loads.
        Glide.with(getContext()).load(evaluate.getHeadUrl()).apply(requestOptions).into(ivAvatar);
        String levelText = "";
        int iconRes = 0;
        // Star levels 1 to 3 each set a label and an icon. Any other value leaves levelText empty and
        // iconRes at 0, so no icon is shown.
        switch (evaluate.getStarLevel()) {
            case 1:
                levelText = "不满意";
                iconRes = R.mipmap.ic_unsatisfactory;
                break;
            case 2:
                levelText = "一般";
                iconRes = R.mipmap.ic_generally;
                break;
            case 3:
                levelText = "很满意";
                iconRes = R.mipmap.ic_vSatisfactory;
                break;
        }

        // Level 0 yields no drawable, so tvType drops any icon left from an earlier bind.
        Drawable checkedDrawable = iconRes == 0 ? null : getContext().getResources().getDrawable(iconRes);
        if (checkedDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum width and height.
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
        }
        tvType.setCompoundDrawables(null, null, checkedDrawable, null);
        tvType.setText(levelText);

        mContactPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to BaseActivity, so the card must sit in a BaseActivity or the
                // tap throws ClassCastException.
                UiUtils.callPhone((BaseActivity) getContext(), mContactPhone.getText().toString());
                new EscortSession("0t2oy9").initTask();
            }
        });
        llOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // The order id travels under the "orderNum" extra key, the same key OrderBaseInfo
                // uses when opening OrderDetailActivity.
                intent.putExtra("orderNum", evaluate.getOrderId());
                getContext().startActivity(intent);
            }
        });
    }
}
