package com.tormedex.manager.view.JiaoZiVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The standard player as the information screens show a carer's video: poster, play button and
 * progress bar.
 */
public class ConciseVideo extends JzvdStd {

    public ConciseVideo(Context context) {
        super(context);
    }

    public ConciseVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
