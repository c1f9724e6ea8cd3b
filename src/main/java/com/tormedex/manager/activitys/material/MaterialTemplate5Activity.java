/*
 * Lets the user customize a fixed poster template and export it as a JPEG. On start it asks the
 * presenter for a QR image and, once storage permission is granted, downloads and unzips a
 * template package whose logo, background, font and two images replace the layout defaults.
 * Tapping an element once selects it by showing its hint and frame and clearing the others;
 * tapping it again opens the image picker or an input box whose text flows back through
 * afterTextChanged. The chosen paths and texts are kept in fields and replayed into a freshly
 * inflated poster layout, which is drawn to a fixed-size bitmap and then shared to WeChat or added
 * to the gallery.
 */
package com.tormedex.manager.activitys.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.FileListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.contract.QrcodeView;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.presenter.QrcodePresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.ZipUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.KeyboardVisibilityHelper;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Each editable element has a preview view, a hint view and a frame container. The hint's
 * visibility is the selection state: the tap handlers toggle it, and the container click handlers
 * act only while it is visible.
 */
@ContentView(R.layout.activity_material_template5)
public class MaterialTemplate5Activity extends BaseActivity implements ImagePicker.ImagePickCallback,
        TextWatcher, ToolBarBackListener, QrcodeView {
    /**
     * Kept so the permission lambdas can pass this activity as a Context to the dialog and the
     * permission page.
     */
    private Activity activity;
    private QrcodePresenter presenter;
    /**
     * Filled from the launching intent, stays empty if the extra is absent, and is passed
     * unchanged to FileDownloader as the template source.
     */
    @Extra("templateUrl")
    String templateUrl = "";
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView ivBg;
    @BindView
    ImageView ivLogo;
    @BindView
    ImageView ivImage1;
    @BindView
    ImageView ivImage2;
    @BindView
    TextView tvTextOne;
    @BindView
    TextView tvTextTwo;
    @BindView
    TextView tvLabel1;
    @BindView
    TextView tvImage1Des;
    @BindView
    TextView tvImage2Des;
    @BindView
    RCImageView ivCode;
    @BindView
    ConstraintLayout clInput;
    @BindView
    EditText etInput;
    @BindView
    TextView tvGhTextOne;
    @BindView
    TextView tvGhImage1;
    @BindView
    TextView tvGhImage2;
    @BindView
    ConstraintLayout clEditQrCode;
    @BindView
    TextView tvGhQrCode;
    @BindView
    ConstraintLayout clGhLogo;
    @BindView
    TextView tvXgTextTwo;
    @BindView
    TextView tvXgImage1Des;
    @BindView
    TextView tvXgImage2Des;
    @BindView
    TextView tvXgLabel1;
    @BindView
    ConstraintLayout clTitleOne;
    @BindView
    ConstraintLayout clImage1;
    @BindView
    ConstraintLayout clImage1Des;
    @BindView
    ConstraintLayout clImage2;
    @BindView
    ConstraintLayout clImage2Des;
    @BindView
    ConstraintLayout clTitleTwo;
    @BindView
    ConstraintLayout clLabel1;
    @BindView
    ConstraintLayout clBottom;
    @BindView
    RCRelativeLayout clCode;
    @BindView
    ConstraintLayout rootLayout;
    /**
     * Created in initView with this activity as its callback, so every pick ends in
     * onImageSelected.
     */
    private ImagePicker imagePicker;
    /**
     * Set by the save and share handlers just before renderPosterBitmap. True sends the finished
     * file to WeChat; false shows a message, notifies the media scanner and starts the session
     * task.
     */
    private boolean shareAfterSave;
    /**
     * An empty path means the render keeps the drawable from include_poster5. An empty fontPath
     * likewise keeps the layout's default typeface.
     */
    private String logoPath = "";
    private String image1Path = "";
    private String image2Path = "";
    private String qrCodePath = "";
    /**
     * Full path of the last written JPEG. renderPosterBitmap writes it and shareToWeChat reads it,
     * so it has no value until a render has run.
     */
    private String savedImagePath;
    /**
     * Follows the keyboard observer set up in initView. While it is true, a root touch only closes
     * the keyboard and the edit handlers skip showInput.
     */
    private boolean keyboardVisible = false;
    /**
     * Says which slot the next picked image fills: logo, qrCode, image1 or image2. Any other
     * value, including the initial empty string, makes onImageSelected ignore the pick.
     */
    private String pickTarget = "";
    private String bgPath = "";
    private String fontPath = "";
    /**
     * Default texts for the render. renderPosterBitmap reads these fields, not the on-screen
     * views, so a text the user never edits is drawn with these defaults.
     */
    private String textOne = "专业照护";
    private String textTwo = "放心托付";
    private String label1Text = "联系电话：12345678911";
    private String image1DesText = "这是文案1";
    private String image2DesText = "这是文案2";
    /**
     * Names the text field the input box writes to. Each edit handler sets it before calling
     * showInput, and it stays null until one of them runs.
     */
    private String editTarget;
    /**
     * Becomes true only when the user picks a QR image. The render then turns off circular
     * clipping on the poster's code views, while a QR image from showQrcode keeps the layout's
     * default clipping.
     */
    private boolean qrCodePicked = false;

    /**
     * Each reset hides one element's hint and clears its frame background, which deselects that
     * element. Tap handlers call these for the other elements before toggling their own.
     */
    private void resetTitleOnePanel() {
        tvGhTextOne.setVisibility(View.GONE);
        clTitleOne.setBackground(null);
    }

    private void resetTitleTwoPanel() {
        tvXgTextTwo.setVisibility(View.GONE);
        clTitleTwo.setBackground(null);
    }

    /**
     * The logo is selected through an overlay instead of a hint and frame. Resetting it also
     * closes the keyboard, so selecting another element closes any open text input.
     */
    private void resetLogoPanel() {
        clGhLogo.setVisibility(View.GONE);
        if (keyboardVisible) {
            UiUtils.hideKeyboard(etInput);
        }
    }

    /**
     * Handles touches that land on the editor background outside the elements.
     */
    private void bindRootTouch() {
        rootLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // With the keyboard up, the first touch only closes it and leaves the selection as
                // it is; a second touch then deselects everything.
                if (keyboardVisible) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    clGhLogo.setVisibility(View.GONE);
                    resetQrCodePanel();
                    resetTitleOnePanel();
                    resetTitleTwoPanel();
                    resetLabel1Panel();
                    resetImage1Panel();
                    resetImage1DesPanel();
                    resetImage2Panel();
                    resetImage2DesPanel();
                }
                // Returning true for ACTION_DOWN makes the view receive the rest of the gesture;
                // those later events return false.
                return true;
            }
            return false;
        });
    }

    // Lays out the poster off-screen at 1240x1748, saves it as JPEG, then shares it or adds it to the gallery.
    private void renderPosterBitmap() {
        // Inflating a separate copy without a parent leaves the on-screen editor untouched. The
        // copy is filled from the stored paths and texts, not from the bitmaps currently shown.
        View poster = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_poster5, null);
        ImageView ivBg = poster.findViewById(R.id.iv_poster5_bg);
        if (!TextUtils.isEmpty(bgPath)) {
            ivBg.setImageBitmap(BitmapFactory.decodeFile(bgPath));
        }
        ImageView ivLg = poster.findViewById(R.id.iv_poster5_logo);
        if (!TextUtils.isEmpty(logoPath)) {
            ivLg.setImageBitmap(BitmapFactory.decodeFile(logoPath));
        }
        RCImageView ivCd = poster.findViewById(R.id.iv_poster5_code);
        RCRelativeLayout clCd = poster.findViewById(R.id.cl_poster5_code);
        ConstraintLayout clCdIn = poster.findViewById(R.id.cl_poster5_code_in);
        // Without a QR path the layout's own drawable and circular clipping remain on the poster.
        if (!TextUtils.isEmpty(qrCodePath)) {
            ivCd.setImageBitmap(BitmapFactory.decodeFile(qrCodePath));
            if (qrCodePicked) {
                clCd.setRoundAsCircle(false);
                ivCd.setRoundAsCircle(false);
            }
        }
        TextView tvOne = poster.findViewById(R.id.tv_poster5_text_one);
        tvOne.setText(textOne);
        TextView tvTwo = poster.findViewById(R.id.tv_poster5_text_two);
        tvTwo.setText(textTwo);
        TextView tvLl = poster.findViewById(R.id.tv_poster5_label1);
        tvLl.setText(label1Text);
        // The sp sizes and dp margins below are converted with the device's display metrics, while
        // the bitmap is fixed in pixels, so proportions change per device. For example, the 59 dp
        // logo is 177 px of the 1240 px width at density 3.0 and 118 px at density 2.0.
        tvLl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 88);
        tvTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 88);
        // Skipped while fontPath is still empty, for example when the render happens before the
        // template download completes.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface font = Typeface.createFromFile(fontPath);
            tvOne.setTypeface(font);
            tvTwo.setTypeface(font);
        }
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) tvOne.getLayoutParams();
        // applyDimension returns a float and the cast truncates: 17 dp at density 2.75 is 46.75
        // and becomes 46 px.
        lp1.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        tvOne.setLayoutParams(lp1);
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) tvTwo.getLayoutParams();
        lp2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        tvTwo.setLayoutParams(lp2);
        ViewGroup.LayoutParams lpIvLg = ivLg.getLayoutParams();
        lpIvLg.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
        lpIvLg.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
        ivLg.setLayoutParams(lpIvLg);
        ViewGroup.LayoutParams lpIvCd = ivCd.getLayoutParams();
        lpIvCd.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        lpIvCd.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        ivCd.setLayoutParams(lpIvCd);
        ConstraintLayout.LayoutParams lpClCdIn = (ConstraintLayout.LayoutParams) clCdIn.getLayoutParams();
        // A 305 dp top margin at density 3.0 is 915 px, more than half of the 1748 px height,
        // which pushes the code block into the lower part of the poster.
        lpClCdIn.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 305, getResources().getDisplayMetrics());
        clCdIn.setLayoutParams(lpClCdIn);
        lpClCdIn.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        clCdIn.setLayoutParams(lpClCdIn);
        ConstraintLayout.LayoutParams lpTvLl = (ConstraintLayout.LayoutParams) tvLl.getLayoutParams();
        lpTvLl.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics());
        tvLl.setLayoutParams(lpTvLl);
        ImageView ivImg1 = poster.findViewById(R.id.iv_poster5_image1);
        ConstraintLayout clImg1 = poster.findViewById(R.id.cl_poster5_image1);
        // An empty path keeps the layout's image. A non-empty path whose file cannot be decoded
        // gives a null bitmap and clears the slot.
        if (!TextUtils.isEmpty(image1Path)) {
            ivImg1.setImageBitmap(BitmapFactory.decodeFile(image1Path));
        }
        ViewGroup.LayoutParams lpIvImg1 = ivImg1.getLayoutParams();
        lpIvImg1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104, getResources().getDisplayMetrics());
        lpIvImg1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 69, getResources().getDisplayMetrics());
        ivImg1.setLayoutParams(lpIvImg1);
        ConstraintLayout.LayoutParams lpClImg1 = (ConstraintLayout.LayoutParams) clImg1.getLayoutParams();
        lpClImg1.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        clImg1.setLayoutParams(lpClImg1);
        ImageView ivImg2 = poster.findViewById(R.id.iv_poster5_image2);
        ConstraintLayout clImg2 = poster.findViewById(R.id.cl_poster5_image2);
        if (!TextUtils.isEmpty(image2Path)) {
            ivImg2.setImageBitmap(BitmapFactory.decodeFile(image2Path));
        }
        ViewGroup.LayoutParams lpIvImg2 = ivImg2.getLayoutParams();
        lpIvImg2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104, getResources().getDisplayMetrics());
        lpIvImg2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 69, getResources().getDisplayMetrics());
        ivImg2.setLayoutParams(lpIvImg2);
        ConstraintLayout.LayoutParams lpClImg2 = (ConstraintLayout.LayoutParams) clImg2.getLayoutParams();
        lpClImg2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        clImg2.setLayoutParams(lpClImg2);
        TextView tvI1 = poster.findViewById(R.id.tv_poster5_image1);
        tvI1.setText(image1DesText);
        tvI1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ConstraintLayout.LayoutParams lpTvI1 = (ConstraintLayout.LayoutParams) tvI1.getLayoutParams();
        lpTvI1.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        tvI1.setLayoutParams(lpTvI1);
        TextView tvI2 = poster.findViewById(R.id.tv_poster5_image2);
        tvI2.setText(image2DesText);
        tvI2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ConstraintLayout.LayoutParams lpTvI2 = (ConstraintLayout.LayoutParams) tvI2.getLayoutParams();
        lpTvI2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        tvI2.setLayoutParams(lpTvI2);
        TextView tvBot = poster.findViewById(R.id.tv_poster5_bottom);
        tvBot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ConstraintLayout.LayoutParams lpTvBot = (ConstraintLayout.LayoutParams) tvBot.getLayoutParams();
        lpTvBot.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        tvBot.setLayoutParams(lpTvBot);
        // EXACTLY forces the root to 1240x1748 px whatever its layout params say. layout must
        // follow measure before draw, or the children keep zero size and position.
        poster.measure(View.MeasureSpec.makeMeasureSpec(1240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1748, View.MeasureSpec.EXACTLY));
        poster.layout(0, 0, poster.getMeasuredWidth(), poster.getMeasuredHeight());
        // ARGB_8888 takes 4 bytes per pixel, so each save or share allocates 1240 × 1748 × 4 =
        // 8,669,920 bytes, about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(1240, 1748, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        poster.draw(canvas);
        String folderPath = StorageUtils.PathHelper.getDirPath("acmecare/物料/模板5");
        savedImagePath = StorageUtils.PathHelper.getDirPath("acmecare/物料/模板5");
        // Plain concatenation, so the file lands inside the folder only if getDirPath returns a
        // path ending in a separator. The name is fixed, so each save overwrites the previous
        // poster.
        savedImagePath = savedImagePath + "Material_5.jpg";
        File savedFile = new File(savedImagePath);
        // The folder and file are created only when the file is missing. An existing file is
        // reused, and the FileOutputStream below truncates it before writing.
        if (!savedFile.exists() || savedFile.isDirectory()) {
            try {
                File dir = new File(folderPath);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                savedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
            // JPEG at quality 100. JPEG has no alpha channel, so transparent areas of the poster
            // are not kept as transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The stream is flushed and closed first, so the share or the gallery always sees the
            // complete file.
            if (shareAfterSave) {
                shareToWeChat();
            } else {
                showMessage("保存成功！");
                Uri uri = Uri.fromFile(savedFile);
                // The media scanner broadcast with the file URI is what makes the gallery list the
                // new image.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        uri));
                // Runs only on the save path, never after a share, with a fixed session key.
                EscortSession session = new EscortSession("nvfr03");
                session.initTask();
            }
        } catch (IOException e) {
            // A write failure is only logged: neither the share nor the success message happens,
            // and savedImagePath still points at the intended file.
            e.printStackTrace();
        }
    }

    /**
     * The template download starts only after permission is granted. If it is denied, a dialog
     * offers to open the permission page, no download runs, and the asset paths stay empty.
     */
    private void requestStoragePermission() {
        AndPermission.with(this).runtime()
                .permission(Group.STORAGE)
                .onGranted(rejections -> downloadTemplate())
                .onDenied(rejections -> ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", () ->
                        PermissionPageManager.getInstance(activity).openPermissionPage()).show()).start();
    }

    private void shareToWeChat() {
        // If WeChat is missing, nothing is shared and no message is shown. The image is sent to
        // the chat-session scene.
        WeChatShare weChatShare = WeChatShare.getInstance(MaterialTemplate5Activity.this);
        if (weChatShare.checkWeChatInstalled()) {
            weChatShare.shareImage(MaterialTemplate5Activity.this, savedImagePath,
                    QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
        }
    }

    /**
     * Shows the input box with the element's current trimmed text and puts the cursor at the end.
     * setText fires afterTextChanged, which writes the same text back into the field named by
     * editTarget, so callers must set editTarget first.
     */
    private void showInput(String text) {
        clInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        UiUtils.showKeyboardForEditText(etInput, MaterialTemplate5Activity.this);
        etInput.setText(text);
        etInput.setSelection(text.length());
    }

    // Downloads the template zip, unpacks it and applies its logo, background, font and images.
    private void downloadTemplate() {
        // Dismissed by onSuccess or dismiss, whichever callback arrives.
        showLoadingMessage("");
        // The zip is written into the template folder and unpacked into its resource subfolder, so
        // a second download overwrites the same files.
        String rootPath = StorageUtils.PathHelper.getDirPath("acmecare/物料/模板5");
        final String resPath = StorageUtils.PathHelper.getDirPath("acmecare/物料/模板5/模板5资源");
        String resFilePath = StorageUtils.PathHelper.getDirPath("acmecare/物料/模板5") + "模板5资源.zip";
        // Both callbacks move their work to the UI thread because they update views and show
        // messages.
        FileDownloader.download(templateUrl, resFilePath, rootPath, new MessageView() {
            @Override
            public void onSuccess(String zipPath) {
                MaterialTemplate5Activity.this.runOnUiThread(() -> {
                    try {
                        ZipUtils.unzip(zipPath, resPath);
                        List<String> fileList = FileListUtils.listFileNames("" + resPath + "/mb5");
                        for (String fileName : fileList) {
                            Log.i("aaaaa", "文件名称5: " + fileName);
                        }
                        // Fixed names inside the archive. BitmapFactory.decodeFile yields null for a
                        // missing file, yet the path is still stored for rendering.
                        String logoFilePath = resPath + "mb5/moban5_icon.png";
                        String bgFilePath = resPath + "mb5/moban5_bg_img.jpg";
                        String fontFilePath = resPath + "mb5/jijiaziti.ttf";
                        String image1FilePath = resPath + "mb5/moban5_tu1_img.png";
                        String image2FilePath = resPath + "mb5/moban5_tu2_img.png";
                        // Loading is dismissed here once unzipping succeeds, and in the catch when
                        // it fails. A later exception, such as an unreadable font from
                        // createFromFile, shows the unzip failure message.
                        MaterialTemplate5Activity.this.dismissLoadingSafe();
                        // Each path is stored next to its preview decode, so a later render draws
                        // the same file. Setting fontPath here is what lets renderPosterBitmap
                        // apply the font.
                        MaterialTemplate5Activity.this.logoPath = logoFilePath;
                        Bitmap bitmap = BitmapFactory.decodeFile(logoFilePath);
                        MaterialTemplate5Activity.this.ivLogo.setImageBitmap(bitmap);
                        MaterialTemplate5Activity.this.bgPath = bgFilePath;
                        Bitmap bgBitmap = BitmapFactory.decodeFile(bgFilePath);
                        MaterialTemplate5Activity.this.ivBg.setImageBitmap(bgBitmap);
                        MaterialTemplate5Activity.this.fontPath = fontFilePath;
                        Typeface font = Typeface.createFromFile(fontFilePath);
                        tvTextOne.setTypeface(font);
                        tvTextTwo.setTypeface(font);
                        MaterialTemplate5Activity.this.image1Path = image1FilePath;
                        Bitmap image1Bitmap = BitmapFactory.decodeFile(image1FilePath);
                        MaterialTemplate5Activity.this.ivImage1.setImageBitmap(image1Bitmap);
                        MaterialTemplate5Activity.this.image2Path = image2FilePath;
                        Bitmap image2Bitmap = BitmapFactory.decodeFile(image2FilePath);
                        MaterialTemplate5Activity.this.ivImage2.setImageBitmap(image2Bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MaterialTemplate5Activity.this.dismissLoadingSafe();
                        MaterialTemplate5Activity.this.showMessage("解压失败！");
                    }
                });
            }

            @Override
            public void dismiss() {
                // The failure path: loading is closed and the asset paths stay empty, so the
                // render keeps the layout defaults.
                MaterialTemplate5Activity.this.runOnUiThread(() -> {
                    MaterialTemplate5Activity.this.dismissLoadingSafe();
                    MaterialTemplate5Activity.this.showMessage("模板下载失败！");
                });
            }
        });
    }

    /**
     * Turns off circular clipping on both the container and the image so a picked QR image keeps
     * its full shape. renderPosterBitmap repeats this on the poster copy when qrCodePicked is set.
     */
    private void roundCodeCorners() {
        clCode.setRoundAsCircle(false);
        ivCode.setRoundAsCircle(false);
    }

    private void resetImage1Panel() {
        tvGhImage1.setVisibility(View.GONE);
        clImage1.setBackground(null);
    }

    private void resetImage1DesPanel() {
        tvXgImage1Des.setVisibility(View.GONE);
        clImage1Des.setBackground(null);
    }

    private void resetImage2Panel() {
        tvGhImage2.setVisibility(View.GONE);
        clImage2.setBackground(null);
    }

    private void resetImage2DesPanel() {
        tvXgImage2Des.setVisibility(View.GONE);
        clImage2Des.setBackground(null);
    }

    private void resetLabel1Panel() {
        tvXgLabel1.setVisibility(View.GONE);
        clLabel1.setBackground(null);
    }

    private void resetQrCodePanel() {
        tvGhQrCode.setVisibility(View.GONE);
        clEditQrCode.setBackground(null);
    }

    @Override
    public void BackClick(View v) {
        this.finish();
    }

    @Override
    public void onImageSelected(String path) {
        if (pickTarget.equals("logo")) {
            logoPath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
            ivLogo.setImageBitmap(bitmap);
        } else if (pickTarget.equals("qrCode")) {
            qrCodePath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodePath);
            ivCode.setImageBitmap(bitmap);
            qrCodePicked = true;
            roundCodeCorners();
        } else if (pickTarget.equals("image1")) {
            image1Path = path;
            Bitmap bitmap = BitmapFactory.decodeFile(image1Path);
            ivImage1.setImageBitmap(bitmap);
        } else if (pickTarget.equals("image2")) {
            image2Path = path;
            Bitmap bitmap = BitmapFactory.decodeFile(image2Path);
            ivImage2.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initView() {
        this.activity = this;
        this.mSimpleToolBar.setBackListener(this);
        imagePicker = ImagePicker.create(this);
        imagePicker.setCallback(this);
        etInput.addTextChangedListener(this);
        // When the keyboard hides, the input box closes and loses focus and the bottom action bar
        // returns. While the keyboard is shown, the bar stays hidden so the input box has room.
        KeyboardVisibilityHelper.observeKeyboard(etInput, visible -> {
            if (!visible) {
                keyboardVisible = false;
                clBottom.setVisibility(View.VISIBLE);
                clInput.setVisibility(View.GONE);
                etInput.clearFocus();
                return;
            }
            keyboardVisible = true;
            clBottom.setVisibility(View.GONE);
        });
        // The presenter reports through showQrcode, while the permission request triggers the
        // template download. They set different fields, so either may finish first.
        presenter = new QrcodePresenter(this);
        presenter.addView(this);
        presenter.loadQrcode(false);
        requestStoragePermission();
        bindRootTouch();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    // Mirrors the input box into the text field currently being edited.
    @Override
    public void afterTextChanged(Editable editable) {
        // An editTarget outside these five cases changes nothing. Each case trims, so spaces the
        // user types at either end are dropped from both the preview and the render.
        switch (editTarget) {
            case "Title1":
                tvTextOne.setText(etInput.getText().toString().trim());
                textOne = etInput.getText().toString().trim();
                break;
            case "Title2":
                tvTextTwo.setText(etInput.getText().toString().trim());
                textTwo = etInput.getText().toString().trim();
                break;
            case "Label1":
                tvLabel1.setText(etInput.getText().toString().trim());
                label1Text = etInput.getText().toString().trim();
                break;
            case "imageDes1":
                tvImage1Des.setText(etInput.getText().toString().trim());
                image1DesText = etInput.getText().toString().trim();
                break;
            case "imageDes2":
                tvImage2Des.setText(etInput.getText().toString().trim());
                image2DesText = etInput.getText().toString().trim();
                break;
        }
    }

    @OnClick
    void clEditQrCode() {
        // Acts only while this element is selected, so a click on the frame of an unselected
        // element does nothing.
        if (tvGhQrCode.getVisibility() == View.VISIBLE) {
            pickTarget = "qrCode";
            imagePicker.pickImage();
            // The QR and logo slots ask for a square 1080x1080 crop; the two image slots ask for
            // 1280x800, a 16:10 ratio.
            imagePicker.enableCrop(1080, 1080);
        }
    }

    @OnClick
    void clGhLogo() {
        pickTarget = "logo";
        imagePicker.pickImage();
        imagePicker.enableCrop(1080, 1080);
    }

    @OnClick
    void clImage1() {
        if (tvGhImage1.getVisibility() == View.VISIBLE) {
            pickTarget = "image1";
            imagePicker.pickImage();
            imagePicker.enableCrop(1280, 800);
        }
    }

    @OnClick
    void clImage1Des() {
        if (tvXgImage1Des.getVisibility() == View.VISIBLE) {
            editTarget = "imageDes1";
            // While the keyboard is up, only the target changes and the box keeps its current
            // text.
            if (!keyboardVisible) {
                showInput(tvImage1Des.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clImage2() {
        if (tvGhImage2.getVisibility() == View.VISIBLE) {
            pickTarget = "image2";
            imagePicker.pickImage();
            imagePicker.enableCrop(1280, 800);
        }
    }

    @OnClick
    void clImage2Des() {
        if (tvXgImage2Des.getVisibility() == View.VISIBLE) {
            editTarget = "imageDes2";
            if (!keyboardVisible) {
                showInput(tvImage2Des.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clLabel1() {
        if (tvXgLabel1.getVisibility() == View.VISIBLE) {
            editTarget = "Label1";
            if (!keyboardVisible) {
                showInput(tvLabel1.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clSaveAlbum() {
        shareAfterSave = false;
        renderPosterBitmap();
    }

    @OnClick
    void clTitleOne() {
        if (tvGhTextOne.getVisibility() == View.VISIBLE) {
            editTarget = "Title1";
            if (!keyboardVisible) {
                showInput(tvTextOne.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clTitleTwo() {
        if (tvXgTextTwo.getVisibility() == View.VISIBLE) {
            editTarget = "Title2";
            if (!keyboardVisible) {
                showInput(tvTextTwo.getText().toString().trim());
            }
        }
    }

    @OnClick
    void ivBack() {
        // Clears the input box. afterTextChanged then writes an empty string to the field being
        // edited, both on screen and in the render.
        etInput.setText("");
    }

    @OnClick
    void ivCode() {
        // The first tap deselects the other elements and selects this one; a tap while it is
        // already selected goes on to clEditQrCode, which opens the picker.
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvGhQrCode.getVisibility() == View.GONE) {
            tvGhQrCode.setVisibility(View.VISIBLE);
            clEditQrCode.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clEditQrCode();
        }
    }

    @OnClick
    void ivImage1() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvGhImage1.getVisibility() == View.GONE) {
            tvGhImage1.setVisibility(View.VISIBLE);
            clImage1.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clImage1();
        }
    }

    @OnClick
    void ivImage2() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2DesPanel();
        if (tvGhImage2.getVisibility() == View.GONE) {
            tvGhImage2.setVisibility(View.VISIBLE);
            clImage2.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clImage2();
        }
    }

    @OnClick
    void ivLogo() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        clGhLogo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first. The picker then handles it and reports choices
        // through onImageSelected, registered in initView.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompleted(boolean isSuccessful) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null if the activity is destroyed before initView has run.
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @OnClick
    void tvImage1Des() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvXgImage1Des.getVisibility() == View.GONE) {
            tvXgImage1Des.setVisibility(View.VISIBLE);
            clImage1Des.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clImage1Des();
        }
    }

    @OnClick
    void tvImage2Des() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        if (tvXgImage2Des.getVisibility() == View.GONE) {
            tvXgImage2Des.setVisibility(View.VISIBLE);
            clImage2Des.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clImage2Des();
        }
    }

    @OnClick
    void tvLabel1() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetTitleTwoPanel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvXgLabel1.getVisibility() == View.GONE) {
            tvXgLabel1.setVisibility(View.VISIBLE);
            clLabel1.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clLabel1();
        }
    }

    @OnClick
    void tvShareWeChat() {
        shareAfterSave = true;
        renderPosterBitmap();
    }

    @OnClick
    void tvTextOne() {
        resetLogoPanel();
        resetTitleTwoPanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvGhTextOne.getVisibility() == View.GONE) {
            tvGhTextOne.setVisibility(View.VISIBLE);
            clTitleOne.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clTitleOne();
        }
    }

    @OnClick
    void tvTextTwo() {
        resetLogoPanel();
        resetTitleOnePanel();
        resetLabel1Panel();
        resetQrCodePanel();
        resetImage1Panel();
        resetImage1DesPanel();
        resetImage2Panel();
        resetImage2DesPanel();
        if (tvXgTextTwo.getVisibility() == View.GONE) {
            tvXgTextTwo.setVisibility(View.VISIBLE);
            clTitleTwo.setBackgroundResource(R.drawable.bg_frame);
        } else {
            clTitleTwo();
        }
    }

    @Override
    public void showLoading() {
        // The QrcodeView state callbacks forward to BaseViewHelper with this activity.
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

    @Override
    public void showQrcode(Qrcode bean) {
        // Glide downloads the image to a local file, and that cached path becomes the QR source
        // for the poster render. qrCodePicked is left unchanged.
        Glide.with(this)
                .downloadOnly()
                .load(bean.getHlyllXcxQrcodePath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // Uses the downloaded file for both the preview and qrCodePath. If this
                        // arrives after the user has picked a QR image, it replaces that choice in
                        // the render.
                        String filePath = resource.getPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        ivCode.setImageBitmap(bitmap);
                        qrCodePath = filePath;
                    }
                });
    }
}
