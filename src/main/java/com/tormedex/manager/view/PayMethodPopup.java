/*
 * Shows a full-screen dimmed popup with three payment options that share one caller-supplied click
 * listener, plus a cancel entry that only closes the popup.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.inject.annotation.LayoutRes;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.popup_select_pay_methd)
public class PayMethodPopup extends DimmedPopupWindow {

    @BindView
    TextView mCancel;

    @BindView
    TextView mFlow;

    @BindView
    TextView mWeiXin;

    @BindView
    TextView mZhiFuB;

    /**
     * mFlow, mWeiXin and mZhiFuB all report to the same listener, so it must tell them apart by
     * the clicked View.
     */
    public PayMethodPopup(Context context,final View.OnClickListener listener) {
        super(context);
        mFlow.setOnClickListener(listener);
        mWeiXin.setOnClickListener(listener);
        mZhiFuB.setOnClickListener(listener);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void bindViews(Context context) {
        // Both dimensions match the parent, so the popup covers the whole window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.updateCreamDialog);
    }

    @Override
    protected void initData(Context context) {

    }
}
