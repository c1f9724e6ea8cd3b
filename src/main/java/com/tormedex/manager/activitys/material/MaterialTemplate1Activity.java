/*
 * Lets the user customize a printable poster template and save it as a JPEG or share it to WeChat.
 * Once storage permission is granted, it downloads a zip of template resources, unpacks it, and
 * shows the logo, background and QR frame images. The QR code image is loaded separately from the
 * presenter. Tapping an element once shows its edit decoration, and tapping it again opens either
 * the shared text input or the image picker; currentTarget and pickTarget record which element the
 * result belongs to. The path and text fields, not the on-screen views, feed saveTemplateImage,
 * which inflates a separate layout, draws it to a 1240x1748 bitmap and writes it to storage.
 */
package com.tormedex.manager.activitys.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

@ContentView(R.layout.activity_material_template1)
public class MaterialTemplate1Activity extends BaseActivity implements ImagePicker.ImagePickCallback, TextWatcher, ToolBarBackListener, QrcodeView {

    /**
     * URL of the template resource zip, taken from the launching intent; downloadTemplate fetches
     * it only after storage permission is granted.
     */
    @Extra("templateUrl")
    String templateUrl = "";

    @BindView
    ConstraintLayout rootLayout;
    @BindView
    ConstraintLayout clInput;
    @BindView
    ConstraintLayout clBottom;
    @BindView
    ImageView ivBg;
    @BindView
    ImageView ivLogo;
    @BindView
    ImageView ivFrame;
    @BindView
    RCImageView ivCode;
    @BindView
    TextView tvGhTextOne;
    @BindView
    TextView tvXgTextTwo;
    @BindView
    TextView tvXgLabel1;
    @BindView
    ConstraintLayout clGhLogo;
    @BindView
    ConstraintLayout clTitleOne;
    @BindView
    ConstraintLayout clTitleTwo;
    @BindView
    ConstraintLayout clLabel1;
    @BindView
    ConstraintLayout clEditQrCode;
    @BindView
    TextView tvTextOne;
    @BindView
    TextView tvTextTwo;
    @BindView
    TextView tvLabel1;
    @BindView
    TextView tvGhQrCode;
    @BindView
    EditText etInput;
    @BindView
    RCRelativeLayout clCode;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout clTemplate1;

    /**
     * Holds "Title1", "Title2" or "Label1", set by the click handlers before showInput, so
     * afterTextChanged knows which text view and field to update.
     */
    private String currentTarget;//当前输入指向标志
    private ImagePicker imagePicker;
    private String logoPath = "";//logo的路径
    private String bgPath = "";//bg的路径
    private String framePath = "";//frame的路径
    private String qrCodePath = "";//qrCode的路径
    private String savedImagePath;//存储到SD卡中的路径

    /**
     * Kept in step with the soft keyboard by the listener in initView; it gates showInput, the
     * keyboard hiding in hideGhLogo and the root touch behaviour.
     */
    private boolean inputShowing = false;//输入界面是否显示，true：显示，false：不显示

    /**
     * Set to "logo" or "qrCode" just before the picker opens; onImageSelected ignores any other
     * value.
     */
    private String pickTarget = "";//选择目标logo，qrCode

    /**
     * These defaults are what the saved image shows for each text until the user edits it, because
     * saveTemplateImage reads these fields rather than the on-screen views.
     */
    private String title1Text = "好照护";
    private String title2Text = "就找某某护理";
    private String labelText = "联系电话：12345678911";

    private boolean qrCodePicked = false;//是否已选择自定义二维码图片
    private boolean shareToWeChat;//保存后分享到微信
    private QrcodePresenter presenter;

    @Override
    public void BackClick(View v) {//toolbar返回点击

        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onImageSelected(String path) {
        // The picked file is decoded once for display here and decoded again from the stored path
        // when saving.
        if (pickTarget.equals("logo")) {
            logoPath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivLogo.setImageBitmap(bitmap);
        } else if (pickTarget.equals("qrCode")) {
            qrCodePath = path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivCode.setImageBitmap(bitmap);
            qrCodePicked = true;
            // A user-chosen QR image is drawn as a plain rectangle without the frame. qrCodePicked
            // makes saveTemplateImage apply the same shape to the saved copy.
            resetImageShapes();
        }
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    protected void initView() {
        // The picker has this activity as its callback and the input has it as its TextWatcher, so
        // picked images and typed text both come back through the methods above.
        mSimpleToolBar.setBackListener(this);
        imagePicker = ImagePicker.create(this);
        imagePicker.setCallback(this);
        etInput.addTextChangedListener(this);
        KeyboardVisibilityHelper.observeKeyboard(etInput, new KeyboardVisibilityHelper.OnKeyboardVisibilityListener() {

            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                // When the keyboard closes, the input panel is hidden and the bottom bar is
                // restored, so any path that hides the keyboard also ends editing.
                if (!isVisible) {
                    inputShowing = false;
                    clBottom.setVisibility(View.VISIBLE);
                    clInput.setVisibility(View.GONE);
                    etInput.clearFocus();
                } else {
                    inputShowing = true;
                    clBottom.setVisibility(View.GONE);
                }
            }
        });
        //初始化presenter
        presenter = new QrcodePresenter(this);
        // The view is attached before loadQrcode so the presenter can deliver showQrcode;
        // onDestroy detaches it.
        presenter.addView(this);
        presenter.loadQrcode(false);
        // The template download starts from the permission-granted callback, so without storage
        // permission the screen keeps no template images.
        requestStoragePermission();
        setupTouchListener();
    }

    private void requestStoragePermission() {
        AndPermission.with(this).runtime()
                .permission(Group.STORAGE)
                .onGranted(data -> downloadTemplate())
                .onDenied(data -> ConfirmDialog.create(MaterialTemplate1Activity.this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                    PermissionPageManager.getInstance(MaterialTemplate1Activity.this).openPermissionPage();
                }).show()).start();
    }

    /**
     * 分享图片到微信
     */
    private void shareImage() {
        WeChatShare weChatShare = WeChatShare.getInstance(this);//分享到微信
        // When WeChat is not installed nothing is shared and no message is shown, although the
        // image has already been written.
        if (weChatShare.checkWeChatInstalled()) {
            weChatShare.shareImage(this, savedImagePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
        }
    }

    /**
     * 显示输入框
     *
     * @param text 输入的文字
     */
    private void showInput(String text) {
        clInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        UiUtils.showKeyboardForEditText(etInput, this);
        // setText fires afterTextChanged, which writes the same trimmed text back to the current
        // target; currentTarget must therefore be set before this call.
        etInput.setText(text);
        // Places the cursor after the existing text, e.g. a 6-character label puts it at index 6.
        etInput.setSelection(text.length());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is stored trimmed, so typing "  abc " shows and saves "abc"; whitespace the user
        // types at either end never reaches the poster.
        switch (currentTarget) {
            case "Title1":
                tvTextOne.setText(etInput.getText().toString().trim());
                title1Text = etInput.getText().toString().trim();
                break;
            case "Title2":
                tvTextTwo.setText(etInput.getText().toString().trim());
                title2Text = etInput.getText().toString().trim();
                break;
            case "Label1":
                tvLabel1.setText(etInput.getText().toString().trim());
                labelText = etInput.getText().toString().trim();
                break;
        }
    }

    @OnClick
    void clEditQrCode() {//点击二维码框
        // The picker only opens on a second tap, after ivCode has made the "change" hint visible.
        if (tvGhQrCode.getVisibility() == View.VISIBLE) {
            pickTarget = "qrCode";
            imagePicker.pickImage();
            // Crop is set to a 1080x1080 square for both the QR code and the logo.
            imagePicker.enableCrop(1080, 1080);
        }
    }

    @OnClick
    void clGhLogo() {//点击LOGO框
        pickTarget = "logo";
        imagePicker.pickImage();
        imagePicker.enableCrop(1080, 1080);
    }

    @OnClick
    void clLabel1() {
        if (tvXgLabel1.getVisibility() == View.VISIBLE) {
            currentTarget = "Label1";
            // While the keyboard is already up, only currentTarget changes, so further typing goes
            // to the newly chosen element without reloading the input text.
            if (!inputShowing) {
                showInput(tvLabel1.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clSaveAlbum() {//点击保存到相册
        shareToWeChat = false;
        saveTemplateImage();
    }

    @OnClick
    void clTitleOne() {//点击标题一框
        if (tvTextOne.getVisibility() == View.VISIBLE) {
            currentTarget = "Title1";
            if (!inputShowing) {
                showInput(tvTextOne.getText().toString().trim());
            }
        }
    }

    @OnClick
    void clTitleTwo() {//点击标题二框
        if (tvXgTextTwo.getVisibility() == View.VISIBLE) {
            currentTarget = "Title2";
            if (!inputShowing) {
                showInput(tvTextTwo.getText().toString().trim());
            }
        }
    }

    @OnClick
    void ivBack() {//点击返回图标
        // Clearing the input fires afterTextChanged, which empties whichever element currentTarget
        // points to.
        etInput.setText("");
    }

    @OnClick
    void ivCode() {//点击二维码
        // Every other element's decoration is cleared first, so only one element shows its edit
        // state at a time; the QR decoration itself is left for the check below.
        hideGhLogo();
        hideTitle1Decor();
        hideTitle2Decor();
        hideLabel1Decor();
        // The first tap shows the hint and highlight border, and a tap while the hint is showing
        // goes on to the picker.
        if (tvGhQrCode.getVisibility() == View.GONE) {
            tvGhQrCode.setVisibility(View.VISIBLE);
            clEditQrCode.setBackgroundResource(R.drawable.ph_ghk_2);
        } else {
            clEditQrCode();
        }
    }

    @OnClick
    void ivLogo() {//点击LOGO
        hideGhLogo();
        hideTitle1Decor();
        hideTitle2Decor();
        hideLabel1Decor();
        hideQrDecor();
        // Unlike the text and QR elements, the logo has a single step: the change-logo box shows
        // at once, and tapping that box opens the picker.
        clGhLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQrcode(Qrcode qrcode) {//初始化二维码
        // Glide downloads the QR image to a local file so its path can be reused when saving;
        // qrCodePicked is untouched, so the rounded shape stays.
        Glide.with(this).downloadOnly().load(qrcode.getHlyllXcxQrcodePath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                ivCode.setImageBitmap(bitmap);
                // This and onImageSelected both write qrCodePath, so whichever runs last decides
                // which QR code is saved.
                qrCodePath = file.getPath();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the image picker, which reports back through
        // onImageSelected.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addView in initView.
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @OnClick
    void tvLabel1() {//点击label1图标
        hideGhLogo();
        hideTitle1Decor();
        hideTitle2Decor();
        hideQrDecor();
        if (tvXgLabel1.getVisibility() == View.GONE) {
            tvXgLabel1.setVisibility(View.VISIBLE);
            clLabel1.setBackgroundResource(R.drawable.ph_ghk_2);
        } else {
            clLabel1();
        }
    }

    @OnClick
    void tvShareWeChat() {//点击分享到微信
        shareToWeChat = true;
        saveTemplateImage();
    }

    @OnClick
    void tvTextOne() {//点击标题一图标
        hideGhLogo();
        hideTitle2Decor();
        hideLabel1Decor();
        hideQrDecor();
        if (tvGhTextOne.getVisibility() == View.GONE) {
            tvGhTextOne.setVisibility(View.VISIBLE);
            clTitleOne.setBackgroundResource(R.drawable.ph_ghk_2);
        } else {
            clTitleOne();
        }
    }

    @OnClick
    void tvTextTwo() {//点击标题二图标
        hideGhLogo();
        hideTitle1Decor();
        hideLabel1Decor();
        hideQrDecor();
        if (tvXgTextTwo.getVisibility() == View.GONE) {
            tvXgTextTwo.setVisibility(View.VISIBLE);
            clTitleTwo.setBackgroundResource(R.drawable.ph_ghk_2);
        } else {
            clTitleTwo();
        }
    }

    @Override
    public void onCompleted(boolean result) {

    }

    @Override
    public void showLoading() {

        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {

        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String error) {

        BaseViewHelper.showErrorMessage(this, error);
    }

    @Override
    public void showEmpty() {

        BaseViewHelper.loadData(this);
    }

    private void downloadTemplate() {
        // The loading message stays up until one of the two download callbacks dismisses it.
        showLoadingMessage("");
        String templateFold = StorageUtils.PathHelper.getDirPath("sampleapp/物料/模板1");
        String resourceFold = StorageUtils.PathHelper.getDirPath("sampleapp/物料/模板1/模板1资源");
        // getDirPath's result is joined directly to file names here and below, so the file lands
        // inside the template folder only if that result ends with a separator.
        String zipFilePath = StorageUtils.PathHelper.getDirPath("sampleapp/物料/模板1") + "模板1资源.zip";
        FileDownloader.download(templateUrl, zipFilePath, templateFold, new MessageView() {
            @Override
            public void showMessage(String filePath) {
                // Both callbacks post to the UI thread because they decode images and update
                // views.
                runOnUiThread(() -> {
                    try {
                        ZipUtils.unzip(filePath, resourceFold);
                        FileListUtils.listFileNames(resourceFold + "/mb1");

                        String basePath = resourceFold + "mb1/";
                        // These locals shadow the fields of the same name, which is why the
                        // assignments below go through MaterialTemplate1Activity.this.
                        String logoPath = basePath + "moban1_logo.png";
                        String bgPath = basePath + "moban1_bg_img.jpg";
                        String framePath = basePath + "zhuopaimoban1_erweima_icon.png";

                        dismissLoadingSafe();
                        MaterialTemplate1Activity.this.logoPath = logoPath;
                        // BitmapFactory.decodeFile returns null for a missing or undecodable file,
                        // which leaves the view empty rather than throwing.
                        Bitmap logoBitmap = BitmapFactory.decodeFile(logoPath);
                        ivLogo.setImageBitmap(logoBitmap);

                        MaterialTemplate1Activity.this.bgPath = bgPath;
                        Bitmap bgBitmap = BitmapFactory.decodeFile(bgPath);
                        ivBg.setImageBitmap(bgBitmap);

                        MaterialTemplate1Activity.this.framePath = framePath;
                        Bitmap frameBitmap = BitmapFactory.decodeFile(framePath);
                        ivFrame.setImageBitmap(frameBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while unpacking or decoding ends here; the loading dialog is
                        // dismissed whether or not it already was.
                        dismissLoadingSafe();
                        MaterialTemplate1Activity.this.showMessage("解压失败！");
                    }
                });
            }

            @Override
            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    MaterialTemplate1Activity.this.showMessage("模板下载失败！");
                });
            }
        });
    }

    private void resetImageShapes() {//重置二维码形状为矩形
        // Affects only the on-screen views; saveTemplateImage applies the same shape to its own
        // inflated copy when qrCodePicked is set.
        clCode.setRoundAsCircle(false);
        ivCode.setRoundAsCircle(false);
        ivFrame.setVisibility(View.GONE);
    }

    private void hideLabel1Decor() {//隐藏label1的装饰
        tvXgLabel1.setVisibility(View.GONE);
        clLabel1.setBackground(null);
    }

    private void hideQrDecor() {//隐藏二维码装饰
        tvGhQrCode.setVisibility(View.GONE);
        clEditQrCode.setBackground(null);
    }

    private void hideTitle1Decor() {//隐藏标题一装饰
        tvGhTextOne.setVisibility(View.GONE);
        clTitleOne.setBackground(null);
    }

    private void hideTitle2Decor() {//隐藏标题二装饰
        tvXgTextTwo.setVisibility(View.GONE);
        clTitleTwo.setBackground(null);
    }

    /**
     * Hiding the keyboard here lets the keyboard listener close the input panel as well.
     */
    private void hideGhLogo() {//隐藏更换LOGO框，输入时收起键盘
        clGhLogo.setVisibility(View.GONE);
        if (inputShowing) {
            UiUtils.hideKeyboard(etInput);
        }
    }

    private void setupTouchListener() {
        rootLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // While the keyboard is up, a tap only dismisses it and leaves the current
                // decoration in place; a later tap clears all decorations.
                if (inputShowing) {
                    //如果按键出现了，点击屏幕隐藏
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    //如果按键没有出现，点击屏幕隐藏所有框
                    clGhLogo.setVisibility(View.GONE);
                    hideQrDecor();
                    hideTitle1Decor();
                    hideTitle2Decor();
                    hideLabel1Decor();
                }
                // Only ACTION_DOWN is consumed; other events return false and pass on.
                return true;
            }
            return false;
        });
    }

    /**
     * 保存模板图片
     */
    private void saveTemplateImage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and never attached, so none of its views are on
        // screen; it is sized and drawn by hand below.
        View clTemplate1Save = inflater.inflate(R.layout.template1, null);

        ImageView iv_bg = clTemplate1Save.findViewById(R.id.iv_bg);
        // Each image is set only when its path is non-empty, so anything not yet loaded keeps
        // whatever the template1 layout defines.
        if (!TextUtils.isEmpty(bgPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(bgPath);//背景图设置
            iv_bg.setImageBitmap(bitmap);
        }

        ImageView iv_logo = clTemplate1Save.findViewById(R.id.iv_logo);
        if (!TextUtils.isEmpty(logoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);//logo图片设置
            iv_logo.setImageBitmap(bitmap);
        }

        RCImageView iv_code = clTemplate1Save.findViewById(R.id.iv_code);//二维码
        RCRelativeLayout cl_code = clTemplate1Save.findViewById(R.id.cl_code);//二维码父布局
        ViewGroup cl_ewm = clTemplate1Save.findViewById(R.id.cl_ewm);//二维码和背景图总父布局
        ImageView iv_frame = clTemplate1Save.findViewById(R.id.iv_frame);//二维码背景图
        if (!TextUtils.isEmpty(bgPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(framePath);//二维码背景图设置
            iv_frame.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(qrCodePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodePath);//二维码设置
            iv_code.setImageBitmap(bitmap);
            // A user-picked QR code is drawn rectangular and without its frame, matching what
            // resetImageShapes did on screen.
            if (qrCodePicked) {
                cl_code.setRoundAsCircle(false);
                iv_code.setRoundAsCircle(false);
                iv_frame.setVisibility(View.GONE);
            }
        }

        TextView textView1 = clTemplate1Save.findViewById(R.id.tv_text1);//标题一
        textView1.setText(title1Text);
        TextView textView2 = clTemplate1Save.findViewById(R.id.tv_text2);//标题二
        textView2.setText(title2Text);
        TextView label = clTemplate1Save.findViewById(R.id.tv_label);//label1
        label.setText(labelText);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);//标题一文字大小设置
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);//标题二文字大小设置

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView1.getLayoutParams();//标题一高度设置
        // applyDimension multiplies by the display density, e.g. 75dp at density 3.0 gives 225 px;
        // the margins and sizes below therefore depend on the device, while the canvas is fixed in
        // pixels.
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());//计算dp转像素
        textView1.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) textView2.getLayoutParams();//标题二高度设置
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        textView2.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) iv_logo.getLayoutParams();//logo高度设置
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        iv_logo.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams sizeParams = iv_logo.getLayoutParams();//宽、高设置
        sizeParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        sizeParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        iv_logo.setLayoutParams(sizeParams);

        sizeParams = iv_code.getLayoutParams();//二维码宽、高设置
        sizeParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        sizeParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        iv_code.setLayoutParams(sizeParams);

        layoutParams = (ConstraintLayout.LayoutParams) cl_ewm.getLayoutParams();//二维码和背景图总布局高度设置
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 205, getResources().getDisplayMetrics());
        cl_ewm.setLayoutParams(layoutParams);

        sizeParams = iv_frame.getLayoutParams();//二维码背景图尺寸设置
        sizeParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics());
        sizeParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics());
        iv_frame.setLayoutParams(sizeParams);

        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);//label字号设置

        layoutParams = (ConstraintLayout.LayoutParams) label.getLayoutParams();//label高度设置
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        label.setLayoutParams(layoutParams);

        TextView bottomGh = clTemplate1Save.findViewById(R.id.tv_get_ready);
        bottomGh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);//底部文字字号设置
        layoutParams = (ConstraintLayout.LayoutParams) bottomGh.getLayoutParams();//底部文字高度设置
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420, getResources().getDisplayMetrics());
        bottomGh.setLayoutParams(layoutParams);

        // A detached view has no size until it is measured and laid out; without these two steps
        // draw would produce an empty bitmap. EXACTLY forces the 1240x1748 px page size.
        clTemplate1Save.measure(View.MeasureSpec.makeMeasureSpec(1240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1748, View.MeasureSpec.EXACTLY));
        clTemplate1Save.layout(0, 0, clTemplate1Save.getMeasuredWidth(), clTemplate1Save.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(1240, 1748, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        clTemplate1Save.draw(canvas);

        //图片存储
        String fold = StorageUtils.PathHelper.getDirPath("sampleapp/物料/模板1");
        // The file name is fixed, so each save overwrites the previous Material_1.jpg.
        savedImagePath = StorageUtils.PathHelper.getDirPath("sampleapp/物料/模板1") + "Material_1.jpg";
        File file = new File(savedImagePath);
        // The folder and an empty file are created first; an IOException here is only logged, and
        // the write below still runs.
        if (!file.exists() || file.isDirectory()) {
            try {
                File folder = new File(fold);
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 gives the least JPEG compression; the whole ARGB_8888 bitmap is encoded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            //更新文件夹，实时显示
            if (shareToWeChat) {
                shareImage();//分享到微信
            } else {
                showMessage("保存成功！");
                Uri localUri = Uri.fromFile(file);
                // The media scanner broadcast makes the saved file visible in the gallery; this
                // runs only for album saves, not shares.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                sendBroadcast(localIntent);
                new EscortSession("nvfr03").initTask();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
