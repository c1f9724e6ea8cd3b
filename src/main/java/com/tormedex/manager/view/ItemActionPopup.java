/*
 * Shows a full-screen, animated action menu for one order item; bindItem fills in the item's
 * remark, start date and an optional billing toggle. Each action button reports its displayed
 * label to the OnActionClickListener through onClick, while the cancel button only dismisses. The
 * constructor attaches the given dismiss listener to the window.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OrderInfo2;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.popup_manage_ayi)
public class ItemActionPopup extends DimmedPopupWindow implements View.OnClickListener {

    @BindView
    TextView mName;
    @BindView
    TextView mTime;
    @BindView
    TextView mCancel;
    @BindView
    TextView mChangeNur;
    @BindView
    TextView mEditIncome;
    @BindView
    TextView mDelete;
    @BindView
    TextView mChangeCharge;
    @BindView
    LinearLayout mChargeLay;

    private OnActionClickListener callback;

    public interface OnActionClickListener {
        void onActionSelected(String action);
    }

    /**
     * The action buttons do not dismiss the popup themselves, so closing after an action is left
     * to the callback.
     */
    public ItemActionPopup(Context context, OnActionClickListener onActionClickListener, PopupWindow.OnDismissListener onDismissListener) {
        super(context);
        this.callback = onActionClickListener;
        this.setOnDismissListener(onDismissListener);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindListeners();
    }

    private void bindListeners() {
        mChangeNur.setOnClickListener(this);
        mEditIncome.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mChangeCharge.setOnClickListener(this);
    }

    /**
     * Labels and colours are set again on each call, so a reused popup keeps nothing from the
     * previous item.
     */
    public void bindItem(OrderInfo2 info, long now) {
        mName.setText(info.getRemark());
        mTime.setText(DateUtil2.formatDateTime(info.getStartTime(), DateUtil2.datePattern));

        mChangeNur.setText("更换护工");
        mChangeNur.setTextColor(context.getResources().getColor(R.color.font_black));

        mEditIncome.setText("修改收入");
        mEditIncome.setTextColor(context.getResources().getColor(R.color.font_black));

        mDelete.setText("删除");
        mDelete.setTextColor(context.getResources().getColor(R.color.font_black));

        // The charge row shows only when the item is checked and either selected (billing) or
        // today's (billing stopped today). Its label depends on count: 0 gives
        // 自动计费, any other value gives 停止计费.
        if (info.isChecked()) {
            mChargeLay.setVisibility(View.VISIBLE);
            if (info.getCount() == 0) {
                mChangeCharge.setText("自动计费");
                mChangeCharge.setTextColor(context.getResources().getColor(R.color.font_black));
            } else {
                mChangeCharge.setText("停止计费");
                mChangeCharge.setTextColor(context.getResources().getColor(R.color.font_black));
            }

            if (!info.getSelected() && !DateUtil2.isSameDay(info.getStartTime(), now)) {
                mChargeLay.setVisibility(View.GONE);
            }
        } else {
            mChargeLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener gets the label text, not the view id, so the strings set in bindItem are
        // the action keys callers must match; changing a label changes the action it reports.
        switch (view.getId()) {
            case R.id.mChangeNur:
                if (callback != null)
                    callback.onActionSelected(mChangeNur.getText().toString());
                break;
            case R.id.mEditIncome:
                if (callback != null)
                    callback.onActionSelected(mEditIncome.getText().toString());
                break;
            case R.id.mDelete:
                if (callback != null)
                    callback.onActionSelected(mDelete.getText().toString());
                break;
            case R.id.mChangeCharge:
                if (callback != null)
                    callback.onActionSelected(mChangeCharge.getText().toString());
                break;
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void bindViews(Context context) {
        // Full width and height let the popup cover the screen, with enter and exit animations
        // from mypopwindow_anim_style.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
