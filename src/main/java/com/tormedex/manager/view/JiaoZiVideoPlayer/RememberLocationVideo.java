/*
 * A standard JiaoZi player inflated from its own layout that also records the video's shape in the
 * shared Jzvd.FULLSCREEN_ORIENTATION, so a later switch to fullscreen picks portrait or landscape
 * to match.
 */
package com.tormedex.manager.view.JiaoZiVideoPlayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class RememberLocationVideo extends JzvdStd {

    public RememberLocationVideo(Context context) {
        super(context);
    }

    public RememberLocationVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.tormedex.manager.R.layout.remember_non_follow_screen_layout_jzvd_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    @Override
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        // Wraps the url and title in a JZDataSource and hands over to the data-source overload.
        setUp(new JZDataSource(url, title), screen, mediaInterfaceClass);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // Only positive sizes count; a frame taller than it is wide selects portrait, and anything
        // else, a square included, selects landscape.
        if (height > 0 && width > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }
}
