/*
 * Plays one video whose address and title arrive as intent extras: initView titles the toolbar,
 * configures and starts the JzvdStd player, and loads a cover frame into its poster view. Back
 * presses go to Jzvd first, and pausing the activity releases all Jzvd players.
 */
package com.tormedex.manager.activitys;

import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_player)
public class PlayerActivity extends BaseActivity implements ToolBarBackListener {


    // @Toolbar
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    JzvdStd jzvdStd;

    @Extra("videoAddress")
    String videoAddress = "";

    @Extra("videoTitle")
    String videoTitle = "";

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(videoTitle);

        jzvdStd.setUp(videoAddress, "");
        // 以 ExoMediaInterface 作为播放内核
        jzvdStd.setMediaInterface(JZMediaExo.class);
        // The media interface is set after setUp and before startVideo, so playback starts on the
        // Exo-based interface rather than the player's default.
        jzvdStd.startVideo();

        //使用Glide截取第4000毫秒的帧作为封面
        RequestOptions options = new RequestOptions().frame(4000000).centerCrop();
        // Glide's frame option takes microseconds, so 4000000 selects the frame at 4 seconds,
        // which matches the note above.
        Glide.with(this).setDefaultRequestOptions(options).load(videoAddress).into(jzvdStd.posterImageView);


    }


    @Override
    public void BackClick(View view) {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress() 返回 true 表示 Jzvd 已经处理了该事件
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the activity leaves the foreground, not only
        // when it finishes.
        Jzvd.releaseAllVideos();
    }
}
