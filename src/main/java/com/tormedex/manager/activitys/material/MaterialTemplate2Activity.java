/*
 * Lets the user customise a one-page promotional poster template and export it as a JPEG. On start
 * it asks for storage permission, downloads and unzips the template archive to show the default
 * logo and background, and asks a presenter for a QR code, which arrives in showQrcode. A first
 * tap on a text, the logo or the code shows an edit hint, and a tap on that hint opens the shared
 * input box or the image picker. Each edit is copied into the path and text fields. Saving renders
 * a fresh layout copy from those fields to a fixed-size bitmap, writes it to storage, then either
 * shares it to WeChat or announces it to the media scanner.
 */
package com.tormedex.manager.activitys.material;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import app.sysinfo.FileListUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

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
 * 单页 宣传物料 模板2
 */
@ContentView(R.layout.activity_material_template2)
public class MaterialTemplate2Activity extends BaseActivity implements ImagePicker.ImagePickCallback, TextWatcher, ToolBarBackListener, QrcodeView {

    /**
     * Address of the template zip archive that downloadTemplate fetches once storage permission is
     * granted.
     */
    @Extra("templateUrl") String templateUrl = "";

    @BindView SimpleToolBar mSimpleToolBar;
    @BindView EditText etInput;
    @BindView ImageView ivBg;

    @BindView ConstraintLayout clBottom;
    @BindView ConstraintLayout clInput;
    @BindView ConstraintLayout clTitleOne;
    @BindView ConstraintLayout clLabel1;
    @BindView ConstraintLayout clGhLogo;
    @BindView ImageView ivLogo;

    @BindView ConstraintLayout clEditQrCode;
    @BindView RCImageView ivCode;

    /**
     * Emptying the box also empties the field being edited, because afterTextChanged copies the
     * empty text into the current target's TextView and saved text.
     */
    @OnClick void ivBack() {etInput.setText("");}

    @BindView TextView tvTextOne;
    @BindView TextView tvLabel1;
    @BindView TextView tvGhTextOne;
    @BindView TextView tvXgLabel1;
    @BindView TextView tvGhQrCode;

    @BindView ConstraintLayout rootLayout;

    @BindView RCRelativeLayout clCode;



    /**
     * Stays empty until the template unzips or a logo is picked. While it is empty,
     * saveTemplateImage keeps the layout's own logo.
     */
    private String logoPath = "";       //logo本地路径
    /**
     * showQrcode sets this for the downloaded code and onImageSelected sets it for a picked image,
     * so whichever arrives last is the one saved.
     */
    private String qrCodePath = "";     //邀请码本地路径
    /**
     * Set only by the keyboard visibility listener. It decides whether taps open the input box and
     * whether a background touch hides the keyboard or the hints.
     */
    private boolean keyboardVisible = false;
    /**
     * Holds "Title1" or "Label1" and tells afterTextChanged which text to update, so it is
     * assigned before showInputBox puts text in the box.
     */
    private String currentTarget;
    private ImagePicker imagePicker;
    /**
     * Holds "logo" or "qrCode", set just before the picker opens, so onImageSelected knows which
     * slot the chosen image fills.
     */
    private String editTarget = "";
    /**
     * Path of the last written poster; shareImageToWeChat reads it, so it must be set before
     * sharing.
     */
    private String savedImagePath;

    /**
     * Set only after the template unzips. While empty, the saved poster keeps the layout's default
     * background.
     */
    private String backgroundPath = "";

    /**
     * These two strings, not the on-screen TextViews, are what saveTemplateImage draws.
     * afterTextChanged keeps them in step with every edit.
     */
    private String titleText = "照护就找某护理";
    private String label1Text = "联系电话：12345678911";
    /**
     * Set to true only by onImageSelected. It makes the saved poster drop the circle crop on the
     * code.
     */
    private boolean qrCodePicked = false;

    @Override protected void initData() {

    }

    /**
     * The template download starts only from the granted callback, so without storage permission
     * no logo or background is loaded.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                // 权限请求成功：下载模板
                .onGranted(permissions -> {
                    downloadTemplate();
                })
                // 权限请求失败回调监听，重点在这里处理
                .onDenied(data -> {
                    // On denial it only shows a dialog whose button opens the permission settings
                    // page. Nothing here asks again or downloads afterwards.
                    ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!",
                            "开启权限", () -> PermissionPageManager.getInstance(this).openPermissionPage()).show();
                })
                .start();

    }


    @Override protected void initView() {
        //设置ToolBar监听
        mSimpleToolBar.setBackListener(this);
        // Must exist before any tap handler calls pickImage; registering this activity routes
        // results to onImageSelected.
        imagePicker = ImagePicker.create(this);
        imagePicker.setCallback(this);
        // The watcher fires on every change, including the setText inside showInputBox.
        etInput.addTextChangedListener(this);

        //监听输入栏开关状态
        KeyboardVisibilityHelper.observeKeyboard(etInput, new KeyboardVisibilityHelper.OnKeyboardVisibilityListener() {
            @Override public void onKeyboardVisibilityChanged(boolean visible) {
                // When the keyboard closes, the bottom bar comes back, the input panel hides and
                // focus is dropped, so the next tap on a text can reopen the box.
                if (!visible) {
                    //关闭
                    keyboardVisible = false;
                    clBottom.setVisibility(View.VISIBLE);
                    clInput.setVisibility(View.GONE);
                    etInput.clearFocus();

                } else {
                    //打开
                    keyboardVisible = true;
                    // Only the bottom bar is hidden here; showInputBox has already made the input
                    // panel visible.
                    clBottom.setVisibility(View.GONE);
                }

            }
        });

        //请求二维码
        qrcodePresenter = new QrcodePresenter(this);
        // Paired with removeView in onDestroy; the loaded code comes back through showQrcode.
        qrcodePresenter.addView(this);
        qrcodePresenter.loadQrcode(false);

        //申请储存权限，并下载模板
        requestStoragePermission();

        //设置全局监听（关闭输入提示框，关闭输入框）
        setupTouchHandling();
    }

    //////////////////////////////初始化结束//////////////////

    private boolean shareAfterSave; // 保存后是否分享到微信


    /**
     * Does nothing when WeChat is not installed. It shares the file at savedImagePath, so it runs
     * only after saveTemplateImage has written it.
     */
    private void shareImageToWeChat() {
        WeChatShare helper = WeChatShare.getInstance(this);
        if (helper.checkWeChatInstalled()) {
            helper.shareImage(
                    this,
                    savedImagePath,
                    QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType()
            );
        }
    }


    //显示输入框，切换需要提示的文字
    private void showInputBox(String text) {
        clInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        UiUtils.showKeyboardForEditText(etInput, MaterialTemplate2Activity.this);
        // setText runs afterTextChanged, which writes the same trimmed text back to the current
        // target. Selecting at text.length() puts the cursor at the end, e.g. index 3 for "abc".
        etInput.setText(text);
        etInput.setSelection(text.length());
    }



    private void downloadTemplate() {
        // Both the success callback and the failure callback below dismiss this loading message.
        showLoadingMessage("");
        //目标文件夹
        String dir = StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2");

        //解压后生成的文件夹路径
        String unzipPath = StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2/模板2资源");

        //压缩包下载到 物料模板目录
        String zipPath = StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2");
        // The archive name is appended directly to the directory string returned above.
        zipPath += "模板2资源.zip";

        // FileDownloader reports through MessageView: showMessage carries the downloaded file path
        // on success, and dismiss signals failure.
        FileDownloader.download(templateUrl, zipPath, dir, new MessageView() {

            @Override public void showMessage(String msg) {
                // Both callbacks are posted to the UI thread before any view is touched.
                runOnUiThread(() -> {
                    //成功
                    try {
                        // The msg from the success callback is used as the path of the archive to
                        // unpack.
                        ZipUtils.unzip(msg, unzipPath);

                        // The listed names are only logged; nothing else uses them.
                        List<String> fileNames = FileListUtils.listFileNames(unzipPath + "/mb2");
                        for (String name : fileNames) {
                            Log.i("aaaaa", "文件名称2: " + name);
                        }

                        // Both paths are built by appending to unzipPath and stored even if
                        // decoding fails. decodeFile returns null for an unreadable file, which
                        // leaves the view without an image.
                        String logo = unzipPath + "mb2/moban2_logo.png";
                        String bg = unzipPath + "mb2/moban2_bg_img.jpg";

                        dismissLoadingSafe();
                        logoPath = logo;
                        Bitmap bitmap = BitmapFactory.decodeFile(logo);
                        ivLogo.setImageBitmap(bitmap);

                        backgroundPath = bg;
                        bitmap = BitmapFactory.decodeFile(bg);
                        ivBg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingSafe();
                        MaterialTemplate2Activity.this.showMessage("解压失败！");
                    }

                });
            }

            @Override public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    // A download failure leaves the path fields as they were, so the layout
                    // defaults stay in use.
                    MaterialTemplate2Activity.this.showMessage("模板下载失败！");
                });
            }
        });
    }

    @OnClick void clSaveAlbum() {
        // saveTemplateImage reads this flag at its end, so it must be set before the call.
        shareAfterSave = false;
        saveTemplateImage();
    }

    @OnClick void clGhLogo() {
        editTarget = "logo";
        imagePicker.pickImage();
        // Asks for a 1080 x 1080 square crop of the picked logo.
        imagePicker.enableCrop(1080, 1080);
    }

    @OnClick void clEditQrCode() {
        // Acts only when the hint is showing; the first tap on ivCode only shows the hint.
        if (tvGhQrCode.getVisibility() == View.VISIBLE) {
            editTarget = "qrCode";
            imagePicker.pickImage();
            imagePicker.enableCrop(1080, 1080);
        }
    }

    /**
     * Turns off the circle mask on both the frame and the image on screen.
     */
    private void clearCodeCircleCrop() {
        clCode.setRoundAsCircle(false);
        ivCode.setRoundAsCircle(false);
    }

    @OnClick void clTitleOne() {
        // Editing needs the hint to be visible first. While the keyboard is already up,
        // currentTarget still changes but the box is not refilled.
        if (tvGhTextOne.getVisibility() == View.VISIBLE) {
            currentTarget = "Title1";
            if (!keyboardVisible) {
                showInputBox(tvTextOne.getText().toString().trim());
            }
        }
    }

    @OnClick void clLabel1() {
        if (tvXgLabel1.getVisibility() == View.VISIBLE) {
            currentTarget = "Label1";
            if (!keyboardVisible) {
                showInputBox(tvLabel1.getText().toString().trim());
            }
        }
    }

    /**
     * Hides the label hint and removes its dashed border; hideQrCodeHint and hideTitleHint below
     * do the same for the code and the title.
     */
    private void hideLabel1Hint() {
        tvXgLabel1.setVisibility(View.GONE);
        clLabel1.setBackground(null);
    }

    private void hideQrCodeHint() {
        tvGhQrCode.setVisibility(View.GONE);
        clEditQrCode.setBackground(null);
    }

    private void hideTitleHint() {
        tvGhTextOne.setVisibility(View.GONE);
        clTitleOne.setBackground(null);
    }

    /**
     * The first tap clears the other hints and shows this one with a dashed border. A tap while it
     * is visible goes to clTitleOne, which opens the input box.
     */
    @OnClick void tvTextOne() {
        hideLogoHint();
        hideLabel1Hint();
        hideQrCodeHint();
        if (tvGhTextOne.getVisibility() == View.GONE) {
            tvGhTextOne.setVisibility(View.VISIBLE);
            clTitleOne.setBackgroundResource(R.drawable.shape_dashed_border_gh);
        } else {
            clTitleOne();
        }
    }

    /**
     * Follows the same two-step pattern as tvTextOne, for the phone label.
     */
    @OnClick void tvLabel1() {
        hideLogoHint();
        hideTitleHint();
        hideQrCodeHint();
        if (tvXgLabel1.getVisibility() == View.GONE) {
            tvXgLabel1.setVisibility(View.VISIBLE);
            clLabel1.setBackgroundResource(R.drawable.shape_dashed_border_gh);
        } else {
            clLabel1();
        }
    }

    /**
     * Shows the logo edit overlay; tapping that overlay (clGhLogo) opens the picker.
     */
    @OnClick void ivLogo() {
        hideLogoHint();
        hideTitleHint();
        hideLabel1Hint();
        hideQrCodeHint();
        clGhLogo.setVisibility(View.VISIBLE);
    }

    /**
     * It also closes an open keyboard, so every tap handler that calls it ends text editing.
     */
    private void hideLogoHint() {
        clGhLogo.setVisibility(View.GONE);
        if (keyboardVisible) {
            UiUtils.hideKeyboard(etInput);
        }
    }

    @OnClick void tvShareWeChat() {
        // The share branch of saveTemplateImage skips the media scan and the success message.
        shareAfterSave = true;
        saveTemplateImage();
    }

    /**
     * Follows the same two-step pattern as tvTextOne; the second tap goes to clEditQrCode and
     * opens the picker.
     */
    @OnClick void ivCode() {
        hideLogoHint();
        hideTitleHint();
        hideLabel1Hint();
        if (tvGhQrCode.getVisibility() == View.GONE) {
            tvGhQrCode.setVisibility(View.VISIBLE);
            clEditQrCode.setBackgroundResource(R.drawable.shape_dashed_border_gh);
        } else {
            clEditQrCode();
        }
    }




    private void setupTouchHandling() {
        rootLayout.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is handled and consumed by returning true; other actions return
            // false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (keyboardVisible) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hiding the keyboard fires the visibility listener, which brings back the
                    // bottom bar and hides the input panel.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    hideLogoHint();
                    hideQrCodeHint();
                    hideTitleHint();
                    hideLabel1Hint();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Draws a freshly inflated copy of the template, not the on-screen views. Everything it shows
     * comes from the path fields, the two text fields and qrCodePicked. An empty path leaves that
     * layout's own default image in place.
     */
    private void saveTemplateImage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its size comes only from the exact measure below.
        View view = inflater.inflate(R.layout.layout_material_template2, null);

        // These locals hide the fields of the same names, so the on-screen views are never changed
        // by saving.
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        if (!TextUtils.isEmpty(backgroundPath)) {
            ivBg.setImageBitmap(BitmapFactory.decodeFile(backgroundPath));
        }

        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        if(!TextUtils.isEmpty(logoPath)){
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
            ivLogo.setImageBitmap(bitmap);
        }

        RCImageView ivCode = view.findViewById(R.id.iv_code);
        RCRelativeLayout clCode = view.findViewById(R.id.cl_code);
        ConstraintLayout clCodeOuter = view.findViewById(R.id.cl_code2);
        if(!TextUtils.isEmpty(qrCodePath)){
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodePath);
            ivCode.setImageBitmap(bitmap);
            // qrCodePicked is set only when the user picks a QR image, so a picked image is saved
            // with square corners. The downloaded code keeps the layout's circle crop.
            if(qrCodePicked){
                clCode.setRoundAsCircle(false);
                ivCode.setRoundAsCircle(false);
            }
        }

        TextView tvTextOne = view.findViewById(R.id.tv_text_one);
        tvTextOne.setText(titleText);

        TextView tvLabel1 = view.findViewById(R.id.tv_label_1);
        tvLabel1.setText(label1Text);



        // 调整标题
        tvTextOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        // Sizes set here are in sp or dp and scale with screen density, while the canvas is fixed
        // pixels. At density 3.0, the 188 dp code becomes 564 px, about 45% of the 1240 px width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTextOne.getLayoutParams();
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        tvTextOne.setLayoutParams(layoutParams);

        // 调整 logo间距
        ConstraintLayout.LayoutParams paramsLogo = (ConstraintLayout.LayoutParams) ivLogo.getLayoutParams();
        paramsLogo.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        ivLogo.setLayoutParams(paramsLogo);

        // 调整 Logo 尺寸
        ViewGroup.LayoutParams paramsLogoSize = ivLogo.getLayoutParams();
        // This is 80 dp, converted like the margins.
        paramsLogoSize.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        paramsLogoSize.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        ivLogo.setLayoutParams(paramsLogoSize);

        // 调整 邀请码 尺寸
        ViewGroup.LayoutParams paramsCodeSize = ivCode.getLayoutParams();
        paramsCodeSize.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 188, getResources().getDisplayMetrics());
        paramsCodeSize.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 188, getResources().getDisplayMetrics());
        ivCode.setLayoutParams(paramsCodeSize);

        // 调整 邀请码 上间距
        ConstraintLayout.LayoutParams paramsTopMargin = (ConstraintLayout.LayoutParams) clCodeOuter.getLayoutParams();
        paramsTopMargin.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, getResources().getDisplayMetrics());
        clCodeOuter.setLayoutParams(paramsTopMargin);

        // 调整 电话文本 字体
        tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        // 调整 电话文本 上间距
        ConstraintLayout.LayoutParams paramsLabel1 = (ConstraintLayout.LayoutParams) tvLabel1.getLayoutParams();
        paramsLabel1.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 114f, getResources().getDisplayMetrics());
        tvLabel1.setLayoutParams(paramsLabel1);

        // 调整 底部文本 字体
        TextView tvTextFoot = view.findViewById(R.id.tv_text_foot);
        tvTextFoot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

        // 调整 底部文本 上间距
        ConstraintLayout.LayoutParams paramsTextFoot = (ConstraintLayout.LayoutParams) tvTextFoot.getLayoutParams();
        paramsTextFoot.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 288f, getResources().getDisplayMetrics());
        tvTextFoot.setLayoutParams(paramsTextFoot);

        // ===== 使用 A4 尺寸保存 =====
        // 重新设置视图大小和位置（适应A4比例）

        view.measure(View.MeasureSpec.makeMeasureSpec(1240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1748, View.MeasureSpec.EXACTLY));

        // The view is measured at exactly 1240 x 1748 px, a ratio of about 0.709, close to A4's
        // 210:297 (about 0.707). measure and layout must come before draw, or the views have no
        // size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 创建Bitmap
        Bitmap bitmap = Bitmap.createBitmap(1240, 1748, Bitmap.Config.ARGB_8888);
        // The canvas wraps a bitmap the same size as the measured view, so draw fills it exactly.
        Canvas tmpCanvas = new Canvas(bitmap);
        // 将View绘制到Bitmap
        view.draw(tmpCanvas);

        //目标文件夹
        String dir = StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2");

        //保存新海报
        savedImagePath = StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2");
        // Every save writes to the same Material_2.jpg, replacing the previous poster.
        savedImagePath += "Material_2.jpg";

        File file = new File(savedImagePath);

        // Creates the folder and an empty file when missing. An IOException here is only logged,
        // and the write below still runs.
        if (!file.exists() || file.isDirectory()) {
            try {
                File folder = new File(dir);
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Writes the JPEG at quality 100. If the write throws, it is only logged, so neither
            // sharing nor the success message happens.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            if (shareAfterSave) {
                shareImageToWeChat();
            } else {
                showMessage("保存成功！");
                Uri uri = Uri.fromFile(file);
                // The media scanner broadcast lets the gallery pick up the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                EscortSession session = new EscortSession("nvfr03");
                session.initTask();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////EditText监听开始///////////////////////



    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Copies the trimmed text to both the visible TextView and the string used for saving, so
     * leading and trailing spaces are never kept.
     */
    @Override public void afterTextChanged(Editable s) {
        switch (currentTarget) {
            case "Title1":tvTextOne.setText(etInput.getText().toString().trim()); titleText = etInput.getText().toString().trim(); break;
            case "Label1":tvLabel1.setText(etInput.getText().toString().trim()); label1Text = etInput.getText().toString().trim(); break;
        }
    }

    ///////////////////////////EditText监听结束///////////////////////





    ////////////////////////////ImagePicker监听开始////////////////////////

    private QrcodePresenter qrcodePresenter;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the picker finish its crop flow and then call onImageSelected.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An editTarget other than "logo" or "qrCode" leaves everything unchanged.
     */
    @Override public void onImageSelected(String path) {

        if (editTarget.equals("logo")) {
            logoPath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivLogo.setImageBitmap(bitmap);

        } else if (editTarget.equals("qrCode")) {
            qrCodePath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivCode.setImageBitmap(bitmap);
            qrCodePicked = true;
            // A picked image is shown uncropped here; saveTemplateImage repeats this through
            // qrCodePicked.
            clearCodeCircleCrop();
        }
    }

    ////////////////////////////ImagePicker监听结束////////////////////////

    ////////////////////////////UI反馈开始////////////////////////

    @Override public void showError(String reason) {
        // showError and the other presenter callbacks below each pass straight to a BaseViewHelper
        // method.
        BaseViewHelper.showErrorMessage(this, reason);
    }

    @Override public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    /**
     * onCompressStart and onCompleted are left empty.
     */
    @Override public void onCompressStart() {
    }

    @Override public void onCompleted(boolean success) {
    }

    ////////////////////////////UI反馈结束////////////////////////



    @Override public void showQrcode(Qrcode code) {
        // Glide downloads the code image to a local file. qrCodePicked is not touched here, so a
        // saved poster keeps the circle crop on this code.
        Glide.with(this)
                .downloadOnly()
                .load(code.getHlyllXcxQrcodePath())
                .into(new SimpleTarget<File>() {
                    @Override public void onResourceReady(File resource, Transition<? super File> transition) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        ivCode.setImageBitmap(bitmap);
                        qrCodePath = resource.getPath();
                    }
                });
    }

    /**
     * Detaches this activity from the presenter, matching addView in initView.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (qrcodePresenter != null) {
            qrcodePresenter.removeView(this);
        }
    }

    /**
     * The toolbar back button closes the screen.
     */
    @Override public void BackClick(View view) {finish();}
}
