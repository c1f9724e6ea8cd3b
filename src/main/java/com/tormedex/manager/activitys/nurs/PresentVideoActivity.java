/*
 * Plays the video at the URL given in the "pathUrl" extra, using a ConciseVideo player backed by
 * an Exo-based media engine, and starts playback as soon as the view is set up. Leaving the screen
 * releases every player, and the player gets the first chance to handle the back key.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.pm.ActivityInfo;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.view.JiaoZiVideoPlayer.ConciseVideo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;

@ContentView(R.layout.activity_present_video)
public class PresentVideoActivity extends BaseActivity {

    @BindView
    ConciseVideo video_player;

    @Extra("pathUrl")
    String pathUrl;

    @Override
    protected void initView() {
        initStatusBarDark();
        // The URL is passed with an empty title.
        video_player.setUp(pathUrl, "", 0, JZMediaExo.class);
        video_player.startVideo();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, for example to leave full
        // screen. Only otherwise does the activity close.
        if (cn.jzvd.Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback once the screen is no longer in front. The normal
        // orientation is set to sensor portrait here and again on resume.
        cn.jzvd.Jzvd.releaseAllVideos();
        cn.jzvd.Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cn.jzvd.Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

}
