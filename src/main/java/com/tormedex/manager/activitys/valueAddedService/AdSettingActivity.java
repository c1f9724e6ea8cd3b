/*
 * Edits the advertisement setup of a vertical screen for one hospital: an ordered, draggable list
 * of ad media URLs plus one cover image. adUrls is handed to AdImageAdapter, and each change made
 * to it here is followed by the matching notify call. initView fills the screen from the passed
 * account through fillAdInfo. initData builds three tasks that all read hospitalId: saveTask sends
 * the cover and the joined ad URLs, bindHospitalTask moves the account to a newly chosen hospital,
 * and loadAccountTask reloads that hospital's ads. Hospital choices and video preview results
 * arrive as EventBus events.
 */
package com.tormedex.manager.activitys.valueAddedService;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.StringUtils;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.valueAddedService.AdImageAdapter;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InputView;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.contract.RefreshView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.presenter.RefreshPresenter;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.presenter.UploadPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.JiaoZiVideoPlayer.PlayFullScreenVideo;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 广告设置界面
 */
@ContentView(R.layout.activity_ad_setting)
public class AdSettingActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, DragStarter, InputView, RefreshView, KeyValueView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    ImageView ivDeleteImg;
    @BindView
    ImageView ivCover;

    @BindView
    TextView hospitalName;
    @BindView
    TextView tv_label;
    @BindView
    TextView tvReplacement;
    @Extra("verticalScreenAccountList")
    VerticalScreenAccountList verticalScreenAccountList;

    /**
     * Created in initView with an ItemTouchCallback over the adapter; onStartDrag passes view
     * holders to it to begin a reorder drag.
     */
    private ItemTouchHelper itemTouchHelper;
    private AdImageAdapter adapter;
    /**
     * Ad media URLs in display order; MenuClick joins them with commas, and fillAdInfo rebuilds
     * them by splitting on commas.
     */
    private List<String> adUrls = new ArrayList<>();
    /**
     * Read by all three tasks, so it must be set before any of them runs; it is set from the
     * passed account in initView and from getHospital.
     */
    private String hospitalId; // 医院id
    /**
     * Holds the last path passed to showCover, which assigns it on every call; saveTask sends it.
     */
    private String coverUrl = ""; // 封面地址
    /**
     * Written only by MenuClick, just before saveTask runs.
     */
    private String adsUrl = ""; // 广告地址
    private UploadPresenter adUploader;
    private ImagePresenter coverPicker;
    private RefreshPresenter imageDeleter;
    /**
     * The three tasks stay null until initData builds them.
     */
    Task<BaseResponse> saveTask;
    Task<BaseResponse> bindHospitalTask;
    Task<VerticalScreenAccountList> loadAccountTask;

    /**
     * Opens the full-size image viewer, passing the path under the key bigImageStr.
     */
    private void openBigImage(String path) {
        Intent intent = new Intent(AdSettingActivity.this, BigImageActivity.class);
        intent.putExtra("bigImageStr", path);
        startActivity(intent);
    }

    /***************************控制adapter的监听（放大与删除）*****************************/
    private void initAdapterListeners() {

        adapter.setListener(new AdImageAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                // 放大
                if (UiUtils.isLocalPath(adUrls.get(position))) { // 是否是本地地址
                    openBigImage(adUrls.get(position));
                } else {
                    // Remote items go to video preview: the loading dialog stays up until
                    // get_width_height receives a GET_WIDTH_HEIGHT event, dismisses it and plays
                    // the path full screen.
                    showLoadingDialog();
                    MediaFileUtils.detectVideoOrientation(adUrls.get(position));
                }
            }

            @Override
            public void onItemDelete(int position) {
                // 删除
                adUrls.remove(position);
                // The adapter is notified with the same index after the removal, so exactly that
                // row is dropped and the rows after it shift up by one.
                adapter.notifyItemRemoved(position);
            }
        });

    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void onMediaUploaded(String url) {
        // New uploads go to the end: with two items, the new URL lands at index 2, which is
        // adUrls.size() - 1 after the add.
        adUrls.add(url);
        adapter.notifyItemInserted(adUrls.size() - 1);
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // The key-value result becomes the new cover URL; tag is not read.
        showCover(url);
    }

    @Override
    public void MenuClick(View view) {
        // Each URL is followed by a comma and the last character is then cut off, so [a, b] builds
        // "a,b," and becomes "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String adUrl : adUrls) {
            stringBuilder.append(adUrl);
            stringBuilder.append(",");
        }
        // With an empty list the builder stays empty and adsUrl is not reassigned.
        if (!stringBuilder.toString().isEmpty()) {
            adsUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        showLoadingMessage("");
        // saveTask reads hospitalId, coverUrl and the adsUrl just built.
        executeTasks(saveTask);
        new EscortSession("0zsm86").initTask();
    }

    @Override
    protected void initView() {
        // Registration is needed for the NUR_CHOSE_HOSPITAL and GET_WIDTH_HEIGHT subscribers
        // below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives adUrls; edits here change adUrls and are then announced with notify
        // calls.
        adapter = new AdImageAdapter(adUrls, this);
        mRecyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Without a passed account, hospitalId stays null until getHospital sets it.
        if (verticalScreenAccountList != null) {
            hospitalId = verticalScreenAccountList.getHospitalId(); // 医院id
            showHospitalName(verticalScreenAccountList.getHospitalName());
        }
        // fillAdInfo ignores null, so nothing is filled when no account was passed.
        fillAdInfo(verticalScreenAccountList);

        adUploader = new UploadPresenter(this);
        adUploader.addCallback(this);

        imageDeleter = new RefreshPresenter();
        imageDeleter.attach(this);

        coverPicker = new ImagePresenter(this,true,"AdSettingActivity");
        coverPicker.setCallback(this);

        initAdapterListeners();
    }

    @Override
    protected void initData() {
        // Rebinds the passed account to hospitalId; getHospital uses it only when an account was
        // passed, because it reads that account's id.
        bindHospitalTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {


                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.vendor.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("accountId", verticalScreenAccountList.getAccountId());
                    params.put("hospitalId", hospitalId);
                    response = new SecureRequest(BaseResponse.class).execute("http://api.vendor.example/api/escort/vertical/screen/update/account/bind/hospital", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "SAVE_VERTICAL_SCREEN_INFO");
                    // After a successful bind, SAVE_VERTICAL_SCREEN_INFO is posted and the loading
                    // message reopens while loadAccountTask fetches the new hospital's ads.
                    showLoadingMessage("");
                    executeTasks(loadAccountTask);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        // On success it posts SAVE_VERTICAL_SCREEN_INFO and closes the screen; on failure it shows
        // the server message and the screen stays open with its edits.
        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {


                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.vendor.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("coverUrl", coverUrl);
                    params.put("adsUrl", adsUrl);
                    response = new SecureRequest(BaseResponse.class).execute("http://api.vendor.example/api/escort/vertical/screen/save/hospital/advertisement", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "SAVE_VERTICAL_SCREEN_INFO");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        loadAccountTask = new Task<VerticalScreenAccountList>() {
            @Override
            public VerticalScreenAccountList compute() {


                VerticalScreenAccountList response;
                if (StringUtils.isNullOrBlank("http://api.vendor.example")) {
                    response = ModelUtils.buildModel(VerticalScreenAccountList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    response = (VerticalScreenAccountList) new SecureRequest(VerticalScreenAccountList.class).execute("http://api.vendor.example/api/escort/vertical/screen/get/hospital/advertisement", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(VerticalScreenAccountList result) {
                dismissLoadingSafe();
                // On success the loaded list and cover replace what is on screen through
                // fillAdInfo.
                if (result.isSuccess()) {
                    fillAdInfo(result);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * 显示医院名称
     */
    private void showHospitalName(String name) {
        hospitalName.setText(name);
        // The text is read back from the view, so a null name and an empty name both count as
        // empty; the action label then reads 请选择 instead of 更换.
        if (hospitalName.getText().toString().isEmpty()) {
            tvReplacement.setText("请选择");
        } else {
            tvReplacement.setText("更换");
        }
    }

    /**
     * 显示广告信息
     */
    private void fillAdInfo(VerticalScreenAccountList response) {
        if (response != null) {
            String adsUrlTmp = response.getAdsUrl();
            // The list is cleared before refilling, so a reload replaces it instead of appending.
            // split drops trailing empty pieces, so "a,b," yields two URLs, and an empty string
            // adds nothing rather than one blank item.
            adUrls.clear();
            if (!adsUrlTmp.isEmpty()) {
                List<String> strings = Arrays.asList(adsUrlTmp.split(","));
                adUrls.addAll(strings);
            }
            // A full notify is used because the whole list may have changed.
            adapter.notifyDataSetChanged();
            coverUrl = response.getCoverUrl();
            showCover(coverUrl);
        }
    }

    /**
     * 显示封面图
     */
    private void showCover(String path) {
        // A non-empty path shows the cover and its delete icon and disables the tv_label picker,
        // so a second cover cannot be picked until this one is removed. An empty path reverses all
        // three.
        if (!path.isEmpty()) {
            ivDeleteImg.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.VISIBLE);
            tv_label.setEnabled(false);
            Glide.with(this).load(path).into(ivCover);
        } else {
            ivDeleteImg.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            tv_label.setEnabled(true);
        }
        // This is assigned in both branches, so an empty path also clears the value saveTask
        // sends.
        coverUrl = path;
    }

    /**
     * 收到事件，改变医院
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void getHospital(Hospital hospital) {
        // hospitalId is updated first because the task started below reads it.
        hospitalId = hospital.getcId();
        showHospitalName(hospital.getName());
        showLoadingMessage("");
        // With a passed account, the account is rebound to the chosen hospital, and the ads reload
        // on success. Without one, only the chosen hospital's ads are loaded.
        executeTasks(verticalScreenAccountList != null ? bindHospitalTask : loadAccountTask);
    }


    @Subscriber(tag = "GET_WIDTH_HEIGHT")
    void get_width_height(String path){
        // Closes the loading dialog opened in onItemClick before playing the path full screen.
        dismissLoadingSafe();
        PlayFullScreenVideo.startFullscreenDirectly(AdSettingActivity.this, PlayFullScreenVideo.class, path, "");
    }

    /**
     * 查看封面图
     */
    @OnClick
    void ivCover() {
        openBigImage(coverUrl);
    }

    /**
     * 删除图片
     */
    @OnClick
    void ivDeleteImg() {
        // onRefresh, the RefreshView callback attached to imageDeleter in initView, clears the
        // cover with showCover("").
        imageDeleter.refresh(this, coverUrl);
    }

    /**
     * 添加广告
     */
    @OnClick
    void llClickAdd() {
        // Picking is offered only below five items: with four, one more may be picked; with five,
        // the limit message is shown instead.
        if (adUrls.size() < 5) {
            adUploader.pickMedia();
        } else {
            showMessage("只能上传5个广告！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both presenters: adUploader for ad media and coverPicker for the
        // cover image.
        adUploader.onActivityResult(requestCode, resultCode, data, this);
        coverPicker.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back by returning true, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This matches the register call in initView. The null checks cover presenters that were
        // never created.
        EventBus.getDefault().unregister(this);
        if (adUploader != null) {
            adUploader.removeCallback(this);
        }
        if (imageDeleter != null) {
            imageDeleter.detach(this);
        }
        if (coverPicker != null) {
            coverPicker.clearCallback(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing video stops when the screen leaves. NORMAL_ORIENTATION is static on Jzvd, so
        // it is set to sensor portrait both here and in onResume.
        Jzvd.releaseAllVideos();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onRefresh() {
        // Clears the displayed cover and coverUrl, which re-enables the cover picker.
        showCover("");
    }

    /**
     * 选择其他医院
     */
    @OnClick
    void tvReplacement() {
        // No result is requested; the new hospital is applied when getHospital receives
        // NUR_CHOSE_HOSPITAL.
        Intent intent = new Intent(AdSettingActivity.this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        intent.putExtra("notShowAllH", true);
        startActivity(intent);
    }

    /**
     * 点击封面图选择
     */
    @OnClick
    void tv_label() {
        // showCover disables this label while a cover is shown.
        coverPicker.pickImage();
    }

    /**
     * DragStarter接口
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a reorder drag of that row through the ItemTouchHelper attached in initView.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The view-state callbacks delegate to BaseViewHelper with this activity.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }
}
