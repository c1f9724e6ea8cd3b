/*
 * Lets a user create a set meal, or edit one passed in as the standardList extra, with a cover
 * image, an optional introduction image, a name and a description. Picking an image stores its
 * local path, then authTask fetches AliAuth credentials and startUpload queues that file on an
 * OssUploadQueue. onSuccess matches the uploaded file to the cover or introduction slot by
 * comparing paths, and stores the returned URL. btnSave validates the fields into mealName and
 * mealDescription, then saveTask posts them with the stored URLs; on success it broadcasts two
 * refresh events and closes. Only the URLs are saved, so an image counts only once its upload
 * succeeds.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.instantService.StandardList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加和修改
 *
 */
@ContentView(R.layout.activity_add_modify_package)
public class AddModifyPackageActivity extends BaseActivity implements ToolBarBackListener,
        ImagePicker.ImagePickCallback, OssUploadQueue.UploadCallback{

    @BindView
    EditText tvPackageNameC;
    @BindView
    EditText etDescribe;
    @BindView
    ImageView ivCover;
    @BindView
    ImageView ivIntroduceUrl;
    @BindView
    ImageView ivDeleteHtml;
    @BindView
    ImageView ivDeleteImg;
    @BindView
    ConstraintLayout clAddCoverNull;
    @BindView
    ConstraintLayout clDetailsPageNull;
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Compared with the uploaded file path in onSuccess to recognise a cover upload; it starts
     * empty so that comparison never runs on null.
     */
    private String coverImagePath = ""; // 当前选中封面图片路径
    /**
     * Stays null until initView calls showIntroduceImage, which turns an empty value into an empty
     * string; saveTask sends it only when non-empty.
     */
    private String introduceUrl;// 介绍图片地址
    /**
     * Set only from an existing meal or a finished upload; btnSave refuses to save while it is
     * empty.
     */
    private String coverUrl = ""; // 封面地址
    private String uploadedDetailsUrl = ""; // 上传详情页地址
    private String detailsImagePath; // 当前选中详情页图片路径
    /**
     * Path of the most recent pick, whichever slot it was for; startUpload uploads this file, so a
     * second pick before credentials arrive replaces it.
     */
    private String currentImagePath;

    private Activity activityContext;
    /**
     * Set by the two click handlers before the picker opens, and read in onImageSelected to route
     * the chosen path.
     */
    private boolean pickingDetailsPage; // 是否正在选择详情页（否则是封面）
    private ImagePicker imagePicker;
    /**
     * Replaced by a fresh queue on every upload, each holding one task.
     */
    private OssUploadQueue uploader; // 上传队列

    /**
     * Null when adding a new meal; when present, the screen starts in edit mode and its mealId is
     * sent with the save.
     */
    @Extra("standardList")
    StandardList standardList;

    /**
     * Builds a new picker for each pick: the cover branch passes 710 and 460 to enableCrop, and
     * the introduction branch enables compression instead.
     */
    private void setupImagePicker(boolean isCover) {

        if (isCover) {
            ImagePicker picker = ImagePicker.create(this);
            picker.enableCrop(710, 460);
            imagePicker = picker;
        } else {
            ImagePicker picker = ImagePicker.create(this);
            picker.enableCompress(3);
            picker.setCompressLarge(true);
            imagePicker = picker;
        }
        // Registered after either branch, so onImageSelected on this activity receives the result
        // of whichever picker was built.
        imagePicker.setCallback(this);
    }


    /***
     * 设置图片封面
     */
    private void showCoverImage() {
        clAddCoverNull.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        Glide.with(this).load(coverUrl).into(ivCover);
        ivDeleteImg.setVisibility(View.VISIBLE);
    }

    /***
     * 设置图片介绍
     */
    private void showIntroduceImage(){
        // An empty or null URL resets the slot to its placeholder, which also turns null into an
        // empty string.
        if(TextUtils.isEmpty(introduceUrl)){
            clearIntroduceUrl();
        }else{
            clDetailsPageNull.setVisibility(View.GONE);
            ivIntroduceUrl.setVisibility(View.VISIBLE);
            Glide.with(this).load(introduceUrl).into(ivIntroduceUrl);
            ivDeleteHtml.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 移除封面
     */
    private void clearCoverImage() {
        // Clearing the URL makes btnSave reject the form until a new cover finishes uploading.
        coverUrl = "";
        clAddCoverNull.setVisibility(View.VISIBLE);
        ivCover.setVisibility(View.GONE);
        ivDeleteImg.setVisibility(View.GONE);

    }

    /**
     * 移除介绍
     */
    private void clearIntroduceUrl() {
        introduceUrl = "";
        clDetailsPageNull.setVisibility(View.VISIBLE);
        ivIntroduceUrl.setVisibility(View.GONE);
        ivDeleteHtml.setVisibility(View.GONE);

    }


    /**
     * 初始化上传队列
     * */
    private void startUpload(AliAuth aliAuth) {
        // The queue takes the fresh credentials and reports back through this activity's
        // UploadCallback methods.
        uploader = new OssUploadQueue(activityContext, aliAuth, this);
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(currentImagePath),"tormedex-image");
        uploader.enqueue(task);
    }


    private Task<AliAuth> authTask;
    private AliAuth aliAuth;

    @Override
    public void onImageSelected(String path) {
        // A zero size is treated as a failed pick: no path is stored and no upload starts.
        if (FileSizeUtils.getFileSize(path, 2) > 0.0) { //文件大小是否大于 0
            if (!pickingDetailsPage) {
                coverImagePath = path;
            } else {
                detailsImagePath = path;
            }

            // Every accepted pick fetches new credentials before uploading, so the loading dialog
            // stays up until authTask delivers.
            currentImagePath = path;
            showLoadingDialog();
            executeTasks(authTask);
        } else {
            showMessage("选择图片失败！");
        }
    }


    private Task<BaseResponse> saveTask;

    private String mealName;
    private String mealDescription;

    @Override
    protected void initView() {

        activityContext = this;
        mSimpleToolBar.setBackListener(this);
        // Called before the extra is read, so a new meal shows the empty introduction placeholder
        // and introduceUrl becomes an empty string.
        showIntroduceImage();

        // Edit mode changes the title here, so the title check below picks the edit session code.
        if (standardList != null) {
            mSimpleToolBar.setTitleText("修改套餐");
            coverUrl = standardList.getCover();
            showCoverImage();
            introduceUrl = standardList.getIntroduceUrl();
            showIntroduceImage();
            tvPackageNameC.setText(standardList.getMealName());
            etDescribe.setText(standardList.getMealDes());
        }

        // The visible title is the only record of add versus edit mode, so it decides which
        // session task starts.
        if (mSimpleToolBar.getTitleView().getText().equals("修改套餐")) {
            new EscortSession("c3wobb").initTask();
        } else if (mSimpleToolBar.getTitleView().getText().equals("添加套餐")) {
            new EscortSession("9a969m").initTask();
        }

    }

    @Override
    protected void initData() {
        // compute builds the credentials and deliverResult receives them, dismissing the loading
        // dialog before checking the outcome.
        authTask = new Task<AliAuth>() {

            @Override
            public AliAuth compute() {
                return  TextUtils.isEmpty("http://eoms.example") ? ModelUtils.buildModel(AliAuth.class) :
                        (AliAuth) new SecureRequest(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(AliAuth data) {
                dismissLoadingSafe();
                // Only on success are the credentials copied into a new AliAuth and the upload
                // started; on failure the picked image stays unuploaded and no message is shown.
                if (data.isSuccess()) {
                    aliAuth = new AliAuth();
                    aliAuth.setAccessKeyId(data.getAccessKeyId());
                    aliAuth.setAcessKeySecret(data.getAccessKeySecret());
                    aliAuth.setSecurityToken(data.getSecurityToken());
                    aliAuth.setExpiration(data.getExpiration());
                    startUpload(aliAuth);
                }
            }
        };

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // mealId is included only when editing an existing meal.
                    if(standardList!=null){
                        params.put("mealId", standardList.getMealId());
                    }
                    params.put("cover", coverUrl);
                    params.put("mealName", mealName);
                    params.put("mealDes", mealDescription);
                    // The introduction image is optional, so an empty URL is left out rather than
                    // sent blank.
                    if(!TextUtils.isEmpty(introduceUrl)) {
                        params.put("introduceUrl", introduceUrl);
                    }
                    response = new SecureRequest(BaseResponse.class).execute(
                            "http://eoms.example/api/immediately/service/save/setmeal",
                            params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                // Two tagged events let listening screens refresh before this one closes; on
                // failure the server message is shown and the form stays open.
                if (data.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "ADD_MODIFY_PACKAGE_RETURN_REFRESH");
                    EventBus.getDefault().post(new Object(), "REFRESH_STANDARD_PACKAGE_DETAILS");
                    finish();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @OnClick
    void btnSave() {

        // Checks run in the order cover, name, description and stop at the first failure, so only
        // one message appears; trimming makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(coverUrl)) {
            showMessage("请添加封面图！");
            return;
        }

        String name = tvPackageNameC.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入套餐名称！");
            return;
        }
        // Kept in fields because saveTask reads them when it runs.
        mealName = name;

        String des = etDescribe.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            showMessage("请输入套餐描述！");
            return;
        }
        mealDescription = des;

        showLoadingMessage("");
        executeTasks(saveTask);

        // The session task starts right after the save is queued, whether or not the save later
        // succeeds.
        if (mSimpleToolBar.getTitleView().getText().equals("修改套餐")) {
            new EscortSession("bp43du").initTask();
        } else if (mSimpleToolBar.getTitleView().getText().equals("添加套餐")) {
            new EscortSession("q2svwi").initTask();
        }

    }

    @OnClick
    void clAddCoverNull() {// 点击空的封面
        // The flag must be set before the pick, since onImageSelected reads it to decide which
        // path field to fill.
        pickingDetailsPage = false;
        setupImagePicker(true);
        imagePicker.pickImage();
    }

    @OnClick
    void clDetailsPageNull() {// 点击空图片介绍
        pickingDetailsPage = true;
        setupImagePicker(false);
        imagePicker.pickImage();
    }

    @OnClick
    void ivDeleteHtml() {// 移除图片介绍
        clearIntroduceUrl();
    }

    @OnClick
    void ivDeleteImg() {// 移除封面图片
        clearCoverImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back through the activity; forwarding is skipped before any picker
        // has been built.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Upload failures are not reported to the user; the loading dialog was already dismissed when
     * the credentials arrived.
     */
    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String message) {

    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String resUrl) {
        // The finished file is matched against the stored paths, cover first; a result that
        // matches neither, such as an image since replaced by a newer pick, changes nothing.
        if (coverImagePath.equals(task.getFile().toString())) { // 判断是否是当前路径的照片。
            coverUrl = resUrl;
            showCoverImage();
        } else if (detailsImagePath.equals(task.getFile().toString())) {// 判断是否是当前路径的照片。
            uploadedDetailsUrl = resUrl;
            introduceUrl = resUrl;
            showIntroduceImage();
        }
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {

    }

    @Override
    public void onCompleted(boolean hasFailure) {

    }

    /**
     * Nothing is shown while the picker compresses.
     */
    @Override
    public void onCompressStart() {

    }



}
