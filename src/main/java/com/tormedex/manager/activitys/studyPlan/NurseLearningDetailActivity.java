/*
 * Shows the records of one study plan, identified by the planId extra, and handles playing and
 * re-uploading their videos. initData builds two tasks. detailTask fetches the record list into
 * studyDetailList. uploadTask posts the chosen cover and video for studyRecordId, and on success
 * it runs detailTask again. Row clicks either request a full-screen player, which get_width_height
 * picks by isUploadMode, or ask VideoUploadPresenter to pick a video; that result comes back
 * through onActivityResult and onVideoUploaded. EventBus handlers are registered only between
 * onResume and onPause, so they run only while this screen is in the foreground.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.sysinfo.StringUtils;
import app.task.Task;

import cn.jzvd.Jzvd;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.StudyDetailAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.OperationView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailBean;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailList;
import com.tormedex.manager.presenter.promoter.VideoUploadPresenter;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.UploadFullScreenVideo;
import com.tormedex.manager.view.dialog.caregiver.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nurse_learning_detail)
public class NurseLearningDetailActivity extends BaseActivity implements ToolBarBackListener,
        UploadFullScreenVideo.CompletionListener, OperationView {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvUploadNum;

    /**
     * Sent as the planId parameter of every detailTask request.
     */
    @Extra("planId")
    String planId;

    private Task<OwnStudyDetailBean> detailTask;
    private Task<BaseResponse> uploadTask;
    private StudyDetailAdapter studyDetailAdapter;
    /**
     * Backing list shared with studyDetailAdapter. It is changed in place with clear and addAll,
     * so the adapter keeps seeing the same instance.
     */
    private List<OwnStudyDetailList> studyDetailList = new ArrayList<>();
    /**
     * Row clicks and RETURN_STUDY_RECORDID events both overwrite studyRecordId. uploadTask reads
     * all three fields when it runs, so whichever wrote last before the task started wins.
     */
    private String coverUrl = "", videoUrl = "", studyRecordId = "";
    private VideoUploadPresenter videoUploadPresenter;
    /**
     * Holds the last successful detail response. It stays null until one arrives, and tvCheck does
     * nothing while it is null.
     */
    private OwnStudyDetailBean studyDetailBean;
    /**
     * Chooses which full-screen player get_width_height opens. Only the tv_upload click sets it;
     * play clicks clear it.
     */
    private boolean isUploadMode;
    /**
     * Course of the row whose standard video was last opened with tv_upload; it is handed to
     * UploadFullScreenVideo.
     */
    private String courseId;
    /**
     * Kept so that onCompleted can dismiss a dialog that is still showing before it builds a new
     * one.
     */
    private ConfirmDialog uploadDialog;

    @Override
    protected void initView() {

        mSimpleToolBar.setBackListener(this);
        // The presenter is bound to this view here and unbound in onDestroy. Both pickVideo and
        // onActivityResult go through it.
        videoUploadPresenter = new VideoUploadPresenter(this);
        videoUploadPresenter.setView(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        studyDetailAdapter = new StudyDetailAdapter(studyDetailList);
        mRecyclerView.setAdapter(studyDetailAdapter);

        // initData must already have assigned detailTask, otherwise executeTasks is given null.
        // The loading dialog shown here is dismissed in deliverResult.
        showLoadingDialog();
        executeTasks(detailTask);

        bindItemClicks();
    }

    private void bindItemClicks() {

        studyDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            switch (view.getId()) {

                case R.id.tv_operation_center:

                    // Cases "1" and "3" play the row's own video, and case "2" starts picking a
                    // replacement video. Any other state does nothing.
                    switch (studyDetailList.get(position).getApproveState()) {

                        case "1":

                            isUploadMode = false;

                            // The loading dialog stays up until get_width_height receives a
                            // GET_WIDTH_HEIGHT event and dismisses it.
                            showLoadingDialog();
                            MediaFileUtils.detectVideoOrientation(studyDetailList.get(position).getVideoUrl());
                            studyRecordId = studyDetailList.get(position).getStudyRecordId();

                            break;

                        case "3":

                            isUploadMode = false;

                            showLoadingDialog();
                            MediaFileUtils.detectVideoOrientation(studyDetailList.get(position).getVideoUrl());
                            studyRecordId = studyDetailList.get(position).getStudyRecordId();

                            break;

                        case "2":

                            // The record id is stored before picking, so the later uploadTask
                            // attaches the new media to this row.
                            studyRecordId = studyDetailList.get(position).getStudyRecordId();
                            if (null != videoUploadPresenter) {

                                videoUploadPresenter.pickVideo();
                            }

                            break;
                    }

                    break;

                case R.id.tv_confirm:

                    if (null != videoUploadPresenter) {

                        videoUploadPresenter.pickVideo();
                    }
                    // This is set after pickVideo is called. uploadTask reads it only once
                    // onVideoUploaded fires.
                    studyRecordId = studyDetailList.get(position).getStudyRecordId();
                    // Each click action also starts an EscortSession task with its own fixed code.
                    new EscortSession("g3hpmi").initTask();

                    break;

                case R.id.tv_upload:

                    studyRecordId = studyDetailList.get(position).getStudyRecordId();
                    isUploadMode = true;
                    // courseId and isUploadMode are set before orientation detection, so
                    // get_width_height opens the upload player for this course with the row's
                    // standard video.
                    courseId = studyDetailList.get(position).getCourseId();
                    showLoadingDialog();
                    MediaFileUtils.detectVideoOrientation(studyDetailList.get(position).getStandardVideoUrl());
                    new EscortSession("624618").initTask();

                    break;
            }
        });
    }

    private void showEmptyView() {

        // Clears the rows and installs a freshly inflated empty view on the adapter.
        studyDetailList.clear();
        studyDetailAdapter.notifyDataSetChanged();
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        studyDetailAdapter.setEmptyView(view);
    }

    @OnClick
    void tvCheck() {

        // Opens NursingVideoActivity with the whole last detail response, which that screen uses
        // to build its course filter.
        if (null != studyDetailBean) {

            Intent intent = new Intent(this, NursingVideoActivity.class);
            intent.putExtra("ownStudyDetailBean", studyDetailBean);
            startActivity(intent);
            new EscortSession("fmuctg").initTask();
        }
    }

    @Override
    protected void initData() {

        detailTask = new Task<OwnStudyDetailBean>() {

            @Override
            public OwnStudyDetailBean compute() {

                OwnStudyDetailBean ownStudyDetailBean;
                if (TextUtils.isEmpty("http://api.example")) {

                    ownStudyDetailBean = ModelUtils.buildModel(OwnStudyDetailBean.class);
                } else {

                    Map<String, Object> map = new HashMap<>();
                    map.put("planId", planId);
                    // Posts planId together with the token from UserPrefs.getDesToken and parses
                    // the reply into OwnStudyDetailBean.
                    ownStudyDetailBean = new SecureRequest<>(OwnStudyDetailBean.class).execute(
                            "http://api.example/api/escorter/study/get/record", map, UserPrefs.getDesToken());
                }

                return ownStudyDetailBean;
            }

            @Override
            public void deliverResult(OwnStudyDetailBean ownStudyDetailBean) {

                // The loading dialog is dismissed first, so it closes on both success and failure.
                dismissLoadingSafe();
                if (ownStudyDetailBean.isSuccess()) {

                    studyDetailBean = ownStudyDetailBean;
                    // Shows how many people have finished uploading, taken from getUploadNum.
                    tvUploadNum.setText("已有" + ownStudyDetailBean.getUploadNum() + "人上传完成");
                    // When a successful reply has an empty list, the rows are cleared and the
                    // empty view is shown, so earlier rows do not stay visible.
                    if (!ownStudyDetailBean.getList().isEmpty()) {

                        studyDetailList.clear();
                        studyDetailList.addAll(ownStudyDetailBean.getList());
                        studyDetailAdapter.notifyDataSetChanged();
                    } else {

                        showEmptyView();
                    }
                } else {

                    showMessage(ownStudyDetailBean.getMessage());
                }
            }
        };

        // Posts the media chosen for studyRecordId. Its fields are read at compute time, not when
        // the task is built.
        uploadTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {

                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.example")) {

                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {

                    Map<String, Object> map = new HashMap<>();
                    // Sends the record id together with the cover and video fields last written by
                    // onVideoUploaded.
                    map.put("studyRecordId", studyRecordId);
                    map.put("cover", coverUrl);
                    map.put("videoUrl", videoUrl);
                    baseResponse = new SecureRequest<>(BaseResponse.class).execute(
                            "http://api.example/api/escorter/study/upload/appraisalMedia", map, UserPrefs
                            .getDesToken());
                }

                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {

                dismissLoadingSafe();
                if (baseResponse.isSuccess()) {

                    // On success the list is fetched again so the row reflects the new upload.
                    showLoadingDialog();
                    executeTasks(detailTask);
                } else {

                    showMessage(baseResponse.getMessage());
                }
            }
        };
    }

    @Override
    public void BackClick(View view) {

        finish();
    }

    @Subscriber(tag = "GET_WIDTH_HEIGHT")
    void get_width_height(String path) {

        dismissLoadingSafe();
        if (isUploadMode) {

            // Upload mode passes courseId and this activity as the completion listener, so
            // onCompleted runs when that player finishes. Play mode passes an empty extra string
            // instead.
            UploadFullScreenVideo.startFullscreenDirectly(this, UploadFullScreenVideo.class, path, courseId, this);
        } else {

            PlayFullScreenVideo.startFullscreenDirectly(this, PlayFullScreenVideo.class, path, "");
        }
    }

    @Override
    public void onCompleted() {

        // Refreshes the list after the upload player completes, then prepares a confirm dialog
        // whose confirm button starts another video pick.
        showLoadingDialog();
        executeTasks(detailTask);

        // A dialog still showing from an earlier completion is dismissed, so only the new instance
        // is kept.
        if (null != uploadDialog && uploadDialog.isShowing()) {

            uploadDialog.dismiss();
        }

        uploadDialog = new ConfirmDialog(this);
        uploadDialog.initView();
        new EscortSession("3lwjne").initTask();
        uploadDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {

                if (null != videoUploadPresenter) {

                    videoUploadPresenter.pickVideo();
                }
                new EscortSession("fcz0ji").initTask();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results so the presenter started by pickVideo can finish its flow.
        videoUploadPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call stores cover as the cover and videoLink as the video, then starts one upload.
     */
    @Override
    public void onVideoUploaded(String cover, String videoLink, String videoName, int duration) {

        coverUrl = cover;
        videoUrl = videoLink;

        showLoadingDialog();
        executeTasks(uploadTask);
    }

    @Subscriber(tag = "RETURN_STUDY_RECORDID")
    void return_study_recordid(String id) {

        // Replaces the record id that the next uploadTask run will send.
        studyRecordId = id;
    }

    @Subscriber(tag = "LIST_STUDY_DETAILS")
    void list_study_details(Object object) {

        // Any LIST_STUDY_DETAILS event reloads the list, whatever its payload.
        showLoadingDialog();
        executeTasks(detailTask);
    }

    @Override
    public void onBackPressed() {

        // Jzvd.backPress returns true when it used the press to leave a full-screen player. In
        // that case the list is reloaded and the screen stays open.
        if (Jzvd.backPress()) {
            showLoadingDialog();
            executeTasks(detailTask);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Registering here and unregistering in onPause keeps GET_WIDTH_HEIGHT events raised while
        // another screen, such as NursingVideoActivity, is on top from reaching this handler.
        EventBus.getDefault().register(this);
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onPause() {

        super.onPause();
        EventBus.getDefault().unregister(this);
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (null != videoUploadPresenter) {

            videoUploadPresenter.clearView(this);
        }
    }

    /**
     * These OperationView callbacks are no-ops; loading is driven by showLoadingDialog and
     * dismissLoadingSafe.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(String err) {

    }
}
