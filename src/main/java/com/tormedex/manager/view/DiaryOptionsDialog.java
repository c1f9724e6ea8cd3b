/*
 * A full-screen dimmed popup offering Detail, Edit, Delete and Cancel for a diary. The caller's
 * single click listener receives the first three and must tell them apart by view id, while Cancel
 * always closes the popup.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.dialog_diary_options)
public class DiaryOptionsDialog extends DimmedPopupWindow {
    @BindView
    TextView
            mDetail,
            mEdit,
            mDelete,
            mCancel;

    public DiaryOptionsDialog(Context context, View.OnClickListener listener, PopupWindow.OnDismissListener dismissListener) {
        super(context);
        // A null listener leaves those three rows without any action.
        if(listener != null){
            mDetail.setOnClickListener(listener);
            mEdit.setOnClickListener(listener);
            mDelete.setOnClickListener(listener);
        }

        // The dismiss listener is optional and attached only when given.
        if(dismissListener != null){
            setOnDismissListener(dismissListener);
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void bindViews(Context context) {
        // Filling both dimensions makes the popup cover the screen, shown with a down-up
        // animation.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Animation_Down_up);
    }
}
