/*
 * Shows one patrol record passed in as the roomPatrolRecordList extra. Its comma-separated media
 * field becomes photo and video tiles, and its JSON content is parsed into staff and patient item
 * lists, each shown in its own list beside the time, type, staff name and remark. Tapping an image
 * opens a full-size viewer. Tapping a video shows a loading dialog and starts
 * MediaFileUtils.detectVideoOrientation; the activity then waits for a "GET_WIDTH_HEIGHT" EventBus
 * event to play it full screen, so it registers in initView and unregisters in onDestroy. The
 * order link opens the order details for the record's order id.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.housepatrol.PhotoAdapter;
import com.tormedex.manager.adapter.housepatrol.PatrolItemAdapter;
import com.tormedex.manager.model.housePatrol.ContentBean;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;
import com.tormedex.manager.model.housePatrol.ItemList;
import com.tormedex.manager.model.housePatrol.RoomPatrolRecordList;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import app.sysinfo.DateUtil2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 病房巡视记录详情页面
 */
@ContentView(2131493146)
public class RoomPatrolRecordDetailsActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView housePatrolTime;//巡房记录时间

    @BindView
    TextView housePatrolName;//巡房记录类型

    @BindView
    TextView patrolStaffName;//巡房记录人

    @BindView
    TextView tvRemark;//工作内容及病人情况

    /**
     * Four-column grid of media tiles, backed by photoList.
     */
    @BindView
    RecyclerView mRecyclerView;

    @BindView
    RecyclerView mStaffRecyclerView;//员工反馈

    @BindView
    RecyclerView mPatientRecyclerView;//病人情况

    /**
     * Copied from the record in initView and sent by tvOrder as the orderNum extra.
     */
    private String orderId;

    @Extra("roomPatrolRecordList")
    RoomPatrolRecordList roomPatrolRecordList;

    /**
     * Items whose itemType is 0; every other type goes to patientList.
     */
    List<ItemList> staffList = new ArrayList<>();

    List<ItemList> patientList = new ArrayList<>();

    private PatrolItemAdapter staffAdapter;

    private PatrolItemAdapter patientAdapter;

    // 记录图片视频
    private List<DetailPhotoBean> photoList = new ArrayList<>();

    private PhotoAdapter photoAdapter;

    /**
     * Opens BigImageActivity with the image URL under the bigImageStr key.
     */
    private void showBigImage(String imageUrl) {
        startActivity(new Intent(this, BigImageActivity.class)
                .putExtra("bigImageStr", imageUrl));
    }

    // 图片，视频点击
    private void setPhotoClickListener() {
        // The position indexes photoList directly, which holds because photoAdapter was built on
        // that same list and the shown code never reorders it.
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isVideo = photoList.get(position).isVideo();
                String mediaAddress = photoList.get(position).getImageUrl();
                if (isVideo) {
                    // The dialog stays up until get_width_height receives a path and dismisses it
                    // before playing.
                    showLoadingDialog();
                    MediaFileUtils.detectVideoOrientation(mediaAddress);
                } else {
                    showBigImage(mediaAddress);
                }
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registered before any video tap can happen, so the GET_WIDTH_HEIGHT reply reaches
        // get_width_height; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        String mediaAddress = roomPatrolRecordList.getMediaAddress();
        if (!TextUtils.isEmpty(mediaAddress)) {
            // The media field is a comma-separated list. For example, "a,b" gives two tiles. Any
            // entry that UiUtils.isImageFile rejects is treated as a video.
            String[] mediaAddressList = mediaAddress.split(",");
            for (String item : mediaAddressList) {
                DetailPhotoBean photoBean = new DetailPhotoBean();
                photoBean.setImageUrl(item);
                // Tiles are display-only here: no add placeholder and no delete button.
                photoBean.setAddImage(false);
                photoBean.setShowDelete(false);
                if (UiUtils.isImageFile(item)) {
                    photoBean.setVideo(false);
                } else {
                    photoBean.setVideo(true);
                }
                photoList.add(photoBean);
            }
        }

        // Four tiles per row, so a record with six media entries fills two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(photoList);
        mRecyclerView.setAdapter(photoAdapter);

        mStaffRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        staffAdapter = new PatrolItemAdapter(staffList);
        mStaffRecyclerView.setAdapter(staffAdapter);

        mPatientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        patientAdapter = new PatrolItemAdapter(patientList);
        mPatientRecyclerView.setAdapter(patientAdapter);

        if (roomPatrolRecordList != null) {
            try {
                // A failed time format is only logged, and the remaining fields are still filled.
                String dateTime = DateUtil2.formatDateTime(roomPatrolRecordList.getHousePatrolTime(), DateUtil2.minutePattern);
                housePatrolTime.setText(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            housePatrolName.setText(roomPatrolRecordList.getHousePatrolName());
            patrolStaffName.setText(roomPatrolRecordList.getPatrolStaffName());
            tvRemark.setText(roomPatrolRecordList.getRemark());
            if (!TextUtils.isEmpty(roomPatrolRecordList.getContent())) {
                Gson gson = new Gson();
                // The content is JSON with an itemList array. For example, item types [0, 1, 0]
                // give two staff rows and one patient row.
                ContentBean contentBean = gson.fromJson(roomPatrolRecordList.getContent(), ContentBean.class);
                List<ItemList> itemList = contentBean.getItemList();
                // Cleared before the split so the lists hold only this record's items.
                staffList.clear();
                patientList.clear();
                for (ItemList item : itemList) {
                    if (item.getItemType() == 0) {
                        staffList.add(item);
                    } else {
                        patientList.add(item);
                    }
                }
                // Both adapters already wrap these same lists; setNewData makes them redraw with
                // the split result.
                staffAdapter.setNewData(staffList);
                patientAdapter.setNewData(patientList);
            }
            orderId = roomPatrolRecordList.getOrderId();
        }
        // Set last, once photoAdapter exists; calling it before the adapter is created would
        // dereference null.
        setPhotoClickListener();
    }

    /**
     * Opens the order details for the orderId saved in initView.
     */
    @OnClick
    void tvOrder() {
        // 跳转订单详情页面
        startActivity(new Intent(this, OrderDetailActivity.class)
                .putExtra("orderNum", orderId));
    }

    /**
     * Receives the video path that the orientation step posts under this tag.
     */
    @Subscriber(tag = "GET_WIDTH_HEIGHT")
    void get_width_height(String path) {
        // Closes the dialog opened on the video tap before the full-screen player starts.
        dismissLoadingSafe();
        // 全屏播放视频
        PlayFullScreenVideo.startFullscreenDirectly(this, PlayFullScreenVideo.class, path, "");
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {// 注销eventBus
        super.onDestroy();
        // Pairs with the register call in initView, so a finished activity no longer receives
        // GET_WIDTH_HEIGHT events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        Jzvd.releaseAllVideos();// 释放所有播放器
        // NORMAL_ORIENTATION is a static shared by all Jzvd players, so it is set again in
        // onResume as well.
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
