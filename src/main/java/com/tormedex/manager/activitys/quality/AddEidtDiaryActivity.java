/*
 * Lets the user create or edit a recovery diary entry with a chosen patient, text and up to nine
 * pictures, then submits it to the server. Pictures come from the camera screen through an
 * EventBus tag or from the album through onActivityResult. addPicture compresses each one and
 * inserts it into pictureItems ahead of a trailing empty add tile. On submit, local pictures are
 * uploaded first through OssUploader, and its callback onUploadFinished fills uploadedPictures and
 * then runs saveDiaryTask; without local pictures the save runs directly. Removed remote pictures
 * are deleted through deleteRemotePicturesTask, and a successful save posts "ADD_DIARY" before
 * closing.
 */
package com.tormedex.manager.activitys.quality;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.lib.base.compress.CompressListener;
import core.lib.base.compress.ImageCompressor;
import lib.core.kit.dialog.ActionSheet;
import lib.core.kit.dialog.ViewHolderListener;
import app.task.Task;
import app.base.kit.util.AlbumUtils;
import app.sysinfo.FileListUtils;
import app.ui.ByteLimitWatcher;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.common.TakePictureActivity;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.PictureItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.model.Patient;
import com.tormedex.manager.model.Picture;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.MediaUploadManager.OssUploader;
import com.tormedex.manager.utils.MediaUploadManager.UploadCallback;
import com.tormedex.manager.view.CustomDialog;
import com.tormedex.manager.view.ImagePreviewDialog;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.single.NoScrollGridView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_add_diary)
public class AddEidtDiaryActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, DragSwipeListener, ViewHolderListener, UploadCallback {

    //退出按钮
    @BindView
    SimpleToolBar mSimpleToolBar;
    //选择病患
    @BindView
    RelativeLayout mChosePatient;
    //病患名字
    @BindView
    TextView mPatientName;
    //日志
    @BindView
    NOPasteEditText mContent;
    //图片
    @BindView
    NoScrollGridView mPictureGrid;

    /**
     * Null on entry means a new diary; initView then replaces it with an empty Diary, so it is
     * non-null from then on and orderId can be read from it.
     */
    @Extra
    Diary diary;
    BaseAdapter pictureAdapter;
    Task<BaseResponse> deleteRemotePicturesTask;
    Task<BaseResponse> saveDiaryTask;
    /**
     * Grid data: picture paths or URLs followed by one empty string that the grid shows as the add
     * tile, so the real picture count is size - 1.
     */
    List<String> pictureItems = new ArrayList<>();
    /**
     * URLs of server-side pictures the user removed; cleared only after the delete request reports
     * success.
     */
    List<String> removedRemotePictures = new ArrayList<>();
    ImagePreviewDialog previewDialog;
    /**
     * Local file paths added on this screen that still have to be uploaded before the diary is
     * saved.
     */
    List<String> newPicturePaths = new ArrayList<>();
    ActionSheet actionSheet;
    /**
     * Name and URL pairs produced by the upload, sent as "pictures" with the save request.
     */
    List<Picture> uploadedPictures = new ArrayList<>();

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Submits after checking that a patient was chosen and the text is not blank. The menu button
     * stays disabled for the whole submit so a second tap cannot start another upload or save;
     * saveDiaryTask's result or an upload failure re-enables it.
     */
    @Override
    public void MenuClick(View v) {
        if (TextUtils.isEmpty(diary.getOrderId())) {
            showMessage("请选择病患");
            return;
        }
        if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
            showMessage("请输入日志内容");
            return;
        }
        if (newPicturePaths.size() > 0) {
            // Cleared so that a second submit after a failed save does not also carry the previous
            // upload's entries.
            uploadedPictures.clear();
            showLoadingDialog();
            mSimpleToolBar.setMoreEnable(false);
            // Passing this as the callback makes onUploadFinished continue the submit; null is
            // given for the already-uploaded map because nothing has been uploaded yet.
            OssUploader.getInstance().upload(ApiUrls.imageBucket, null, newPicturePaths, this);
        } else {
            mSimpleToolBar.setMoreEnable(false);
            if (removedRemotePictures.size() > 0)
                executeTasks(deleteRemotePicturesTask);
            showLoadingDialog();
            executeTasks(saveDiaryTask);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        pictureAdapter = new HolderAdapter<>(pictureItems, PictureItem.class, this);
        mPictureGrid.setAdapter(pictureAdapter);
        previewDialog = new ImagePreviewDialog(this, true);
        // A null extra means add mode: the patient row is clickable and the grid starts with only
        // the add tile.
        if (diary == null) {
            mPatientName.setText("选择");
            pictureItems.add("");
            pictureAdapter.notifyDataSetChanged();
            mSimpleToolBar.setTitleText("新增康复日记");
            diary = new Diary();
            mChosePatient.setClickable(true);
        } else {
            mChosePatient.setClickable(false);
            mPatientName.setText(diary.getPatientName());
            // Edit mode puts the existing remote pictures in front of the add tile, and the
            // patient cannot be changed.
            pictureItems.addAll(Arrays.asList(diary.getPictures()));
            pictureItems.add("");
            pictureAdapter.notifyDataSetChanged();
            mContent.setText(diary.getContent());
            mSimpleToolBar.setTitleText("编辑康复日记");
        }
        // Attaches a ByteLimitWatcher with a limit of 400 and the hint it shows to the user.
        mContent.addTextChangedListener(new ByteLimitWatcher(this, mContent, 400, "最多输入200个文字"));
        // Option 0 is the camera and option 1 the album, matching the cases in onActionSheetClick.
        actionSheet = new ActionSheet(null, null, "取消", null,
                new String[]{"拍照", "相册"},
                this, ActionSheet.Style.ActionSheet, this, null);
        // Pairs with the unregister in onDestroy; it lets chosePatient and takePicture receive
        // their tagged events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Sends removedRemotePictures to the delete endpoint; with an empty list it skips the
        // request and returns an unsuccessful response, so deliverResult leaves the list
        // untouched.
        deleteRemotePicturesTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map<String, Object> map = new HashMap<>();
                if (removedRemotePictures.size() > 0) {
                    map.put("pictures", removedRemotePictures);
                    return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.aliDelAccess, map, UserPrefs.getDesToken());
                } else {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(false);
                    return response;
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Clearing only on success keeps failed URLs queued, so the next run of this task
                // sends them again together with any newly removed ones.
                if (result.isSuccess())
                    removedRemotePictures.clear();

            }
        };

        // Builds the add-or-update request: cId identifies the diary, orderId the patient, and
        // "pictures" is included only when an upload produced entries.
        saveDiaryTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map<String, Object> map = new HashMap<>();
                if (diary == null) {
                    map.put("cId", "");
                } else {
                    map.put("cId", diary.getcId());
                }
                map.put("orderId", TextUtils.isEmpty(diary.getOrderId()) ? "" : diary.getOrderId());
                map.put("content", mContent.getText().toString().trim());
                if (uploadedPictures.size() > 0) {
                    map.put("pictures", uploadedPictures);
                }
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.addOrUpdateEscortDiary, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // Re-enables the menu whatever the outcome, so a failed save can be submitted
                // again.
                dismissLoadingSafe();
                mSimpleToolBar.setMoreEnable(true);
                if (response.isSuccess()) {
                    if (diary == null) {
                        showMessage("新增成功");
                    } else {
                        showMessage("编辑成功");
                    }
                    // Subscribers to the "ADD_DIARY" tag are notified, with an empty object as
                    // payload, before the screen closes.
                    EventBus.getDefault().post(new Object(), "ADD_DIARY");
                    finish();
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    @Override
    public void onActionSheetClick(Object sheet, int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(this, TakePictureActivity.class);
                // The purpose extra carries the same string as the takePicture subscriber tag
                // under which the photo path comes back.
                intent.putExtra("purpose", "DIARY_PICTURE");
                startActivity(intent);
                break;
            case 1:
                AlbumUtils.openAlbum(this);
                break;
        }
    }

    @Subscriber(tag = "CHOSE_PATIENT")
    void chosePatient(Patient patient) {//选择病患
        // Null events are ignored; otherwise the chosen patient's orderId is what MenuClick checks
        // and saveDiaryTask sends.
        if (patient != null) {
            mPatientName.setText(patient.getName());
            diary.setOrderId(patient.getOrderId());
        }
    }

    @OnClick
    void mChosePatient() {//选择病患
        startActivity(new Intent(this, PatientsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only album results are handled here; camera photos arrive through the "DIARY_PICTURE"
        // event instead.
        if (resultCode == Activity.RESULT_OK && requestCode == AlbumUtils.REQUEST_ALBUM) {
            Uri uri = data.getData();
            //添加图片
            addPicture(new File(FileListUtils.getFilePathFromUri(uri, this)).getPath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscriber(tag = "DIARY_PICTURE")
    void takePicture(String filePath) {
        // An empty path means the photo was not saved, so the user sees an error and nothing is
        // added.
        if (!TextUtils.isEmpty(filePath)) {
            addPicture(filePath);
        } else {
            showMessage("保存失败");
        }
    }

    /**
     * Compresses the image at filePath and inserts the result into the grid before the add tile,
     * also recording it for upload. If compression reports success but its file is missing, or
     * fails while the source still exists, the uncompressed source is used instead.
     */
    private void addPicture(String filePath) {
        showLoadingDialog();
        final File photoFile = new File(filePath);
        ImageCompressor compress = ImageCompressor.with(this);
        compress.load(photoFile);
        compress.setCompressLevel(3);
        compress.setTargetDir(AppConstants.empty);
        compress.setCompressListener(new CompressListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                dismissLoadingSafe();
                if (file.exists()) {
                    // pictureItems includes the add tile, so at size 9 (eight pictures) the ninth
                    // is accepted; at size 10 (nine pictures) the new file is deleted and a
                    // message is shown.
                    if (pictureItems.size() <= 9) {
                        // Index size - 1 puts the picture just before the add tile, keeping the
                        // tile last.
                        pictureItems.add(pictureItems.size() - 1, file.getPath());
                        pictureAdapter.notifyDataSetChanged();
                        newPicturePaths.add(file.getPath());
                    } else {
                        file.delete();
                        showMessage("最多添加9张图片");
                    }
                } else {
                    if (pictureItems.size() <= 9) {
                        pictureItems.add(pictureItems.size() - 1, photoFile.getPath());
                        pictureAdapter.notifyDataSetChanged();
                        newPicturePaths.add(photoFile.getPath());
                    } else {
                        photoFile.delete();
                        showMessage("最多添加9张图片");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingSafe();
                if (photoFile.exists()) {
                    if (pictureItems.size() <= 9) {
                        pictureItems.add(pictureItems.size() - 1, photoFile.getPath());
                        pictureAdapter.notifyDataSetChanged();
                        newPicturePaths.add(photoFile.getPath());
                    } else {
                        photoFile.delete();
                        showMessage("最多添加9张图片");
                    }
                }
            }
        });
        compress.launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The menu is disabled while a submit is in progress, so leaving during one cancels any
        // uploads still running.
        if (!mSimpleToolBar.getMoreEnable())
            OssUploader.getInstance().cancelAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open action sheet instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && actionSheet.isShowing()) {
            actionSheet.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * action 0 opens the camera/album sheet, 1 previews the picture at position, and 2 removes it.
     */
    @Override
    public void onItemMove(int position, int action) {
        UiUtils.hideKeyboard(mContent);
        switch (action) {
            case 0:
                actionSheet.show();
                break;
            case 1:
                // The preview receives pictureItems, including the trailing add tile, and opens at
                // the tapped index.
                previewDialog.removeLastImage(pictureItems);
                previewDialog.setImageIndex(position);
                previewDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 2:
                String url = pictureItems.get(position);
                // Entries containing "http" are treated as server pictures and deleted remotely
                // right away; others are local paths that only need removing from the upload
                // queue.
                if (url.indexOf("http") != -1) {
                    removedRemotePictures.add(pictureItems.get(position));
                    if (removedRemotePictures.size() > 0)
                        executeTasks(deleteRemotePicturesTask);
                } else {
                    // Every matching path is removed, so duplicates of the same local file are all
                    // dropped from the upload.
                    Iterator<String> it = newPicturePaths.iterator();
                    while (it.hasNext()) {
                        String path = it.next();
                        if (url.equals(path)) {
                            it.remove();
                        }
                    }
                }
                pictureItems.remove(position);
                pictureAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemSwipe(int position) {
        AdapterUtils.setupDrag(this, position);
    }

    @Override
    public void onUploadFinished(Map<String, Object> uploadedPictures, List<String> uploadFailedPictures) {
        dismissLoadingSafe();
        if (uploadFailedPictures.size() <= 0) {
            Iterator<Map.Entry<String, Object>> iterator = uploadedPictures.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Picture picture = new Picture();
                picture.setName(entry.getKey());
                picture.setUrl(String.valueOf(entry.getValue()));
                this.uploadedPictures.add(picture);
            }
            showLoadingDialog();
            executeTasks(saveDiaryTask);
        } else {
            // On any failure the user chooses: retry, which hands the uploaded map and the failed
            // list back to the uploader, or cancel all uploads and close without saving.
            mSimpleToolBar.setMoreEnable(true);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("图片上传失败，是否重试？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSimpleToolBar.setMoreEnable(false);
                    OssUploader.getInstance().upload(ApiUrls.imageBucket, uploadedPictures, uploadFailedPictures, AddEidtDiaryActivity.this);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OssUploader.getInstance().cancelAll();
                    AddEidtDiaryActivity.this.finish();
                }
            });
            builder.create().showFullWidth(this);
        }
    }
}
