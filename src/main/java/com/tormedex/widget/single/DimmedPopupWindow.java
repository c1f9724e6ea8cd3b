/*
 * A popup window that lays a translucent dark overlay over the host Activity's content area while
 * it is shown through showAtLocation, and removes that overlay on dismiss. The constructor calls
 * the subclass hook initData first and then initWindow, which builds the content view through
 * ViewInjector and then calls the subclass hook bindViews. Context is cast to Activity both when
 * adding and when removing the overlay.
 */
package com.tormedex.widget.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tormedex.manager.R;
import app.ui.inject.ViewInjector;

abstract public class DimmedPopupWindow extends PopupWindow {

    protected Context context;

    View dimView;
    protected boolean dimEnabled = true;

    public DimmedPopupWindow(Context context) {
        super(context);
        this.context = context;
        // initData runs before initWindow, so data prepared there is ready when bindViews runs.
        initData(context);
        initWindow(context);
    }

    // 在Activity内容区上面加一层半透明遮罩
    private void addDimView(View parent) {

        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#4c000000"));

        ((ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)).addView(dimView);
    }

    public void initWindow(Context context) {

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        View view = ViewInjector.sharedInstance().createView(this, context);
        bindViews(context);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // dimView is only created in showAtLocation, so a popup that was never shown that way
        // removes nothing here.
        if (dimEnabled && dimView != null) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)).removeView(dimView);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Only this show path adds the overlay; showAsDropDown is not overridden and shows no dim.
        if (dimEnabled) {
            addDimView(parent);
        }
    }

    /**
     * Skips initData and initWindow, so the window has no content view or settings unless a
     * subclass sets them up.
     */
    protected DimmedPopupWindow() {}

    protected abstract void bindViews(Context context);

    protected abstract void initData(Context context);
}
