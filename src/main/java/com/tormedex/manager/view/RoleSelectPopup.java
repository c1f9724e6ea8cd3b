/*
 * A full-screen dimmed popup slides up from the bottom and offers two role choices and a cancel
 * button.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.role_select_popup)
public class RoleSelectPopup extends DimmedPopupWindow {



    @BindView
    TextView tv_administrator;

    @BindView
    TextView tv_care_workers;

    @BindView
    TextView mCancel;





    /**
     * Both role views share one click callback, which must tell them apart by the clicked View.
     * The dismiss listener fires on every close, including cancel.
     */
    public RoleSelectPopup(Context context,View.OnClickListener selectRoleCallback, PopupWindow.OnDismissListener dismissLisenter) {
        super(context);
        tv_administrator.setOnClickListener(selectRoleCallback);
        tv_care_workers.setOnClickListener(selectRoleCallback);
        this.setOnDismissListener(dismissLisenter);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void bindViews(Context context) {
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.PopupSlideBottomToTopAnimation);
    }

    @Override
    protected void initData(Context context) {

    }
}
