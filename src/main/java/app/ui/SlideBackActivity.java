/*
 * Base activity that, for subclasses annotated with @SlideBack, wraps the window content in a
 * SlidingPaneLayout so a swipe to the right closes the screen. It then runs annotation injection
 * for every subclass. The pane's left side is a transparent view and its sliding side is the
 * original decor child; opening the pane finishes the activity with an exit animation.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.manager.R;
import app.ui.inject.ViewInjector;
import app.ui.inject.annotation.SlideBack;

import java.lang.reflect.Field;

public class SlideBackActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {
    protected View transparentView;

    /**
     * 设置侧滑
     */
    private void setupSlidePane() {
        final SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(this);
        try {
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("h");
            f_overHang.setAccessible(true);
            // Writes 0 into SlidingPaneLayout's private field h by reflection; if that fails, the
            // exception is printed and the pane keeps its default.
            f_overHang.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingPaneLayout.setPanelSlideListener(this);
        slidingPaneLayout.setSliderFadeColor(Color.parseColor("#00000000"));
        // 左侧透明视图
        transparentView = new View(this);
        transparentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingPaneLayout.addView(transparentView, 0);
        // window背景
        ViewGroup decorChild = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorView = (ViewGroup) decorChild.getChildAt(0);
        // The moved content is painted white, since the pane behind it is a transparent view.
        decorView.setBackgroundColor(getResources().getColor(android.R.color.white));
        decorChild.removeView(decorView);
        decorChild.addView(slidingPaneLayout);
        // Index 1 puts the original content on the sliding side, above the transparent view at
        // index 0.
        slidingPaneLayout.addView(decorView, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(SlideBack.class)) {
            // Runs before inject, whose setContentView then fills the content frame now nested
            // inside the pane.
            setupSlidePane();
        }
        ViewInjector.sharedInstance().inject(this);
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        this.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelClosed(View panel) {

    }
}
