/*
 * Shows a full-height popup that asks the user to confirm an action, with the question text picked
 * by a numeric type. The sure button runs the caller's click listener, while the cancel button and
 * the main layout both dismiss the popup through onClick. The constructor uses the @BindView
 * fields right after super(context), so they must already be bound by the time the superclass
 * constructor returns.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.confirm_layout)
public class ConfirmPopup2 extends DimmedPopupWindow implements View.OnClickListener {
    @BindView
    Button mCancel;

    @BindView
    Button mSure;

    @BindView
    RelativeLayout mMain;

    @BindView
    TextView mFireText;

    @BindView
    TextView mWorning;

    @BindView
    TextView mRemark;

    @BindView
    ImageView mIcon;

    /**
     * leftClick goes on mSure; when it is null, mSure gets no listener from here. Nothing here
     * dismisses the popup on a sure tap, so leftClick has to do that if it is wanted.
     */
    public ConfirmPopup2(Context context, View.OnClickListener leftClick) {
        super(context);

        mWorning.setText("提示");
        mIcon.setVisibility(View.GONE);

        if (leftClick != null) {
            mSure.setOnClickListener(leftClick);
        }
        mCancel.setOnClickListener(this);
        mMain.setOnClickListener(this);
    }

    @Override
    protected void bindViews(Context context) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.WindowAnimation);
    }

    @Override
    protected void initData(Context context) {
    }

    /**
     * Type 0 keeps mRemark visible, types 1 to 10 hide it, and any other value leaves both views
     * unchanged. Nothing here makes mRemark visible again, so a later type 0 after a hiding type
     * still shows no remark.
     */
    public void showFireMessage(int type) {
        switch (type) {
            case 0:  // 订单结束
                mFireText.setText("您确定要结束该订单？");
                break;
            case 1:  // 订单取消
                mFireText.setText("您确定要取消该订单？");
                mRemark.setVisibility(View.GONE);
                break;
            case 2:  // 服务记录删除
                mFireText.setText("您确定要删除该条服务记录？");
                mRemark.setVisibility(View.GONE);
                break;
            case 3:  // 通用删除
                mFireText.setText("您确定要删除该条记录？");
                mRemark.setVisibility(View.GONE);
                break;
            case 4: // 信息不保存
                mFireText.setText("您确定要放弃保存此次信息？");
                mRemark.setVisibility(View.GONE);
                break;
            case 5:  // 订单取消-预约单
                mFireText.setText("您确定要取消该预约单？");
                mRemark.setVisibility(View.GONE);
                break;
            case 6:
                mFireText.setText("您确定要删除该条考勤记录？");
                mRemark.setVisibility(View.GONE);
                break;
            case 7:
                mFireText.setText("您确认更换当前考勤记录的护工？");
                mRemark.setVisibility(View.GONE);
                break;
            case 8:
                mFireText.setText("确认停止当前计费？");
                mRemark.setVisibility(View.GONE);
                break;
            case 9:
                mFireText.setText("您确认自动计费当前考勤记录？");
                mRemark.setVisibility(View.GONE);
                break;
            case 10:
                mFireText.setText("您确定要删除该条日记？");
                mRemark.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared by mCancel and mMain, so a tap on either one only dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
