/*
 * Shows one pending study-record review: the nurse's profile, the standard course video and the
 * nurse's own recorded video, with buttons to pass or fail the record. Both verdicts run the same
 * appraisalTask, which reads the approved flag that the click handler sets just before. Passing
 * submits at once, while failing first goes through a confirmation dialog. After a successful
 * appraisal, reviewTask fetches page 1 of the pending list and rebinds the screen to its first
 * entry, closing the activity when the list is empty. A REFRESH_PENDING_REVIEW_LIST event is
 * posted after each successful appraisal.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.PendingReviewBean;
import com.tormedex.manager.model.studyPlan.PendingReviewList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.RememberLocationVideo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_audit)
public class AuditActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * Shared by both verdict buttons and built in initData, so initData must have run before any
     * click executes it.
     */
    Task<BaseResponse> appraisalTask;
    /**
     * Loads the next record to review, and is only started from appraisalTask's deliverResult
     * after a successful appraisal.
     */
    Task<PendingReviewBean> reviewTask;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mNurseAvatar;
    @BindView
    TextView tvName;
    @BindView
    TextView tvHospital;
    @BindView
    TextView tvVideoName;
    /**
     * reviewVideo plays the nurse's submitted video (getVideoUrl) and video_player plays the
     * standard one (getStandardVideoUrl).
     */
    @BindView
    RememberLocationVideo reviewVideo, video_player;

    /**
     * The record on screen starts as the launching intent's extra and is replaced by reviewTask.
     * Later actions such as an appraisal or tv_bind_text therefore use whichever record is
     * currently shown.
     */
    @Extra("pendingReviewList")
    PendingReviewList pendingReviewList;

    private ConfirmDialog2 confirmDialog;
    /**
     * Set by the click handler before appraisalTask runs, and read by compute as "isApprove".
     */
    private boolean approved;

    /**
     * Called on first show and again after each advance to a new record, so it overwrites every
     * text view, the avatar and both players from pendingReviewList.
     */
    private void bindReviewData() {
        tvName.setText(pendingReviewList.getNurseName());
        tvHospital.setText(pendingReviewList.getHospitalName());
        tvVideoName.setText("《" + pendingReviewList.getCourseName() + "》");

        // The nurse_avatar drawable is shown while the head image loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.nurse_avatar);
        Glide.with(this).load(pendingReviewList.getHeadUrl())
                .apply(options)
                .into(mNurseAvatar);

        // Each player is set up 300 ms later through a Handler on the calling thread, and only
        // when its URL is non-empty. The lambda reads pendingReviewList when it runs, not when it
        // is posted.
        if (!TextUtils.isEmpty(pendingReviewList.getStandardVideoUrl())) {
            new Handler().postDelayed(
                    () -> {
                        video_player.setUp(pendingReviewList.getStandardVideoUrl(), "", 0, JZMediaExo.class);
                        Glide.with(AuditActivity.this).load(pendingReviewList.getStandardVideoCover()).into(video_player.posterImageView);
                    }, 300);
        }

        // Same deferred setup for the nurse's own video and its cover image.
        if (!TextUtils.isEmpty(pendingReviewList.getVideoUrl())) {
            new Handler().postDelayed(
                    () -> {
                        reviewVideo.setUp(pendingReviewList.getVideoUrl(), "", 0, JZMediaExo.class);
                        Glide.with(AuditActivity.this).load(pendingReviewList.getVideoCover()).into(reviewVideo.posterImageView);
                    }, 300);
        }
    }

    /**
     * Dismisses any dialog that is still showing, so at most one confirmation is visible, then
     * builds a fresh one with the given message.
     */
    private void showConfirmDialog(String message) {
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        confirmDialog = new ConfirmDialog2(this, message);
        confirmDialog.initView();

        confirmDialog.setOnConfirmListener(
                new ConfirmDialog2.OnConfirmListener() {
                    // The failing verdict is submitted from onCancel, while onConfirm submits
                    // nothing and leaves the record on screen.
                    @Override
                    public void onCancel() {
                        showLoadingDialog();
                        // Runs the same appraisalTask, with approved already set to false by
                        // tvIsApproveNo.
                        executeTasks(appraisalTask);
                        new EscortSession("2b7c4k").initTask();
                    }

                    @Override
                    public void onConfirm() {
                    }
                });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Only binds the toolbar and the launching record; no request is sent until a verdict is
     * chosen.
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        bindReviewData();
    }

    @Override
    protected void initData() {

        appraisalTask =
                new Task<BaseResponse>() {
                    @Override
                    public BaseResponse compute() {
                        BaseResponse response;
                        // Without a configured server, answer with a local success
                        if (TextUtils.isEmpty("http://server.example")) {
                            response = new BaseResponse();
                            response.setSuccess(true);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("appFunctionCode","012002");
                            params.put("isApprove", approved);
                            params.put("studyRecordId", pendingReviewList.getStudyRecordId());
                            response =
                                    new SecureRequest<>(BaseResponse.class)
                                            .execute("http://server.example/api/escort/study/record/appraisal", params, UserPrefs.getDesToken());
                        }
                        return response;
                    }

                    @Override
                    public void deliverResult(BaseResponse result) {
                        // The click's loading dialog is dismissed before a second one is shown for
                        // reviewTask.
                        dismissLoadingSafe();
                        if (result.isSuccess()) {
                            showLoadingDialog();
                            executeTasks(reviewTask);
                            // Posted with a plain Object payload, so subscribers can only rely on
                            // the tag.
                            EventBus.getDefault().post(new Object(),"REFRESH_PENDING_REVIEW_LIST");
                        } else {
                            // On failure the screen stays on the same record and the same task can
                            // be run again.
                            showMessage(result.getMessage());
                        }
                    }
                };

        reviewTask =
                new Task<PendingReviewBean>() {
                    // Always asks for page 1 with the planId stored in UserPrefs, not with a value
                    // taken from the current record.
                    @Override
                    public PendingReviewBean compute() {
                        PendingReviewBean response;
                        // Without a configured server, build a local model
                        if (TextUtils.isEmpty("http://server.example")) {
                            response = ModelUtils.buildModel(PendingReviewBean.class);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("pageNumber", 1);
                            params.put("planId", UserPrefs.getString("planId"));
                            response =
                                    new SecureRequest<>(PendingReviewBean.class)
                                            .execute("http://server.example/api/escort/study/get/record/wait/audit/page/list", params, UserPrefs.getDesToken());
                        }
                        return response;
                    }

                    @Override
                    public void deliverResult(PendingReviewBean result) {
                        dismissLoadingSafe();
                        if (result.isSuccess()) {
                            // The first entry of the page becomes the next record. An empty page
                            // closes the activity; for example, after the last record is
                            // appraised, getList() returns [] and finish() runs.
                            if (!result.getList().isEmpty()) {
                                pendingReviewList = result.getList().get(0);
                                bindReviewData();
                            } else {
                                finish();
                            }
                        } else {
                            showMessage(result.getMessage());
                        }
                    }
                };
    }

    @OnClick
    void tvIsApproveNo() {
        approved = false;
        showConfirmDialog("您确定不合格？");
    }

    @OnClick
    void tvIsApproveOk() {
        approved = true;
        showLoadingDialog();
        executeTasks(appraisalTask);
        new EscortSession("seiua2").initTask();
    }

    @OnClick
    void tv_bind_text() {
        Intent intent = new Intent(AuditActivity.this, NurInformationActivity.class);
        intent.putExtra("nurId", pendingReviewList.getNurseId());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the player itself handled back, for example by
        // leaving fullscreen, and in that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
