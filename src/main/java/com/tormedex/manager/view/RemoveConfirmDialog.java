/*
 * A full-height confirmation popup that asks whether to remove the given name and slides in from
 * the bottom.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.dialog_remove_confirm)
public class RemoveConfirmDialog extends DimmedPopupWindow {
    @BindView
    Button mCancel;

    @BindView
    Button mSure;

    @BindView
    RelativeLayout mMain;

    @BindView
    TextView mFireText;


    /**
     * One listener serves the cancel and confirm buttons and the backdrop, so it must tell them
     * apart by view. With a null listener, none of them gets a handler here.
     */
    public RemoveConfirmDialog(Context context,String name,View.OnClickListener listener) {
        super(context);
        mFireText.setText("您确定要移除"+name+"吗？");
        if(listener != null){
            mCancel.setOnClickListener(listener);
            mSure.setOnClickListener(listener);
            mMain.setOnClickListener(listener);
        }
    }

    @Override
    protected void bindViews(Context context) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.anim_bottom_enter_exit);
    }

    @Override
    protected void initData(Context context) {

    }
}
