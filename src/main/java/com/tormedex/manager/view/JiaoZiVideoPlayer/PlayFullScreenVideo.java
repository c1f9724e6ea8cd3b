/*
 * Plays a video fullscreen by attaching a newly built player straight onto the activity's window
 * decor view, using the layout_fullvideo layout and the JZMediaExo media engine. The static
 * Jzvd.FULLSCREEN_ORIENTATION is shared state. onVideoSizeChanged updates it from the video's
 * shape, and startFullscreenDirectly reads it when it requests an orientation, so a later
 * fullscreen start follows the shape reported last.
 */
package com.tormedex.manager.view.JiaoZiVideoPlayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class PlayFullScreenVideo extends JzvdStd {


    public PlayFullScreenVideo(Context context) {
        super(context);
    }

    public PlayFullScreenVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return com.tormedex.manager.R.layout.layout_fullvideo;
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    public static void startFullscreenDirectly(Context context, Class _class, String url, String title) {
        // Wraps the url and title in a JZDataSource and hands over to the overload below.
        startFullscreenDirectly(context, _class, new JZDataSource(url, title));
    }

    public static void startFullscreenDirectly(Context context, Class _class, JZDataSource jzDataSource) {
        JZUtils.hideStatusBar(context);
        JZUtils.setRequestedOrientation(context, Jzvd.FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(context);

        ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();
        try {
            // _class must have a public constructor taking only a Context; otherwise the lookup
            // throws, the catch prints the trace and no player is added, while the status bar and
            // system UI stay hidden.
            Constructor<Jzvd> constructor = _class.getConstructor(Context.class);
            Jzvd jzvdStd = constructor.newInstance(context);
            vg.addView(jzvdStd, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN, JZMediaExo.class);
            jzvdStd.startVideo();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // Zero sizes are skipped and leave the orientation unchanged; for example 720x1280 gives
        // portrait, while 1920x1080 or a square video gives landscape.
        if (height > 0 && width > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }
}
