/*
 * Shows a block of text in a dimmed popup that fills the screen and closes when its close view is
 * tapped. The layout comes from the LayoutRes annotation. bindViews already uses the BindView
 * fields, so those views must be bound before it runs. setContent can be called at any point
 * afterwards to replace the shown text.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.view_content)
public class ContentPopup extends DimmedPopupWindow implements View.OnClickListener {

    @BindView
    ImageView mClose;
    @BindView
    RelativeLayout mLay;

    @BindView
    TextView mContent;

    public ContentPopup(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.CenterScaleDialogAnim);

        mClose.setOnClickListener(this);

        // The constructor's context is cast to BaseActivity here, so passing any other Context
        // type throws ClassCastException.
        int[] screenSize = ScreenUtils.getScreenSize((BaseActivity) context);
        ViewGroup.LayoutParams layoutParams = mLay.getLayoutParams();
        // The inner panel gets 76% of the screen width, truncated to whole pixels; for example, a
        // 1080 px screen gives (int) 820.8 = 820.
        layoutParams.width = (int) (screenSize[0] * 0.76);
    }

    @Override
    protected void initData(Context context) {

    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // The only listener registered is on mClose, so only that view closes the popup.
        dismiss();
    }
}
