/*
 * Edits the signed-in manager's profile and saves it with one request: avatar, name, gender,
 * birthday, a profile text of at most 500 characters, and an introduction video.
 * MediaUploadPresenter2 loads the cached User into onUserLoaded, supplies upload credentials
 * through onAuth, shows the pickers and dialogs, and receives activity results. The avatar is
 * uploaded through OssUploader as soon as it is picked, and its URL is written into user. A picked
 * video is uploaded through OssUploadQueue only when the menu is pressed; its onSuccess then calls
 * saveUserInfo. Leaving compares the edited user with the JSON copy stored under userToStr and
 * asks for confirmation when they differ.
 */
package com.tormedex.manager.activitys.information;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.Gender;
import com.tormedex.manager.contract.AliAuthView2;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.User;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.MediaUploadPresenter2;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.MediaUploadManager.UploadCallback;
import com.tormedex.manager.utils.MediaUploadManager.OssUploader;
import com.tormedex.manager.view.JiaoZiVideoPlayer.ConciseVideo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.CustomDialog;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.manager.view.VideoEventLogger;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_personal_information)
public class PersonalInformationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, AliAuthView2
        , TextWatcher, BottomMenuDialog.BottomMenuListener, ImagePicker.ImagePickCallback, UploadCallback, OssUploadQueue.UploadCallback, View.OnClickListener, View.OnTouchListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioButton rb_female;
    @BindView
    RadioButton rb_male;
    @BindView
    CircleImageView mMain_user_head;
    @BindView
    RadioGroup mCareTypeGroup;
    @BindView
    EditText ed_actual_name;
    @BindView
    TextView tv_birthday_time;
    @BindView
    EditText et_personal_profile;
    @BindView
    TextView mTv_num;
    @BindView
    ConciseVideo video_player;
    @BindView
    ConstraintLayout cl_add_video;
    @BindView
    RelativeLayout rl_video_modify;

    /**
     * Set in onUserLoaded and edited in place by the listeners and pickers; the save task reads
     * its fields, and handleExit compares it with the cached copy, so it must be loaded before
     * either runs.
     */
    private User user;
    private MediaUploadPresenter2 presenter;
    private ImagePicker imagePicker;
    private OssUploadQueue uploader;

    private ProgressDialog progressDialog;

    /**
     * Kept after an avatar upload so the retry dialog can send the same path again;
     * onImageSelected clears it first, so it holds one path.
     */
    List<String> imagePaths = new ArrayList();
    Task<BaseResponse> saveCallback;
    /**
     * True from a video pick until that video's upload succeeds.
     */
    private boolean videoChanged;
    /**
     * Start date for the date picker; onUserLoaded copies it from user, and tv_birthday_time
     * replaces a zero with the current time.
     */
    private long birthday;
    private ConfirmPopup2 popupWindow;

    private boolean canScrollText(EditText textView) {
        // Compares the laid-out text height with the view's inner height, which is its height
        // minus the compound top and bottom padding.
        int vPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        int viewH = textView.getHeight() - vPadding;
        int contentH = textView.getLayout().getHeight();
        if (contentH - viewH == 0) {
            //如果contentH与viewH相等，则说明EditText的文字全部显示出来了，无需滚动
            return false;
        }
        int scrollY = textView.getScrollY();
        int scrollH = contentH - viewH;
        // Example: contentH 300 and viewH 200 give scrollH 100; at scrollY 0 the test 0 < 99
        // holds, so the method returns true.
        if (scrollY > 0 || scrollY < scrollH - 1) {
            return true;
        }
        return false;
    }

    private void saveUserInfo() {
        String actualName = ed_actual_name.getText().toString();
        user.setActualName(actualName);
        String personalProfile = et_personal_profile.getText().toString();
        user.setPersonalProfile(personalProfile);
        // The birthday is checked through the label text, because onUserLoaded shows this
        // placeholder for a zero birthday.
        if (tv_birthday_time != null && tv_birthday_time.getText().toString().equals("请选择")) {
            showMessage("请选择生日!");
            return;
        } else {
            // The loading dialog is dismissed in saveCallback.deliverResult.
            showLoadingDialog();
            executeTasks(saveCallback);
            new EscortSession("p9bxht").initTask();
        }
    }

    private void initListeners() {
        et_personal_profile.addTextChangedListener(this);
        et_personal_profile.setOnTouchListener(this);
        // Writes the enum name into user as soon as a button is checked; any other id leaves the
        // gender unchanged.
        mCareTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female:
                        user.setGender(Gender.FEMALE.name());
                        break;
                    case R.id.rb_male:
                        user.setGender(Gender.MALE.name());
                        break;
                }
            }
        });

        // Results reach onImageSelected only because onActivityResult forwards them to this
        // picker; images are cropped to 600 by 600.
        imagePicker = ImagePicker.create(this);
        imagePicker.enableCompress(3);
        imagePicker.enableCrop(600, 600);
        imagePicker.setCallback(this);

    }

    private void showVideo(String videoPath) {
        video_player.setUp(videoPath, "", 0, JZMediaExo.class);
        // Glide's frame is in microseconds, so the poster is the frame at 4 s.
        Glide.with(this).setDefaultRequestOptions(new RequestOptions().frame(4000000).centerCrop())
                .load(videoPath).into(video_player.posterImageView);
    }

    private void showHeadImage(String headImage) {
        if (mMain_user_head != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.loading);
            Glide.with(this).load(headImage).apply(options).into(mMain_user_head);
        }
    }

    private void updateVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            // user's videoUrl is kept in step with what is shown, so an empty value also clears it
            // for the save request.
            user.setVideoUrl("");
            rl_video_modify.setVisibility(View.GONE);
            cl_add_video.setVisibility(View.VISIBLE);
        } else {
            user.setVideoUrl(videoUrl);
            rl_video_modify.setVisibility(View.VISIBLE);
            cl_add_video.setVisibility(View.GONE);
            showVideo(videoUrl);
        }
    }

    private void handleExit() {
        // The two text fields are copied into user only here and in saveUserInfo, so they must be
        // copied before the comparison.
        String actualName = ed_actual_name.getText().toString();
        user.setActualName(actualName);
        String personalProfile = et_personal_profile.getText().toString();
        user.setPersonalProfile(personalProfile);

        String userStr = UserPrefs.getString("userToStr");
        User savedUser = new Gson().fromJson(userStr, User.class);
        // Relies on User.equals to compare the edited user with the copy parsed by Gson from the
        // cached JSON.
        boolean unchanged = savedUser.equals(user);
        if (popupWindow != null && !unchanged && mSimpleToolBar.getMoreEnable()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            finish();
        }
    }

    private void uploadVideo(String videoPath) {
        if (uploader == null) {
            showMessage("上传失败");
            presenter.loadAliAuth();
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.initView();
        // Progress, success and failure come back to this activity's onProgress, onSuccess and
        // onFailure.
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(videoPath), "tormedex-vedio");
        uploader.enqueue(task);

    }

    @Override
    public void onHeadImageUrl(String headImg) {
        showHeadImage(headImg);
    }


    @Override
    public void onImageSelected(String imagePath) {
        showLoadingDialog();
        imagePaths.clear();
        imagePaths.add(imagePath);
        // The loading dialog stays up until onUploadFinished runs with the result.
        OssUploader.getInstance().upload(ApiUrls.imageBucket, null, imagePaths, this);
    }

    @Override
    public void onUploadFinished(Map<String, Object> response, List<String> keys) {
        // Each returned value is cast to a String and set as the cover, so with several entries
        // the last one wins; only one path is queued here.
        if (!response.isEmpty()) {
            dismissLoadingSafe();
            for (Map.Entry<String, Object> entry : response.entrySet()) {
                String url = (String) entry.getValue();
                Log.i("dev", "头像上传成功返回的地址: " + url);
                user.setCover(url);
                presenter.notifyHeadImageUrl(url);
            }

        } else {
            dismissLoadingSafe();
            final CustomDialog.Builder builder = new CustomDialog.Builder(PersonalInformationActivity.this);
            builder.setMessage("头像上传失败，是否重试？");
            builder.setTitle("提示");
            // "Yes" uploads the same imagePaths again with this activity as callback; "No" cancels
            // every pending OssUploader upload.
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OssUploader.getInstance().upload(ApiUrls.imageBucket, null, imagePaths, PersonalInformationActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    OssUploader.getInstance().cancelAll();
                }
            });
            builder.create().showFullWidth(PersonalInformationActivity.this);
        }
    }

    @Override
    public void onBirthdaySelected(long birthday) {
        if (tv_birthday_time != null) {
            tv_birthday_time.setText(DateUtil2.formatDateTime(birthday, DateUtil2.datePattern));
            // The label and user are updated together, so the "please select" check in
            // saveUserInfo passes after any pick.
            user.setBirthday(birthday);
        }
    }

    @Override
    public void loadUser() {
        presenter.loadUserFromCache();
    }

    @Override
    public void MenuClick(View v) {
        // A picked local file is uploaded first and saving continues from onSuccess; otherwise
        // saveUserInfo runs directly. This screen's threshold is 150.
        if (!TextUtils.isEmpty(user.getVideoUrl()) && videoChanged) {
            Jzvd.releaseAllVideos();
            double fileSize = FileSizeUtils.getFileSize(user.getVideoUrl(), 3);
            if (fileSize < 150) {
                uploadVideo(user.getVideoUrl());
            } else {
                presenter.compressVideo(user.getVideoUrl());
            }
        } else {
            saveUserInfo();
        }
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double progress) {
        // The progress value is truncated to an int for display.
        progressDialog.updateProgress((int) progress, "上传媒体文件");
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        initListeners();
        // Shared presenter: registered here and removed in onDestroy. The cached user is requested
        // before anything reads user, and credentials before any upload.
        presenter = MediaUploadPresenter2.getInstance();
        presenter.addView(this);
        //初始化用户信息
        presenter.loadUserFromCache();
        presenter.loadAliAuth();
        popupWindow = new ConfirmPopup2(this, this);
        popupWindow.showFireMessage(4);
        new EscortSession("wh5bsq").initTask();
    }

    @Override
    protected void initData() {
        saveCallback = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                // By the time this runs after an upload, cover and videoUrl hold remote addresses,
                // not local paths.
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("actualName", user.getActualName());
                userMap.put("cover", user.getCover());
                userMap.put("gender", user.getGender());
                userMap.put("birthday", user.getBirthday());
                userMap.put("personalProfile", user.getPersonalProfile());
                userMap.put("videoUrl", user.getVideoUrl());

                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.updateMangerInfo, userMap, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // On success the edited user is written back through the presenter before
                // finishing; on failure only the loading dialog is dismissed.
                if (result.isSuccess()) {
                    presenter.saveUser(user);
                    finish();
                }
            }
        };
    }

    @OnClick
    void cl_add_video() {
        presenter.showVideoPickerDialog();
    }

    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        //头像
        showHeadImage(user.getCover());
        //真实姓名
        if (ed_actual_name != null)
            ed_actual_name.setText(user.getActualName());
        // A gender matching neither enum name leaves both buttons unchecked.
        if (rb_male != null && rb_female != null) {
            //性别
            if (user.getGender().equals(Gender.MALE.name())) {
                rb_male.setChecked(true);
            } else if (user.getGender().equals(Gender.FEMALE.name())) {
                rb_female.setChecked(true);
            } else {
                rb_male.setChecked(false);
                rb_female.setChecked(false);
            }
        }
        //出生日期
        birthday = user.getBirthday();
        if (tv_birthday_time != null) {
            // Zero means no birthday, so the placeholder is shown, and saveUserInfo refuses it
            // until a date is picked.
            if (user.getBirthday() == 0) {
                tv_birthday_time.setText("请选择");
            } else {
                tv_birthday_time.setText(DateUtil2.formatDateTime(user.getBirthday(), DateUtil2.datePattern));
            }
        }
        //个人简介
        if (et_personal_profile != null)
            et_personal_profile.setText(user.getPersonalProfile());
        //视频介绍
        updateVideo(user.getVideoUrl());
    }

    @Override
    public void onAuth(AliAuth authDto) {
        // Until this runs, uploader is null and uploadVideo fails and asks for credentials again.
        uploader = new OssUploadQueue(this, authDto, this);
    }

    @Override
    public void onTagSelected(String key) {

    }

    @Override
    public void onFirstOption() {
        // Bottom-menu options: first picks from storage, second takes a photo, third hands the
        // screen to VideoEventLogger.
        imagePicker.pickImage();
    }

    @OnClick
    void iv_delete() {
        // Playback is released before the presenter clears the selected video.
        Jzvd.releaseAllVideos();

        presenter.clearSelectedVideo();
    }

    @Override
    public void onVideoPicked(String videoPath) {
        updateVideo(videoPath);
        videoChanged = true;
    }

    @OnClick
    void mMain_user_head() {
        presenter.showAvatarDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker and the presenter receive every result and act on their own request
        // codes.
        imagePicker.onActivityResult(requestCode, resultCode, data);

        MediaUploadPresenter2.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        handleExit();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm button of the leave-without-saving popup.
        if (viewId == R.id.mSure) {
            //确认退出编辑
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeView(this);
        // Stops any running video upload queue along with detaching from the shared presenter.
        if (uploader != null) uploader.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the raw length. Once the trimmed text exceeds 500, the raw text is cut
        // to its first 500 characters and the cursor is put at the end. For example, 505
        // characters become 500, and setText re-enters this method with that length.
        mTv_num.setText("" + s.length());
        if (s.toString().trim().length() > 500) {
            et_personal_profile.setText(s.toString().substring(0, 500));
            et_personal_profile.setSelection(500);
            showMessage("您最多能输入500个字");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_personal_profile) {
            if (canScrollText(et_personal_profile)) {
                // While the text can scroll, the parent is told not to intercept, so drags scroll
                // the EditText; on ACTION_UP interception is allowed again.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

            }
        }

        // Returning false lets the EditText handle the touch as usual.
        return false;
    }

    @Override
    public void onCompleted(boolean compressed) {

    }

    @Override
    public void showAliAuthMessage(String videoUrl) {
        // A video path handed back by the presenter takes the same upload path as MenuClick.
        uploadVideo(videoUrl);
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onThirdOption() {
        VideoEventLogger.onVideo(this);
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        progressDialog.dismiss();
        Log.i("dev", "上传成功的视频地址: " + url);
        // The remote address replaces the local path before saving, and clearing videoChanged
        // stops the next menu press from uploading again.
        user.setVideoUrl(url);
        videoChanged = false;
        saveUserInfo();
    }

    @OnClick
    void tv_birthday_time() {
        if (birthday == 0) {
            // Without a stored birthday, the picker opens at the current time.
            birthday = ClockTimer.getInstance().getTime();
        }
        presenter.showDatePicker(birthday);
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        // user keeps the local path and videoChanged stays true, so the next menu press retries
        // the upload.
        showMessage("上传失败" + error);
        progressDialog.dismiss();

    }

    @Override
    public void onSecondOption() {
        imagePicker.takePhotoWithPermission();
    }

    /**
     * The toolbar's back arrow leaves the screen as the back key does, asking first when there are
     * unsaved changes.
     */
    @Override
    public void BackClick(View v) {
        handleExit();
    }
}
