/*
 * Lets a manager view, replace or remove a nurse's introduction video and save the result to the
 * server. Picking a video stores its local path in nurseVideoUrl and sets videoChanged and
 * videoModified. The toolbar menu then either uploads the file through an OssUploadQueue, or runs
 * requestCallback directly when there is nothing new to upload. Files not under the size limit are
 * first compressed by VideoPresenter and come back through onVideoCompressed. After an upload,
 * onSuccess swaps in the remote address and runs the same request, which posts an event and
 * finishes when it succeeds.
 */
package com.tormedex.manager.activitys.information;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.AliAuthCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.VideoPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.JiaoZiVideoPlayer.ConciseVideo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_nurse_introduction)
public class NurseIntroductionVideoActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, AliAuthCallback, OssUploadQueue.UploadCallback, View.OnClickListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout cl_add_video;
    @BindView
    RelativeLayout rl_video_modify;
    @BindView
    ConciseVideo video_player;
    /**
     * Created only in onAliAuthLoaded, so it stays null until the presenter has returned
     * credentials.
     */
    private OssUploadQueue uploader;
    private VideoPresenter presenter;
    /**
     * Holds either a remote address or, after a pick, a local file path; an empty value shows the
     * add-video placeholder instead of the player.
     */
    @Extra
    String nurseVideoUrl;
    /**
     * Chooses which endpoint the save request in requestCallback calls.
     */
    @Extra
    boolean onlyShow;
    @Extra
    String nurseName;
    @Extra
    String nurseId;
    private ProgressDialog progressDialog;
    Task<BaseResponse> requestCallback;
    /**
     * True only while nurseVideoUrl is a local file that has not been uploaded; onSuccess clears
     * it, so a later menu press sends the request instead of uploading again.
     */
    private boolean videoChanged;
    /**
     * Set by delete and by pick and never cleared here; handleExit reads it to decide whether
     * leaving needs confirmation.
     */
    boolean videoModified;
    ConfirmPopup2 popupWindow;

    private void showVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            video_player.setUp(url, "", 0, JZMediaExo.class);
            // Glide's RequestOptions.frame takes microseconds, so the poster is the frame at 4 s,
            // cropped to fill the view.
            Glide.with(this).setDefaultRequestOptions(new RequestOptions().frame(4000000).centerCrop()).load(url).into(video_player.posterImageView);
        }
    }

    private void handleExit() {
        // The confirm popup appears only after a change and while the toolbar menu is enabled; its
        // confirm button reaches onClick, which finishes.
        if (popupWindow != null && videoModified && mSimpleToolBar.getMoreEnable()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            finish();
        }
    }

    /**
     * uploader exists only after onAliAuthLoaded; before auth arrives the upload fails and auth is
     * asked for again. Any dialog still showing is dismissed before the field is replaced.
     */
    private void uploadVideo(String url) {
        if (uploader == null) {
            showMessage("上传失败");
            presenter.fetchAuth();
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.initView();
        // Progress, success and failure arrive in onProgress, onSuccess and onFailure, because
        // this activity was passed as the queue's callback.
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(url), "tormedex-vedio");
        uploader.enqueue(task);
    }

    private void refreshVideoView() {
        if (!TextUtils.isEmpty(nurseVideoUrl)) {
            rl_video_modify.setVisibility(View.VISIBLE);
            cl_add_video.setVisibility(View.GONE);
            showVideo(nurseVideoUrl);
        } else {
            cl_add_video.setVisibility(View.VISIBLE);
            rl_video_modify.setVisibility(View.GONE);
        }
    }

    @Override
    public void BackClick(View v) {
        handleExit();
    }

    @Override
    public void MenuClick(View v) {
        // A freshly picked local file must be uploaded before saving; with no video, or with an
        // address already on the server, the save request runs directly. Playback is released
        // before the file is measured.
        if (!TextUtils.isEmpty(nurseVideoUrl) && videoChanged) {
            Jzvd.releaseAllVideos();
            double fileSize = FileSizeUtils.getFileSize(nurseVideoUrl, 3);
            // Under 15 the file is uploaded as it is; otherwise the presenter compresses it first.
            if (fileSize < 15) {
                uploadVideo(nurseVideoUrl);
            } else {
                presenter.compressVideo(nurseVideoUrl);
            }
        } else {
            showLoadingDialog();
            executeTasks(requestCallback);
        }
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // The cast truncates, so a progress of 42.9 shows as 42.
        progressDialog.updateProgress((int) progress, "上传媒体文件");
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(nurseName)) {
            mSimpleToolBar.setTitleText(nurseName + "的视频");
        }
        mSimpleToolBar.setListeners(this, this);
        refreshVideoView();
        presenter = VideoPresenter.getInstance();
        // The presenter is a shared instance, so this view is registered here and removed again in
        // onDestroy.
        presenter.addView(this);
        // Credentials come back through onAliAuthLoaded, which creates the uploader.
        presenter.fetchAuth();

        popupWindow = new ConfirmPopup2(this, this);
        popupWindow.showFireMessage(4);
    }

    @Override
    protected void initData() {
        // Built once here; MenuClick and onSuccess both run it with executeTasks and a loading
        // dialog that deliverResult dismisses.
        requestCallback = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("nurId", nurseId);
                requestBody.put("videoUrl", nurseVideoUrl);

                // Both branches send the nurse id and the current nurseVideoUrl, which is the
                // remote address after an upload; only the non-onlyShow branch adds the function
                // code and calls the other endpoint.
                if (onlyShow) {
                    return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escorterUpdateVedioIntroduce, requestBody, UserPrefs.getDesToken());
                }
                requestBody.put("appFunctionCode", "014002");
                return new SecureRequest<>(BaseResponse.class)
                        .execute(ApiUrls.updateEscorterVedioIntroduce, requestBody, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Screens listening for this tag can refresh before this one closes.
                    EventBus.getDefault().post(new Object(), "NURSE_ADD_VIDEO_SUCCESS");
                    finish();
                } else showMessage(result.getMessage());
            }
        };
    }

    @OnClick
    void cl_add_video() {
        presenter.showPicker();
    }

    @Override
    public void onAliAuthLoaded(AliAuth aliAuth) {
        uploader = new OssUploadQueue(this, aliAuth, this);
    }

    @OnClick
    void iv_delete() {
        Jzvd.releaseAllVideos();
        // videoChanged keeps its value, but MenuClick tests for an empty URL first, so the next
        // save sends an empty videoUrl instead of uploading.
        nurseVideoUrl = "";
        refreshVideoView();
        videoModified = true;
    }

    @Override
    public void onVideoSelected(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            videoChanged = true;
            nurseVideoUrl = videoPath;
            refreshVideoView();
            showVideo(videoPath);
            videoModified = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so picker and compression results can reach onVideoSelected and
        // onVideoCompressed.
        presenter.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is taken there and exit handling is skipped.
        if (Jzvd.backPress()) {
            return;
        }
        handleExit();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm button of the leave-without-saving popup.
        if (viewId == R.id.tv_confirm_back) {
            //确认退出编辑
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter outlives this activity, so the view is detached, and any running upload
        // queue is stopped.
        presenter.removeView(this);
        if (uploader != null) uploader.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onVideoCompressed(String videoPath) {
        // The compressed copy goes through the same upload path as a small file.
        uploadVideo(videoPath);
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        progressDialog.dismiss();
        // From here on nurseVideoUrl is the uploaded address, and the save request sends that
        // address.
        nurseVideoUrl = url;
        videoChanged = false;
        showLoadingDialog();
        executeTasks(requestCallback);
        new EscortSession("7fcjir").initTask();
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        // nurseVideoUrl stays the local path and videoChanged stays true, so pressing the menu
        // again retries the upload.
        showMessage("上传失败" + error);
        progressDialog.dismiss();
    }
}
