/*
 * Shows a paged list of study videos from the record/of/others endpoint, filtered by a row of
 * course chips built from the OwnStudyDetailBean passed in by NurseLearningDetailActivity. A "全部"
 * chip is prepended and checked. Tapping a chip sets selectedCourseId and restarts from page 1.
 * videoListTask reads selectedCourseId and pageNumber when it runs and advances pageNumber after
 * each non-empty page. Pull-to-refresh resets to page 1, while load-more fetches the current page.
 * Tapping a video asks for a GET_WIDTH_HEIGHT event, and get_width_height then opens a full-screen
 * player.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;
import app.task.Task;
import app.sysinfo.StringUtils;

import cn.jzvd.Jzvd;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.NursingVideoAdapter;
import com.tormedex.manager.adapter.studyplan.CourseFilterAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.NursingVideoBean;
import com.tormedex.manager.model.studyPlan.NursingVideoList;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailBean;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailList;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nursing_video)
public class NursingVideoActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView, recycler;
    @BindView
    SmartRefreshLayout refreshLayout;

    /**
     * Received from tvCheck. initView extends its list, so the chip adapter shows the added entry.
     */
    @Extra("ownStudyDetailBean")
    OwnStudyDetailBean ownStudyDetailBean;

    private CourseFilterAdapter courseAdapter;
    private NursingVideoAdapter videoAdapter;
    private List<NursingVideoList> videoList = new ArrayList<>();
    /**
     * An empty value means no course filter; compute then leaves courseId out of the request.
     */
    private String selectedCourseId = "";
    Task<NursingVideoBean> videoListTask;
    /**
     * Set from getRollCount on each successful reply; a value of zero shows the empty view.
     */
    private int totalPages = 1;
    /**
     * The next page to request. It starts at 1 and advances only when a page returns rows.
     */
    private int pageNumber = 1;

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so get_width_height can run for the whole
        // life of this activity.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        // The prepended entry has only a name and a checked flag. Selecting it therefore yields
        // whatever course id a new OwnStudyDetailList holds, and if that is null or empty no
        // filter is sent.
        OwnStudyDetailList ownStudyDetailList = new OwnStudyDetailList();
        ownStudyDetailList.setCourseName("全部");
        ownStudyDetailList.setCheck(true);
        ownStudyDetailBean.getList().add(0, ownStudyDetailList);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Chips flow left to right and wrap onto new lines.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(layoutManager);
        courseAdapter = new CourseFilterAdapter(ownStudyDetailBean.getList());
        mRecyclerView.setAdapter(courseAdapter);
        videoAdapter = new NursingVideoAdapter(videoList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(videoAdapter);

        bindListeners();
        showLoadingMessage("");
        executeTasks(videoListTask);
        bindRefresh();
    }

    private void showEmptyView() {

        videoList.clear();
        videoAdapter.notifyDataSetChanged();
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        videoAdapter.setEmptyView(view);
    }

    private void bindListeners() {

        courseAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Checks every entry whose course name equals the tapped one and unchecks the rest.
            // With names 全部, A and B, a tap on position 2 leaves only B checked.
            for (OwnStudyDetailList item : ownStudyDetailBean.getList()) {

                if (item.getCourseName().equals(ownStudyDetailBean.getList().get(position).getCourseName())) {

                    item.setCheck(true);
                } else {

                    item.setCheck(false);
                }
            }
            courseAdapter.notifyDataSetChanged();
            selectedCourseId = ownStudyDetailBean.getList().get(position).getCourseId();
            // Resets to page 1 so that the reply replaces the list instead of being appended to
            // it.
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(videoListTask);
        });

        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            showLoadingDialog();
            // The dialog shown here is dismissed by get_width_height once the event with the
            // playable path arrives.
            MediaFileUtils.detectVideoOrientation(videoList.get(position).getVideoUrl());
            new EscortSession("oooplx").initTask();
        });
    }

    private void bindRefresh() {

        refreshLayout.setOnRefreshListener(refreshLayout -> {

            // The refresh indicator closes after 200 ms, regardless of when the task finishes.
            refreshLayout.finishRefresh(200);
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(videoListTask);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {

            // Load-more keeps pageNumber, so it requests the page after the last non-empty one.
            refreshLayout.finishLoadMore(200);
            showLoadingDialog();
            executeTasks(videoListTask);
        });
    }

    @Override
    protected void initData() {

        videoListTask = new Task<NursingVideoBean>() {

            @Override
            public NursingVideoBean compute() {

                NursingVideoBean nursingVideoBean;

                if (StringUtils.isNullOrBlank("http://api.example")) {

                    nursingVideoBean = ModelUtils.buildModel(NursingVideoBean.class);
                } else {

                    Map<String, Object> map = new HashMap<>();
                    if (!TextUtils.isEmpty(selectedCourseId)) {

                        map.put("courseId", selectedCourseId);
                    }
                    // For example, after two loads that returned rows, pageNumber is 3. If page 3
                    // comes back empty it stays 3, and the next load-more asks for page 3 again.
                    map.put("pageNumber", pageNumber);
                    nursingVideoBean = new SecureRequest<>(NursingVideoBean.class).execute(
                            "http://api.example/api/escorter/study/recod/of/others", map, UserPrefs.getDesToken());
                }

                return nursingVideoBean;
            }

            @Override
            public void deliverResult(NursingVideoBean nursingVideoBean) {

                dismissLoadingSafe();
                if (nursingVideoBean.isSuccess()) {

                    totalPages = nursingVideoBean.getRollCount();
                    // A roll count of zero clears the list and shows the empty view.
                    if (0 != totalPages) {

                        // Page 1 replaces the list, and later pages append to it.
                        if (1 == pageNumber) {

                            videoList.clear();
                        }

                        if (!nursingVideoBean.getList().isEmpty()) {

                            videoList.addAll(nursingVideoBean.getList());
                            pageNumber++;
                        }

                        videoAdapter.notifyDataSetChanged();
                    } else {

                        showEmptyView();
                    }
                } else {

                    showMessage(nursingVideoBean.getMessage());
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
        // Always opens the play-only player, with an empty extra string.
        PlayFullScreenVideo.startFullscreenDirectly(this, PlayFullScreenVideo.class, path, "");
    }

    @Override
    public void onBackPressed() {

        // If the player used the press, only the full-screen view closes and the activity stays
        // open.
        if (Jzvd.backPress()) {

            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        super.onResume();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Releases any playing video when the screen loses the foreground.
        Jzvd.releaseAllVideos();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
