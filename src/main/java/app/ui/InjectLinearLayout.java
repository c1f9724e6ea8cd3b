/*
 * LinearLayout that, whether built from code or XML, inflates the layout named by its subclass's
 * @LayoutRes through LayoutInjector and adds it as a child, with annotated fields bound first.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.inject.ViewInjector;

/**
 * 自定义布局View
 * 通过注解注入布局，可直接在XML中声明
 * 用法:
 * <app.ui.InjectLinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
 * android:layout_width="match_parent"
 * android:layout_height="match_parent" />
 */
public class InjectLinearLayout extends LinearLayout {

    public InjectLinearLayout(Context context) {
        this(context, null);
    }

    public InjectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(ViewInjector.sharedInstance().createView(this, context));
    }
}
