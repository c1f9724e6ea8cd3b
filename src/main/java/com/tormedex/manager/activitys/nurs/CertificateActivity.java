/*
 * Shows and edits up to three certificate pictures for the escort whose id arrives as nurId. Each
 * picture has a type key "1", "2" or "3", and each key has its own image view, delete icon and
 * commit label. initData builds the fetch and delete tasks, and initView runs the fetch; its
 * result passes through showCertificate, which fills the views and, when a list was passed in,
 * seeds uploadedPictures. A picture from the camera (through the ADD_CERTIFICATE event) or the
 * album (through onActivityResult) is compressed, and its path is stored in typePaths under
 * currentType, which the tapped commit label sets. The toolbar menu uploads typePaths through
 * MediaUploadManager, and finish reports the results over EventBus.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.lib.base.compress.CompressListener;
import core.lib.base.compress.ImageCompressor;
import lib.core.kit.dialog.ActionSheet;
import lib.core.kit.dialog.ViewHolderListener;
import app.sysinfo.FileListUtils;
import app.base.kit.util.AlbumUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.common.TakePictureActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.model.Picture;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.utils.image.ImageRotator;
import com.tormedex.manager.utils.MediaUploadManager;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.CustomDialog;
import com.tormedex.manager.view.ImagePreviewDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The layout is injected from the annotation. Views are bound by field name, and click handlers
 * are bound by method name, so each handler's name must match its view.
 */
@ContentView(R.layout.activity_certificate)
public class CertificateActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, MediaUploadManager.UploadCallback, ViewHolderListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RelativeLayout rl_c1, rl_c2, rl_c3;
    @BindView
    View line1, line2;
    @BindView
    TextView mEmploy_tv_commit, mNurse_tv_commit, mHealth_tv_commit;
    @BindView
    ImageView mEmploy_iv_img, mNurse_iv_img, mHealth_iv_img;
    @BindView
    ImageView mEmploy_iv_delete, mNurse_iv_delete, mHealth_iv_delete;

    /**
     * Position 0 of the sheet leads to the camera and position 1 to the album; onActionSheetClick
     * handles both.
     */
    ActionSheet actionSheet;
    ImagePreviewDialog photoPopup;
    /**
     * The type key chosen by the last commit-label tap. The compress callbacks read it when
     * storing the new path, and it is empty until a label is tapped.
     */
    String currentType = "";
    /**
     * When false the screen is read-only: initToolbar removes the commit labels, and certificates
     * with an empty url hide their rows.
     */
    @Extra
    boolean isEdit;
    /**
     * Filled by buildPathPictures from typePaths just before an upload. The retry dialog looks
     * failed paths up here again.
     */
    Map<String, Picture> pathPictures = new HashMap<String, Picture>();//本地图片路径对应的图片对象，上传时使用
    /**
     * Its emptiness decides in MenuClick whether an upload starts; the local delete branches drop
     * the type key.
     */
    Map<String, String> typePaths = new HashMap<String, String>();//证书类型对应的本地图片路径
    /**
     * Keyed by type string. It is filled from passed-in certificates and from successful uploads,
     * and deleteTask removes the deleted type.
     */
    Map<String, Picture> uploadedPictures = new HashMap<String, Picture>();//已有或上传成功的证书图片，关闭时通过 EventBus 发出
    List<Certificate> certificates = new ArrayList<Certificate>();//后台返回的当前护工证书
    /**
     * When non-null, its contents replace the fetched list, and finish skips counting server
     * pictures.
     */
    ArrayList<Certificate> editCertificates;//编辑时通过 Intent 传入的证书
    /**
     * Sent as cId by both tasks; when null, no fetch runs.
     */
    @Extra
    String nurId;
    /**
     * Set together with currentType by the commit labels. The compress callbacks draw into it, so
     * a label must be tapped before an image arrives.
     */
    private ImageView currentImageView;//当前进行操作的图片控件
    /**
     * Set after a successful server delete, so MenuClick with nothing pending reports a save and
     * closes.
     */
    boolean saved = false;
    /**
     * This field and deleteType are written by a delete click and read later by
     * deleteTask.compute.
     */
    String deletePictureUrl;
    String deleteType;
    /**
     * Original album or camera files never enter this list, so the delete handlers leave them on
     * disk.
     */
    private final List<String> compressedPaths = new ArrayList<String>();//压缩生成的图片路径，删除时只删除这些文件
    /**
     * Both tasks are created in initData; initView executes them, so it relies on initData having
     * built them.
     */
    Task<CertificatesRes> certificatesTask;
    Task<BaseResponse> deleteTask;


    /**
     * Compresses the picked file at level 3 into AppConstants.empty, with a loading dialog between
     * onStart and the result. The slot takes the compressed file when one exists. Otherwise, or on
     * error, it falls back to the original file if that file exists. Each branch stores the path
     * only while typePaths holds at most three entries; otherwise it deletes the file at hand.
     */
    private void compressImage(final String path) {

        final File imageFile = new File(path);

        ImageCompressor compressor = ImageCompressor.with(this);
        compressor.load(imageFile);
        compressor.setCompressLevel(3);
        compressor.setTargetDir(AppConstants.empty);
        compressor.setCompressListener(new CompressListener() {
            @Override
            public void onSuccess(File file) {
                // Closes the dialog opened in onStart before any branch runs.
                dismissLoadingSafe();
                if (file.exists()) {
                    if (typePaths.size() <= 3) {
                        // The tag holds a local path without "http", which tells the delete
                        // handlers and the preview that this is an unsent picture.
                        currentImageView.setTag(R.id.iv_tag, file.getPath());
                        // ImageRotator builds the bitmap from the file so that it is shown
                        // upright.
                        currentImageView.setImageBitmap(ImageRotator.getRotatedBitmap(file));
                        updateTypeView(true, currentType);
                        typePaths.put(currentType, file.getPath());
                        // Recorded so that a later delete removes this compressed copy from disk.
                        compressedPaths.add(file.getPath());
                        updateTypeView(true, currentType);
                    } else {
                        file.delete();
                    }

                } else {
                    // The compressor reported success but left no file, so the original path is
                    // used. It is not added to compressedPaths, which keeps it from being deleted.
                    if (typePaths.size() <= 3) {
                        currentImageView.setTag(R.id.iv_tag, imageFile.getPath());
                        currentImageView.setImageBitmap(ImageRotator.getRotatedBitmap(imageFile));
                        updateTypeView(true, currentType);
                        typePaths.put(currentType, imageFile.getPath());
                        updateTypeView(true, currentType);
                    } else {
                        imageFile.delete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the original is used only if it still exists; otherwise nothing but the
                // dialog dismissal happens.
                dismissLoadingSafe();
                // 压缩失败时使用原图
                if (imageFile.exists()) {
                    if (typePaths.size() <= 3) {
                        currentImageView.setTag(R.id.iv_tag, imageFile.getPath());
                        currentImageView.setImageBitmap(ImageRotator.getRotatedBitmap(imageFile));
                        updateTypeView(true, currentType);
                        typePaths.put(currentType, imageFile.getPath());
                        updateTypeView(true, currentType);
                    } else {
                        imageFile.delete();
                    }
                }
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }
        });
        // Starts the compression; the callbacks above run when it ends.
        compressor.launch();
    }

    /**
     * Cancels every pending upload before closing. The overridden finish still posts the EventBus
     * results.
     */
    private void clearAndExit() {
        MediaUploadManager.OssUploader.getInstance().cancelAll();
        finish();
    }

    /**
     * Draws one certificate into the slot for its type, and only types 1 to 3 have a slot. For
     * passed-in certificates, it also records an uploaded Picture keyed by the type as a string
     * (type 2 becomes "2"), so the key matches typePaths.
     */
    private void showCertificate(Certificate certificate) {
        String url = certificate.getPicture();
        //传入证书时，直接读取现有证书信息
        if (editCertificates != null) {
            Picture picture = new Picture();
            picture.setTag(certificate.getType() + "");
            picture.setName(certificate.getName());
            picture.setUrl(certificate.getPicture());
            uploadedPictures.put(certificate.getType() + "", picture);
        }

        // In read-only mode a row with an empty url is hidden along with its divider; type 3 has
        // no divider. The tag takes the url, so a server url containing "http" marks the slot as a
        // server picture.
        switch (certificate.getType()) {
            case 1:
                if (!isEdit) {
                    if (TextUtils.isEmpty(url)) {
                        rl_c1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                    } else {
                        rl_c1.setVisibility(View.VISIBLE);
                        line1.setVisibility(View.VISIBLE);
                    }
                }

                mEmploy_iv_img.setTag(R.id.iv_tag, url);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.certificate_default);
                Glide.with(this).load(url).apply(options).into(mEmploy_iv_img);

                // The delete icon appears only in edit mode.
                mEmploy_iv_delete.setVisibility(isEdit == true ? View.VISIBLE : View.GONE);
                break;
            case 2:
                if (!isEdit) {
                    if (TextUtils.isEmpty(url)) {
                        rl_c2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    } else {
                        rl_c2.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                    }
                }

                mNurse_iv_img.setTag(R.id.iv_tag, url);
                RequestOptions options2 = new RequestOptions();
                options2.placeholder(R.drawable.certificate_default);
                Glide.with(this).load(url).apply(options2).into(mNurse_iv_img);

                mNurse_iv_delete.setVisibility(isEdit == true ? View.VISIBLE : View.GONE);
                break;
            case 3:
                if (!isEdit) {
                    if (TextUtils.isEmpty(url)) {
                        rl_c3.setVisibility(View.GONE);
                    } else {
                        rl_c3.setVisibility(View.VISIBLE);
                    }
                }

                mHealth_iv_img.setTag(R.id.iv_tag, url);
                RequestOptions options3 = new RequestOptions();
                options3.placeholder(R.drawable.certificate_default);
                Glide.with(this).load(url).apply(options3).into(mHealth_iv_img);

                mHealth_iv_delete.setVisibility(isEdit == true ? View.VISIBLE : View.GONE);
                break;

        }
    }

    /**
     * Inverts typePaths into path → Picture tagged with the type; for example {"2" → "/a.jpg"}
     * adds "/a.jpg" → Picture with tag "2". Two types sharing one path collapse into a single
     * entry.
     */
    private void buildPathPictures() {
        for (Map.Entry<String, String> entry : typePaths.entrySet()) {
            {
                Picture picture = new Picture();
                picture.setTag(entry.getKey());
                pathPictures.put(entry.getValue(), picture);
            }
        }
    }

    /**
     * Only a slot with a non-null tag opens the preview, which shows that single image at index 0,
     * centred on the window.
     */
    private void showPhotoPopup(ImageView imageView) {
        if (imageView.getTag(R.id.iv_tag) != null) {
            photoPopup.showImage(String.valueOf(imageView.getTag(R.id.iv_tag)));
            photoPopup.setImageIndex(0);
            photoPopup.resetAdapter();
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * With show true, only the delete icon appears. With show false, the icon hides and the slot
     * returns to the default drawable with an empty tag, so a later delete takes the local branch.
     * Unknown keys change nothing.
     */
    private void updateTypeView(boolean show, String currentType) {
        switch (currentType) {
            case "1":
                mEmploy_iv_delete.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    mEmploy_iv_img.setImageResource(R.drawable.certificate_default);
                    mEmploy_iv_img.setTag(R.id.iv_tag, "");
                }
                break;
            case "2":
                mNurse_iv_delete.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    mNurse_iv_img.setTag(R.id.iv_tag, "");
                    mNurse_iv_img.setImageResource(R.drawable.certificate_default);
                }
                break;
            case "3":
                mHealth_iv_delete.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    mHealth_iv_img.setImageResource(R.drawable.certificate_default);
                    mHealth_iv_img.setTag(R.id.iv_tag, "");
                }
                break;
            default:
        }
    }

    /**
     * Goes through the overridden finish, so the EventBus results are posted on this path too.
     */
    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Re-enables the menu that MenuClick disabled, which also tells onDestroy that no upload is
     * running.
     */
    @Override
    public void onUploadFinished(final Map<String, Object> sucessImages, final List<String> failedImages) {
        mSimpleToolBar.setMoreEnable(true);
        dismissLoadingSafe();
        // Full success: each returned entry is cast to Picture and merged into uploadedPictures
        // under its key, and then finish posts them.
        if (failedImages.size() <= 0) {
            showMessage("添加成功");
            Iterator<Entry<String, Object>> entries = sucessImages.entrySet().iterator();
            while (entries.hasNext()) {
                Entry<String, Object> e = entries.next();
                uploadedPictures.put(e.getKey(), (Picture) e.getValue());
            }
            finish();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("图片上传失败，是否重试？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds a path → Picture map for the failed paths only, from pathPictures.
                    // The earlier successes are passed along so they carry into the next result.
                    Map<String, Object> retryPathPictures = new HashMap<String, Object>();
                    for (String failedPath : failedImages) {
                        retryPathPictures.put(failedPath, pathPictures.get(failedPath));
                    }
                    MediaUploadManager.OssUploader.getInstance().upload(ApiUrls.imageBucket, sucessImages, retryPathPictures, CertificateActivity.this);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining cancels any remaining uploads and closes the screen.
                    clearAndExit();
                }
            });
            builder.create().showFullWidth(this);
        }
    }

    @Override
    public void MenuClick(View v) {
        // With no local picture pending, the screen closes as "added" if pictures were uploaded,
        // or as "saved" after a server delete; otherwise it asks for a picture and stays open.
        if (typePaths == null || typePaths.size() == 0) {
            if (uploadedPictures.size() > 0) {
                showMessage("添加成功");
                finish();
            } else {
                if (saved) {
                    showMessage("保存成功");
                    finish();
                } else {
                    showMessage("请选择证书图片");
                }
            }
            return;
        }
        showLoadingDialog();
        buildPathPictures();
        // Disabling the menu blocks a second upload until onUploadFinished runs, and onDestroy
        // cancels the uploads while it stays disabled.
        mSimpleToolBar.setMoreEnable(false);
        MediaUploadManager.OssUploader.getInstance().upload(ApiUrls.imageBucket, null, pathPictures, this);
    }

    @OnClick
    void mEmploy_iv_delete() {
        String path = (String) mEmploy_iv_img.getTag(R.id.iv_tag);
        // A tag with "http" is a server picture and is deleted through deleteTask; otherwise it is
        // local and removed from typePaths, and only a compressed copy is removed from disk.
        if (path != null && path.contains("http")) {
            deletePictureUrl = path;
            deleteType = "1";
            showLoadingDialog();
            // The slot is cleared only when deleteTask reports success.
            executeTasks(deleteTask);
        } else {
            updateTypeView(false, "1");
            mEmploy_iv_img.setImageResource(R.drawable.certificate_default);
            mEmploy_iv_img.setTag(R.id.iv_tag, "");
            // List.remove returns true only for a path held in compressedPaths, so only compressed
            // copies are deleted from disk.
            if (compressedPaths.remove(path))
                FileListUtils.deleteFile(new File(path));
            if (typePaths.containsKey("1"))
                typePaths.remove("1");
        }
    }

    /**
     * Same flow as mEmploy_iv_delete, for type "2".
     */
    @OnClick
    void mNurse_iv_delete() {
        String path = (String) mNurse_iv_img.getTag(R.id.iv_tag);
        if (path != null && path.contains("http")) {
            deletePictureUrl = path;
            deleteType = "2";
            showLoadingDialog();
            executeTasks(deleteTask);
        } else {
            updateTypeView(false, "2");
            mNurse_iv_img.setTag(R.id.iv_tag, "");
            mNurse_iv_img.setImageResource(R.drawable.certificate_default);
            if (compressedPaths.remove(path))
                FileListUtils.deleteFile(new File(path));
            if (typePaths.containsKey("2"))
                typePaths.remove("2");
        }
    }

    /**
     * Same flow as mEmploy_iv_delete, for type "3".
     */
    @OnClick
    void mHealth_iv_delete() {
        String path = (String) mHealth_iv_img.getTag(R.id.iv_tag);
        if (path != null && path.contains("http")) {
            deletePictureUrl = path;
            deleteType = "3";
            showLoadingDialog();
            executeTasks(deleteTask);
        } else {
            updateTypeView(false, "3");
            mHealth_iv_img.setTag(R.id.iv_tag, "");
            mHealth_iv_img.setImageResource(R.drawable.certificate_default);
            if (compressedPaths.remove(path))
                FileListUtils.deleteFile(new File(path));
            if (typePaths.containsKey("3"))
                typePaths.remove("3");
        }
    }

    /**
     * Counts the slots whose tag still holds a server url, but only when no certificates were
     * passed in. It then posts that count plus uploadedPictures.size() under DELETE_NUMBER. For
     * example, two server pictures plus one fresh upload post 3, and the map goes out under
     * EDIT_CERTIFICATE.
     */
    @Override
    public void finish() {
        int deleteNumber = 0;
        if (editCertificates == null) {
            if (mEmploy_iv_img.getTag(R.id.iv_tag) != null && String.valueOf(mEmploy_iv_img.getTag(R.id.iv_tag)).contains("http")) {
                deleteNumber++;
            }
            if (mNurse_iv_img.getTag(R.id.iv_tag) != null && String.valueOf(mNurse_iv_img.getTag(R.id.iv_tag)).contains("http")) {
                deleteNumber++;
            }
            if (mHealth_iv_img.getTag(R.id.iv_tag) != null && String.valueOf(mHealth_iv_img.getTag(R.id.iv_tag)).contains("http")) {
                deleteNumber++;
            }
        }
        if (uploadedPictures.size() > 0) {
            EventBus.getDefault().post(uploadedPictures, "EDIT_CERTIFICATE");
            int number = deleteNumber + uploadedPictures.size();
            EventBus.getDefault().post(number, "DELETE_NUMBER");
        } else {
            EventBus.getDefault().post(deleteNumber, "DELETE_NUMBER");
        }

        super.finish();
    }


    /**
     * Tapping any image opens its preview.
     */
    @OnClick
    void mEmploy_iv_img() {
        showPhotoPopup(mEmploy_iv_img);
    }

    @OnClick
    void mNurse_iv_img() {
        showPhotoPopup(mNurse_iv_img);
    }

    @OnClick
    void mHealth_iv_img() {
        showPhotoPopup(mHealth_iv_img);
    }

    /**
     * Each commit label opens the sheet and records its type and image view, which the compress
     * callbacks then use.
     */
    @OnClick
    void mEmploy_tv_commit() {
        actionSheet.show();
        currentType = "1";
        currentImageView = mEmploy_iv_img;
    }

    @OnClick
    void mNurse_tv_commit() {
        actionSheet.show();
        currentType = "2";
        currentImageView = mNurse_iv_img;
    }

    @OnClick
    void mHealth_tv_commit() {
        actionSheet.show();
        currentType = "3";
        currentImageView = mHealth_iv_img;
    }


    /**
     * Registers for the ADD_CERTIFICATE event. In edit mode it reads the passed-in "data" list
     * first, and read-only mode strips the toolbar and labels. Both modes fetch only when nurId is
     * set.
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        photoPopup = new ImagePreviewDialog(this, true);
        actionSheet = new ActionSheet(null, null, "取消", null, new String[]{"拍照", "相册"}, this, ActionSheet.Style.ActionSheet, this, null);
        EventBus.getDefault().register(this);

        if (isEdit) {
            if (getIntent().hasExtra("data")) {
                editCertificates = getIntent().getParcelableArrayListExtra("data");
            }

            if (nurId != null) {
                showLoadingDialog();
                executeTasks(certificatesTask);
            }

        } else {
            //非编辑状态：只显示图片，不能上传
            initToolbar();
            if (nurId != null) {
                showLoadingDialog();
                executeTasks(certificatesTask);
            }
        }
    }

    @Override
    protected void initData() {
        // When StringUtils.isNullOrBlank holds for the literal, compute returns a model built by
        // ModelUtils and marked successful. Otherwise it posts cId with the user's token to the
        // certificates endpoint.
        certificatesTask = new Task<CertificatesRes>() {
            @Override
            public CertificatesRes compute() {

                CertificatesRes result;

                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(CertificatesRes.class);
                    result.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("cId", nurId);
                    result = new SecureRequest<CertificatesRes>(CertificatesRes.class).execute(ApiUrls.escorterCertificates, params, UserPrefs.getDesToken());
                }

                return result;
            }

            @Override
            public void deliverResult(CertificatesRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    certificates = result.getCertificates();

                    // The fetched list's contents are replaced in place by the passed-in ones, so
                    // in this case the server data is not drawn.
                    if (editCertificates != null) {
                        certificates.clear();
                        certificates.addAll(editCertificates);
                    }

                    // Read-only mode first hides every row and divider; showCertificate then shows
                    // only the rows that have a url.
                    if (!isEdit) {
                        rl_c1.setVisibility(View.GONE);
                        rl_c2.setVisibility(View.GONE);
                        rl_c3.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    }

                    for (Certificate certificate : certificates) {
                        showCertificate(certificate);
                    }
                } else {
                    showMessage("请检查网络连接！");
                }
            }
        };

        // Deletes one server picture; the url and type come from the delete click.
        deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {

                // The type leaves uploadedPictures inside compute, before the request runs,
                // whatever the server replies.
                if (uploadedPictures.containsKey(deleteType)) {
                    uploadedPictures.remove(deleteType);
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cId", nurId);
                // The type key is sent as an integer, so "3" becomes 3.
                params.put("type", Integer.valueOf(deleteType));
                params.put("picture", deletePictureUrl);
                SecureRequest<BaseResponse> request = new SecureRequest<BaseResponse>(BaseResponse.class);
                return request.execute(ApiUrls.deleteEscorterPicture, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // Only success clears the slot, sets saved and posts DELETE_CERTIFICATE; a failure
                // just closes the dialog.
                if (result.isSuccess()) {
                    saved = true;
                    showMessage("删除成功");
                    deletePictureUrl = null;
                    updateTypeView(false, deleteType);
                    EventBus.getDefault().post(new Object(), "DELETE_CERTIFICATE");
                }
            }
        };
    }

    /**
     * Each choice first requests its runtime permission group. A denial shows a message and opens
     * the permission settings page.
     */
    @Override
    public void onActionSheetClick(Object sender, int position) {

        switch (position) {
            case 0:
                AndPermission.with(this).runtime().permission(Group.CAMERA).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent(CertificateActivity.this, TakePictureActivity.class);
                        // The purpose value matches the tag of the onEvent subscriber below.
                        intent.putExtra("purpose", "ADD_CERTIFICATE");
                        startActivity(intent);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showMessage("拍照权限被拒绝，前往开启拍照和录像权限");
                        PermissionPageManager.getInstance(CertificateActivity.this).openPermissionPage();
                    }
                }).start();

                break;
            case 1:

                AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The chosen picture returns through onActivityResult.
                        AlbumUtils.openAlbum(CertificateActivity.this);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showMessage("相册权限被拒绝，前往开启拍照和录像权限");
                        PermissionPageManager.getInstance(CertificateActivity.this).openPermissionPage();
                    }
                }).start();


                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with REQUEST_ALBUM is handled; its Uri is turned into a file
        // path before compressing.
        if (resultCode == RESULT_OK && requestCode == AlbumUtils.REQUEST_ALBUM) {
            String picturePath = MediaFileUtils.getRealPathFromUri(this, data.getData());
            compressImage(picturePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A menu still disabled means an upload is in flight, so it is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!mSimpleToolBar.getMoreEnable()) {
            MediaUploadManager.OssUploader.getInstance().cancelAll();
        }
    }

    /**
     * Receives a picture path under the ADD_CERTIFICATE tag, and compresses it only when external
     * storage is available.
     */
    @Subscriber(tag = "ADD_CERTIFICATE")
    public void onEvent(String path) {
        if (FileListUtils.isExternalStorageAvailable())
            compressImage(path);
        else
            showMessage("没有SDCard!");
    }


    /**
     * While the action sheet is showing, Back closes only the sheet and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionSheet.isShowing()) {
                actionSheet.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up read-only mode: a title, an empty menu text, the type 1 and 2 commit labels removed
     * from their rows, and the type 3 label hidden.
     */
    public void initToolbar() {
        mSimpleToolBar.setTitleText("职业资格证");
        mSimpleToolBar.setMoreText("");
        rl_c1.removeView(mEmploy_tv_commit);
        rl_c2.removeView(mNurse_tv_commit);
        mHealth_tv_commit.setVisibility(View.GONE);
    }
}
