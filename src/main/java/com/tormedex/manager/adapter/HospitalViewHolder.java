/*
 * Binds a Hospital to a selectable row styled in one of three ways. In edit mode every row gets
 * the selected look. Otherwise chosen hospitals show blue with a check mark, and the rest show a
 * gray border. Outside edit mode a tap forwards the row position to the holder's presenter.
 */
package com.tormedex.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.Map;

import me.grantland.widget.AutofitTextView;

@LayoutRes(R.layout.item_hospital)
public class HospitalViewHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    ImageView mCheck;
    @BindView
    AutofitTextView mHospitalName;
    @BindView
    RelativeLayout mMain;

    /**
     * Holds the hospital from the most recent bind, replaced each time this holder is reused.
     */
    Hospital hospital;

    @Override
    protected void bindPosition(final Context context, Object dataObject, Map extraData, final int position, int count) {
        super.bindPosition(context, dataObject, extraData, position, count);
        // The data object must be a Hospital, or this cast throws.
        hospital = (Hospital) dataObject;
        mHospitalName.setText(hospital.getName());

        // extraData must not be null because containsKey is called on it. Edit mode is chosen only
        // when "isEdit" maps to Boolean true, so a missing key or a false value falls through to
        // the normal styling.
        if (extraData.containsKey("isEdit") && extraData.get("isEdit").equals(true)) {//当为编辑状态时，选中状态
            // In edit mode every row looks selected but has no check mark, and this branch clears
            // the click listener.
            mMain.setBackgroundResource(R.drawable.btn_blue);
            mHospitalName.setTextColor(context.getResources().getColor(R.color.grayish_white));
            mCheck.setVisibility(View.GONE);
            mMain.setOnClickListener(null);
        } else {
            // Every path sets background, text color and check-mark visibility, so a recycled row
            // never shows another hospital's selection.
            if (hospital.isChose()) {
                mMain.setBackgroundResource(R.drawable.btn_blue);
                mHospitalName.setTextColor(context.getResources().getColor(R.color.grayish_white));
                mCheck.setVisibility(View.VISIBLE);
            } else {
                mMain.setBackgroundResource(R.drawable.btn_gray_border);
                mHospitalName.setTextColor(context.getResources().getColor(R.color.main_gray_text));//主灰色字样
                mCheck.setVisibility(View.GONE);
            }

            mMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is reported. A null presenter makes the
                    // tap do nothing.
                    if (presenter != null)
                        presenter.onItemClick(position);
                }
            });
        }
    }
}
