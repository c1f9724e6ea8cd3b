/*
 * Shows one nurse's learning records for a plan: the avatar, name and hospital above a list of
 * records, each with the nurse's video and a standard video. detailTask loads all of this once
 * from initView, using the planId and nurseId extras. Tapping a video shows a loading dialog and
 * passes its URL to MediaFileUtils.detectVideoOrientation. Fullscreen playback starts only when a
 * GET_WIDTH_HEIGHT event reaches get_width_height, so the activity registers with EventBus in
 * initView and unregisters in onDestroy.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.adapter.studyplan.LearningDetailAdapter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.LearningDetailBean;
import com.tormedex.manager.model.studyPlan.LearningDetailList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_learning_detail)
public class LearningDetailActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvNurseName, tvHospital;
    @BindView
    ImageView mNurse_iv_avater;

    /**
     * Both extras are sent only as request parameters. The nurse id used for the profile link
     * comes from the response instead.
     */
    @Extra("planId")
    String planId;
    @Extra("nurseId")
    String nurseId;

    Task<LearningDetailBean> detailTask;

    private LearningDetailAdapter detailAdapter;
    private List<LearningDetailList> detailList = new ArrayList<>();

    /**
     * Filled from a successful detailTask result. currentNurseId stays null until then, so
     * tv_bind_text run earlier passes a null nurId.
     */
    String currentNurseId, nurseName, headUrl, hospitalName;

    private void setChildClickListener() {
        detailAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Each branch acts only when the tapped row's URL is non-empty, so an
                        // empty URL opens no loading dialog.
                        switch (view.getId()) {
                            case R.id.video:
                                if (!TextUtils.isEmpty(detailList.get(position).getVideoUrl())) {
                                    showLoadingDialog();
                                    // The loading dialog stays up until get_width_height dismisses
                                    // it.
                                    MediaFileUtils.detectVideoOrientation(detailList.get(position).getVideoUrl());
                                }
                                break;
                            case R.id.video_standard:
                                if (!TextUtils.isEmpty(detailList.get(position).getStandardVideoUrl())) {
                                    showLoadingDialog();
                                    MediaFileUtils.detectVideoOrientation(detailList.get(position).getStandardVideoUrl());
                                }
                                break;
                        }
                    }
                });
    }

    private void showEmptyView() {
        // Clears the rows before attaching the empty_view layout.
        detailList.clear();
        detailAdapter.notifyDataSetChanged();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        detailAdapter.setEmptyView(emptyView);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, pairing with the get_width_height
        // subscriber.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new LearningDetailAdapter(detailList);
        mRecyclerView.setAdapter(detailAdapter);

        setChildClickListener();

        // Relies on initData having built detailTask before initView runs.
        showLoadingDialog();
        executeTasks(detailTask);
    }

    @Override
    protected void initData() {

        detailTask =
                new Task<LearningDetailBean>() {
                    @Override
                    public LearningDetailBean compute() {
                        LearningDetailBean response;
                        // Without a configured server, build a local model
                        if (TextUtils.isEmpty("http://server.example")) {
                            response = ModelUtils.buildModel(LearningDetailBean.class);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("nurseId", nurseId);
                            params.put("planId", planId);
                            response = new SecureRequest<>(LearningDetailBean.class).execute("http://server.example/api/escort/study/get/record/of/escorter", params, UserPrefs.getDesToken());
                        }
                        return response;
                    }

                    @Override
                    public void deliverResult(LearningDetailBean result) {
                        dismissLoadingSafe();

                        // A failed result only dismisses the loading dialog; no message is shown
                        // and the list stays empty.
                        if (result.isSuccess()) {
                            currentNurseId = result.getNurseId();
                            nurseName = result.getNurseName();
                            headUrl = result.getHeadUrl();
                            hospitalName = result.getHospitalName();

                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.nurse_avatar);
                            Glide.with(LearningDetailActivity.this).load(headUrl)
                                    .apply(options)
                                    .into(mNurse_iv_avater);
                            tvNurseName.setText(nurseName);
                            tvHospital.setText(hospitalName);

                            if (!result.getList().isEmpty()) {
                                // detailTask is only started from initView, and rows are appended
                                // to detailList without clearing it first.
                                detailList.addAll(result.getList());
                                detailAdapter.notifyDataSetChanged();
                            } else {
                                showEmptyView();
                            }
                        }
                    }
                };
    }

    /**
     * Receives the URL sent with the tag and plays it through PlayFullScreenVideo in fullscreen
     * with an empty title.
     */
    @Subscriber(tag = "GET_WIDTH_HEIGHT")
    void get_width_height(String url) {
        dismissLoadingSafe();
        PlayFullScreenVideo.startFullscreenDirectly(this, PlayFullScreenVideo.class, url, "");
    }

    @OnClick
    void tv_bind_text() {
        Intent intent = new Intent(LearningDetailActivity.this, NurInformationActivity.class);
        intent.putExtra("nurId", currentNurseId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        // NORMAL_ORIENTATION is a static Jzvd field shared by every player, so it is reset to
        // sensor portrait both on pause and on resume.
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
