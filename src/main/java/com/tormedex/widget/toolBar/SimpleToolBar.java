package com.tormedex.widget.toolBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the screens: a back view on the left, the title in the middle and a "more"
 * view (text and/or icon) on the right. The children are built here; a layout may give the
 * attributes titleText, moreText and moreDrawable where the app declares them.
 */
public class SimpleToolBar extends RelativeLayout {

    private TextView backView;
    private TextView titleView;
    private TextView moreView;

    private ToolBarBackListener backListener;
    private ToolBarMenuListener menuListener;

    private boolean moreEnable = true;

    public SimpleToolBar(Context context) {
        this(context, null);
    }

    public SimpleToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildChildren(context);
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    /** A bar as tall as its minimum height, unless the layout gives it a height of its own. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildChildren(Context context) {
        int padding = dp(12);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        moreView = new TextView(context);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreView.setTextColor(Color.parseColor("#333333"));
        moreView.setGravity(Gravity.CENTER_VERTICAL);
        moreView.setPadding(padding, 0, padding, 0);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        moreParams.addRule(CENTER_VERTICAL);
        addView(moreView, moreParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        backView.setOnClickListener(v -> {
            if (v.isEnabled() && backListener != null) {
                backListener.BackClick(v);
            }
        });
        moreView.setOnClickListener(v -> {
            if (moreEnable && menuListener != null) {
                menuListener.MenuClick(v);
            }
        });
    }

    /**
     * Reads the app's own attributes by name, so a layout without them still inflates.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        String title = readString(context, attrs, "titleText");
        if (title != null) {
            setTitleText(title);
        }
        String more = readString(context, attrs, "moreText");
        if (more != null) {
            setMoreText(more);
        }
        int attrId = context.getResources().getIdentifier("moreDrawable", "attr", context.getPackageName());
        if (attrId != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
            int drawable = array.getResourceId(0, 0);
            array.recycle();
            if (drawable != 0) {
                setMoreDrawable(drawable);
            }
        }
    }

    private static String readString(Context context, AttributeSet attrs, String name) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrId == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
        String value = array.getString(0);
        array.recycle();
        return value;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBackListener(ToolBarBackListener backListener) {
        this.backListener = backListener;
    }

    public void setListeners(ToolBarBackListener backListener, ToolBarMenuListener menuListener) {
        this.backListener = backListener;
        this.menuListener = menuListener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBackView() {
        return backView;
    }

    public TextView getMoreView() {
        return moreView;
    }

    public void setMoreText(String text) {
        moreView.setText(text);
    }

    public String getMoreText() {
        return moreView.getText().toString();
    }

    /**
     * An icon right of the "more" text; 0 removes it.
     */
    public void setMoreDrawable(int resId) {
        moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Whether a tap on "more" reaches the menu listener; a disabled "more" is shown dimmed.
     */
    public void setMoreEnable(boolean enable) {
        this.moreEnable = enable;
        moreView.setEnabled(enable);
        moreView.setAlpha(enable ? 1f : 0.4f);
    }

    public boolean getMoreEnable() {
        return moreEnable;
    }

    /**
     * ScanCodeActivity passes false while a payment is being submitted and true once the answer
     * is in: the back view answers taps only while the value is true.
     */
    public void setBackEnabled(boolean backEnabled) {
        backView.setEnabled(backEnabled);
    }
}
