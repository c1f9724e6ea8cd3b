/*
 * Full-screen dimmed confirmation popup whose views are bound by field injection. The caller
 * passes one click listener that serves both the confirm and cancel rows. Each text setter
 * replaces the prompt and keeps the secondary reminder line hidden.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.LayoutRes;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.view_confirm)
public class ConfirmPopup extends DimmedPopupWindow {
    @BindView
    LinearLayout mCancel;
    @BindView
    TextView mContent;
    @BindView
    TextView mRemind;
    @BindView
    LinearLayout mSure;

    /**
     * The bound views are used right after super(context) returns, so they must be bound by then.
     * Because both rows share one listener, the listener has to tell them apart by the clicked
     * view.
     */
    public ConfirmPopup(Context context, View.OnClickListener listener) {
        super(context);
        this.mSure.setOnClickListener(listener);
        this.mCancel.setOnClickListener(listener);
    }

    @Override
    protected void bindViews(Context context) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwin_anim_style);
    }

    public void setContentText(String text) {
        this.mRemind.setVisibility(View.GONE);
        this.mContent.setText(text);
    }

    public void showDeleteConfirm() {
        this.mRemind.setVisibility(View.GONE);
        this.mContent.setText("您确定要删除该定价？");
    }

    public void setRemindMessage(String text) {
        this.mRemind.setVisibility(View.GONE);
        this.mContent.setText(text);
    }

    @Override
    protected void initData(Context context) {
    }
}
