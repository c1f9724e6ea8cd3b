/*
 * Screen for creating, editing or viewing one study plan and its ordered list of reference videos.
 * setupPlanViews picks the mode from isAuthorized and whether a studyPlanList extra came in, and
 * fills the shared videoList that the adapter shows and drag-sorts. Uploads from the presenter are
 * appended through onVideoUploaded, removals move items into removedVideos, and btnRelease checks
 * the input, renumbers the list, serializes it with the removed items and runs releaseTask. Both
 * releaseTask and deleteTask post LEARNING_PLAN_RELEASED_SUCCESSFULLY on success and close the
 * screen, and playing a video shows a loading dialog that get_width_height closes when a flag
 * arrives on the GET_WIDTH_HEIGHT tag.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.adapter.studyplan.ReferenceVideoAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.OperationView;
import com.tormedex.manager.presenter.VideoUploadPresenter;
import com.tormedex.manager.model.studyPlan.ReferenceVideoList;
import com.tormedex.manager.model.studyPlan.StudyPlanList;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_release_plan)
public class ReleasePlanActivity
        extends BaseActivity
        implements ToolBarBackListener,
        DragStarter, OperationView, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;//工具栏
    @BindView
    RecyclerView mRecyclerView;//列表
    @BindView
    Button btnRelease;//发布
    @BindView
    EditText etPlanName;//计划标题
    @BindView
    EditText etIllustrate;//计划描述
    @BindView
    LinearLayout llClickAdd;//添加参考视频
    @BindView
    ConstraintLayout clRelease;//发布

    //Activity传值 – 课程计划详情
    @Extra("studyPlanList")
    StudyPlanList studyPlanList;//课程计划详情
    /**
     * When false the screen is read-only: setupPlanViews hides the release area, the add-video row
     * and the toolbar menu, and the adapter gets the same flag.
     */
    @Extra("isAuthorized")
    boolean isAuthorized;//是否授权

    private ItemTouchHelper itemTouchHelper;//拖动排序助手
    private ReferenceVideoAdapter referenceVideoAdapter;//适配器
    private VideoUploadPresenter uploadPresenter;//视频上传选择

    /**
     * Built in btnRelease just before releaseTask runs; releaseTask's compute reads it, so it is
     * only meaningful after a release click.
     */
    private String videoListJson;//视频列表Json

    /**
     * planName, planDescription and planCover are all assigned in btnRelease and read by
     * releaseTask's compute.
     */
    private String planName;//计划标题
    private String planDescription;//计划描述
    private String planCover;//计划封面

    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned after
     * initView.
     */
    private List<ReferenceVideoList> videoList;// 计划视频列表
    /**
     * Holds videos removed by the user, flagged with updateType 3; they are kept out of videoList
     * and appear only in the submitted JSON.
     */
    private List<ReferenceVideoList> removedVideos = new ArrayList<>();// 要删除的视频
    private ConfirmDialog2 deleteDialog;//删除计划提示框

    @Override
    protected void initView() {
        // Needed for the GET_WIDTH_HEIGHT subscriber below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        //初始化列表
        videoList = new ArrayList<>();
        // Must run after videoList exists, because edit and view modes add the plan's videos to it
        // before the adapter is built around that list.
        setupPlanViews();

        initRecyclerView();

        // Needs referenceVideoAdapter, which initRecyclerView creates just above.
        setAdapterCallbacks();
        // The presenter handles picking and uploading; onActivityResult forwards picker results to
        // it and it calls onVideoUploaded for each finished video.
        uploadPresenter = new VideoUploadPresenter(this);
        uploadPresenter.setView(this);
    }

    private Task<BaseResponse> releaseTask;
    private Task<BaseResponse> deleteTask;//删除计划

    @Override
    protected void initData() {
        releaseTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> mHashMap = new HashMap<String, Object>();
                    // planId is sent only when an existing plan was passed in, so a new plan goes
                    // without it.
                    mHashMap.put("appFunctionCode", "012001");
                    if (studyPlanList != null) {
                        mHashMap.put("planId", studyPlanList.getPlanId());
                    }
                    mHashMap.put("planName", planName);
                    mHashMap.put("planDes", planDescription);
                    mHashMap.put("cover", planCover);
                    // The JSON holds the current videos in their new order followed by the removed
                    // ones.
                    mHashMap.put("list", videoListJson);
                    baseResponse = new SecureRequest(BaseResponse.class).execute("http://api.example/api/escort/study/save/plan", mHashMap, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // The loading dialog is closed first so it goes away on both success and failure.
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    //学习计划发布成功
                    EventBus.getDefault().post(new Object(), "LEARNING_PLAN_RELEASED_SUCCESSFULLY");
                    finish();
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("appFunctionCode", "012001");
                    // studyPlanList is used without a null check; the toolbar menu that starts
                    // this task is only visible in edit mode, where studyPlanList is set.
                    mHashMap.put("planId", studyPlanList.getPlanId());
                    baseResponse = new SecureRequest(BaseResponse.class).execute("http://api.example/api/escort/study/del/plan", mHashMap, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    //学习计划删除成功，通知列表刷新
                    EventBus.getDefault().post(new Object(), "LEARNING_PLAN_RELEASED_SUCCESSFULLY");
                    finish();
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // A zero change duration removes the cross-fade that notifyDataSetChanged would otherwise
        // play on changed rows.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        referenceVideoAdapter = new ReferenceVideoAdapter(videoList, this);
        referenceVideoAdapter.setAuthorized(isAuthorized);
        mRecyclerView.setAdapter(referenceVideoAdapter);
        // The callback works on the adapter; drags are started from rows through onStartDrag.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(referenceVideoAdapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private void setAdapterCallbacks() {
        referenceVideoAdapter.setOnVideoActionListener(new ReferenceVideoAdapter.OnVideoActionListener() {
            @Override
            public void onRemove(ReferenceVideoList vo) {
                // vo must be an element of videoList, otherwise indexOf returns -1 and get throws.
                int position = videoList.indexOf(vo);
                videoList.get(position).setUpdateType(3);//修改更新标志
                videoList.remove(position);//删除列表中数据

                // Example: removing the second of three videos leaves two in videoList and one in
                // removedVideos, marked 3, which is sent to the server on release.
                vo.setUpdateType(3);
                removedVideos.add(vo);//添加删除数据列表

                referenceVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPlay(ReferenceVideoList vo) {
                // This dialog is closed in get_width_height once the orientation flag arrives.
                showLoadingDialog();
                //判断视频方向
                MediaFileUtils.detectVideoOrientation(vo.getVideoUrl());
            }
        });
    }

    private void setupPlanViews() {
        // Three modes: authorized with a plan means edit, authorized without one means new, and
        // not authorized means read-only view.
        if (isAuthorized) {
            //初始化视图
            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
            clRelease.setVisibility(View.VISIBLE);
            llClickAdd.setVisibility(View.VISIBLE);

            if (studyPlanList != null) {//编辑
                // In edit mode the toolbar menu stays visible because it opens the delete dialog,
                // which needs a planId.
                mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                etPlanName.setText(studyPlanList.getPlanName());
                etIllustrate.setText(studyPlanList.getPlanDes());
                videoList.addAll(studyPlanList.getList());
                mSimpleToolBar.setTitleText("发布计划");
                // btnRelease compares against this text to pick which statistics event it records.
                btnRelease.setText("确认修改");
            } else {//新增
                // A new plan has no planId yet, so the delete menu is hidden.
                mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                //修改按钮标题
                btnRelease.setText("发布");
            }
        } else {
            //不显示编辑框和按钮
            if (studyPlanList != null) {
                etPlanName.setText(studyPlanList.getPlanName());
                etIllustrate.setText(studyPlanList.getPlanDes());
                videoList.addAll(studyPlanList.getList());
                mSimpleToolBar.setTitleText("计划详情");
            }
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
            clRelease.setVisibility(View.GONE);
            llClickAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {//删除计划
        // Any dialog already showing is dismissed first so that two never stack.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();

        deleteDialog = new ConfirmDialog2(this, "您确定删除计划？");
        deleteDialog.initView();
        deleteDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {

            @Override
            public void onCancel() {//确认删除
                // The loading dialog opened here is dismissed in deleteTask's deliverResult.
                showLoadingDialog();
                executeTasks(deleteTask);
                new EscortSession("5ukyl5").initTask();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    @OnClick
    void btnRelease() {
        //计划标题
        planName = etPlanName.getText().toString().trim();
        // The checks run in order (title, then description, then videos); the first failure shows
        // a message and returns, so nothing is sent.
        if (TextUtils.isEmpty(planName)) {
            showMessage("请输入标题！");
            return;
        }

        //计划描述
        planDescription = etIllustrate.getText().toString().trim();
        if (TextUtils.isEmpty(planDescription)) {
            showMessage("请输入描述！");
            return;
        }

        //计划视频列表
        if (videoList.isEmpty()) {
            showMessage("请添加参考视频！");
            return;
        }

        //设置参考视频截图,确定顺序索引
        for (int i = 0; i < videoList.size(); i++) {

            // Order indexes follow the current, possibly drag-sorted, positions and start at 1:
            // three videos get 1, 2 and 3.
            videoList.get(i).setOrderIndex(i + 1);

            // The cover is always the first video's cover; each pass assigns the same value.
            planCover = videoList.get(0).getCover();
        }

        // Removed videos are appended after numbering, so they keep their old orderIndex. They
        // go only into the submitted copy, not into videoList.
        List<ReferenceVideoList> submitList = new ArrayList<>(videoList);
        submitList.addAll(removedVideos);

        // Gson writes every video field, including updateType and orderIndex, into the list sent
        // to the server.
        videoListJson = new Gson().toJson(submitList);
        //数据上传服务器
        showLoadingDialog();
        // releaseTask reads planName, planDescription, planCover and videoListJson, all set above,
        // so this call must come after them.
        executeTasks(releaseTask);

        //统计计划添加
        if (btnRelease.getText().equals("发布")){
            new EscortSession("6jpz5r").initTask();
        }
        else if (btnRelease.getText().equals("确认修改")){
            new EscortSession("fa764h").initTask();
        }

    }

    //接收视频横向或竖向标记
    @Subscriber(tag = "GET_WIDTH_HEIGHT")
    void get_width_height(String flag) {
        // Closes the loading dialog opened in onPlay, then passes the flag unchanged to the
        // fullscreen player.
        dismissLoadingSafe();
        PlayFullScreenVideo.startFullscreenDirectly(this, PlayFullScreenVideo.class, flag, "");
    }

    @OnClick
    void llClickAdd() {//添加视频
        // A click on the add row asks the presenter to open the picker again.
        if (uploadPresenter != null)
            uploadPresenter.retryPick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the presenter, which reports each uploaded video back through
        // onVideoUploaded.
        uploadPresenter.onActivityResult(requestCode, resultCode, data);
    }

    //视频播放器
    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uploadPresenter is only created in initView, hence the null guard.
        if (uploadPresenter != null)
            uploadPresenter.clearView(this);

        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all playback, and the player's normal orientation is set back
        // to sensor portrait.
        Jzvd.releaseAllVideos();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NORMAL_ORIENTATION is a static field on Jzvd and is shared with other screens, so it is
        // set again each time this screen resumes.
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onVideoUploaded(String cover, String videoLink, String videoName, int duration) {
        ReferenceVideoList vo = new ReferenceVideoList();
        vo.setVideoUrl(videoLink);
        vo.setCover(cover);
        vo.setCourseName(videoName);
        vo.setDuration(duration);
        // Update types seen here: 1 is set on existing videos by StudyPlanActivity.editPlan, 2
        // marks a newly uploaded video, and 3 marks a removed one.
        vo.setUpdateType(2);
        // New uploads are appended at the end and so get the highest order index at release.
        videoList.add(vo);

        referenceVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder vh) {
        // Called through DragStarter to begin dragging the given row under the ItemTouchHelper
        // attached in initRecyclerView.
        itemTouchHelper.startDrag(vh);
    }

    /**
     * These OperationView callbacks are left empty; this screen shows loading through showLoadingDialog
     * and dismissLoadingSafe instead.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }
}
