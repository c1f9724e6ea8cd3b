/*
 * Lets the user customise a poster template that arrives as a zip and export it as a JPEG. Once
 * storage permission is granted, the archive is downloaded and unpacked, and its logo, background
 * and font are applied to the preview. The presenter supplies a default QR code through
 * showQrcode. Title, subtitle and QR taps first highlight an area and a second tap opens the
 * shared text input or the image picker. Every edit is mirrored into the path and text fields,
 * which generatePoster reads to render a separate layout into a 1240x1748 bitmap. isEditing,
 * driven by keyboard visibility, decides what outside taps and repeated taps do.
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
import com.tormedex.manager.api.AppConstants;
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
 * Acts as the image-picker callback for logo and QR replacement, the text watcher for live title
 * and subtitle editing, and the QrcodeView that receives the default code.
 */
@ContentView(R.layout.activity_material_template_4)
public class MaterialTemplate4Activity extends BaseActivity implements ImagePicker.ImagePickCallback, TextWatcher, ToolBarBackListener, QrcodeView {
    @BindView
    SimpleToolBar mSimpleToolBar;//标题栏
    /**
     * Filled from the intent extra that SelectTemplateActivity sets; this is the zip that
     * downloadTemplate fetches.
     */
    @Extra("templateUrl")
    String templateUrl = "";//模板链接
    /**
     * Left empty until unpacking or the picker sets it; generatePoster then keeps the poster
     * layout's own logo.
     */
    private String logoPath = "";//logo图片本地地址
    private String qrCodePath = "";//二维码图片本地地址
    private QrcodePresenter presenter;
    private ImagePicker imagePicker;
    @BindView
    EditText etInput;
    @BindView
    ConstraintLayout clInput;//输入框
    @BindView
    ConstraintLayout clBottom;//保存相册+分享微信

    @BindView
    ImageView ivBg;//背景图
    @BindView
    ImageView ivLogo;//logo图
    @BindView
    RCImageView ivCode;//二维码

    @BindView
    TextView tvTextOne;//文字1
    @BindView
    TextView tvGhTextOne;//更换文字1
    @BindView
    ConstraintLayout clTitleOne;//可点击区域1

    @BindView
    TextView tvLabel1;//文字2
    @BindView
    TextView tvXgLabel1;//修改文字2
    @BindView
    ConstraintLayout clLabel1;//可点击区域2


    @BindView
    TextView tvGhQrCode;//更换二维码
    @BindView
    RCRelativeLayout clCode;//二维码圆角区域
    @BindView
    ConstraintLayout clEditQrCode;//可点击区域4

    @BindView
    ConstraintLayout clGhLogo;//logo修改区
    @BindView
    ConstraintLayout rootLayout;//根布局

    /**
     * Set to "logo" or "qrCode" just before the picker opens, so onImageSelected knows which slot
     * the result belongs to; any other value discards the picked image.
     */
    private String pendingTarget = "";//正在选择的图片

    private String backgroundPath = "";//背景图本地地址
    private String fontPath = "";//字体本地地址
    /**
     * Kept in step with the edit box by afterTextChanged; generatePoster reads this field, not the
     * preview TextView.
     */
    private String titleText = "专业的陪护公司服务有保障";//主标题默认文字
    private String labelText = "联系电话：12345678911";//副标题默认文字

    /**
     * Either "Title1" or "Label1"; it selects the TextView and field that afterTextChanged writes
     * to.
     */
    private String currentTarget;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Kept for the permission-denied dialog, whose lambdas need an Activity reference.
        activity = this;
        //titleBar初始化
        mSimpleToolBar.setBackListener(this);
        //初始化图片选择
        imagePicker = ImagePicker.create(this);
        imagePicker.setCallback(this);
        // One EditText serves both texts; currentTarget decides where its content goes.
        etInput.addTextChangedListener(this);
        //监听键盘显示与收起
        KeyboardVisibilityHelper.observeKeyboard(etInput, new KeyboardVisibilityHelper.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isKeyboardVisible) {
                // Hidden keyboard ends editing: the save/share bar returns and the input row is
                // hidden. A shown keyboard hides the bar instead.
                if (!isKeyboardVisible) {
                    isEditing = false;
                    clBottom.setVisibility(View.VISIBLE);
                    clInput.setVisibility(View.GONE);
                    etInput.clearFocus();
                } else {
                    isEditing = true;
                    clBottom.setVisibility(View.GONE);
                }
            }
        });
        //扫码小程序二维码获取
        presenter = new QrcodePresenter(this);
        // The view is registered before loadQrcode so the result can reach showQrcode; onDestroy
        // unregisters it.
        presenter.addView(this);
        presenter.loadQrcode(false);
        //存储授权
        requestStoragePermission();
        //点其他收起
        setupRootTouchListener();
    }


    /**
     * Set by the save and share buttons right before generatePoster, which uses it to choose its
     * final step.
     */
    private boolean shareAfterSave;

    //实现微信分享
    private void sharePosterToWeChat() {
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        // The share is attempted only when WeChat is installed; otherwise this method does nothing
        // further.
        if (weChatShare.checkWeChatInstalled()) {
            // posterPath has just been written by generatePoster, which is the only caller.
            weChatShare.shareImage(this, posterPath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
        }
    }

    private boolean isEditing = false;

    //显示输入框
    private void showInput(String text) {
        // The text is set after focusing, and setText fires afterTextChanged, which writes the
        // same text back to the current target; callers therefore assign currentTarget first.
        // Setting the selection to text.length() puts the cursor at the end.
        clInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        UiUtils.showKeyboardForEditText(etInput, this);
        etInput.setText(text);
        etInput.setSelection(text.length());
    }

    //存储授权
    private void requestStoragePermission() {
        // A grant starts the template download. A denial only offers a dialog that opens the app's
        // permission page, so nothing is downloaded in that case.
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> {
                    downloadTemplate();
                })
                .onDenied(permissions -> {
                    ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                        PermissionPageManager.getInstance(activity).openPermissionPage();
                    }).show();
                })
                .start();
    }

    //获取模板资源
    private void downloadTemplate() {
        showLoadingMessage("");
        // The zip is saved inside the template folder and extracted into its resources subfolder.
        String unpackPath = StorageUtils.PathHelper.getDirPath("demoapp/物料/模板4");
        String sourcePath = StorageUtils.PathHelper.getDirPath("demoapp/物料/模板4/模板4资源");
        String zipPath = StorageUtils.PathHelper.getDirPath("demoapp/物料/模板4") + "模板4资源.zip";
        // The MessageView is reused as a result callback: showMessage receives the downloaded zip
        // path, and dismiss signals failure. Both switch to the UI thread because they touch
        // views.
        FileDownloader.download(templateUrl, zipPath, unpackPath, new MessageView() {
            @Override
            public void showMessage(String filePath) {
                runOnUiThread(() -> {
                    try {
                        // 执行解压操作
                        ZipUtils.unzip(filePath, sourcePath);
                        // Only logs the unpacked file names.
                        List<String> files = FileListUtils.listFileNames(sourcePath + "/mb4");
                        for (String file : files) {
                            Log.i("aaaaa", "文件名称4: " + file);
                        }
                        // The archive is expected to hold these fixed names under mb4. A missing
                        // image decodes to null, and any thrown exception ends in the catch with
                        // the unzip-failure message.
                        String logoFile = sourcePath + "mb4/moban4_logo.png";
                        String backgroundFile = sourcePath + "mb4/moban4_bg_img.jpg";
                        String fontFile = sourcePath + "mb4/ziti.ttf";
                        dismissLoadingSafe();
                        //logo
                        logoPath = logoFile;
                        Bitmap bitmap = BitmapFactory.decodeFile(logoFile);
                        ivLogo.setImageBitmap(bitmap);
                        //背景图
                        backgroundPath = backgroundFile;
                        Bitmap bitmapBackground = BitmapFactory.decodeFile(backgroundFile);
                        ivBg.setImageBitmap(bitmapBackground);
                        //字体
                        fontPath = fontFile;
                        // In the preview the font reaches only the title; generatePoster applies
                        // it again from fontPath.
                        Typeface typeface = Typeface.createFromFile(fontFile);
                        tvTextOne.setTypeface(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingSafe();
                        MaterialTemplate4Activity.this.showMessage("解压失败！");
                    }
                });
            }

            @Override
            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    MaterialTemplate4Activity.this.showMessage("模板下载失败！");
                });
            }
        });
    }

    /**
     * Used when a picked QR image replaces the default one, so that it is drawn square instead of
     * circular.
     */
    private void clearRoundCorners() {
        clCode.setRoundAsCircle(false);
        ivCode.setRoundAsCircle(false);
    }

    //重置各区域显示状态，控制编辑区显示
    private void resetLabelState() {
        // Hiding the hint also closes the gate that clLabel1 checks, so the next tap on the
        // subtitle only highlights it again. The other two reset methods work the same way for
        // their own areas.
        tvXgLabel1.setVisibility(View.GONE);
        clLabel1.setBackground(null);
    }

    private void resetQrCodeState() {
        tvGhQrCode.setVisibility(View.GONE);
        clEditQrCode.setBackground(null);
    }

    private void resetTitleState() {
        tvGhTextOne.setVisibility(View.GONE);
        clTitleOne.setBackground(null);
    }

    //隐藏logo修改区，编辑中则收起键盘
    private void hideEditors() {
        // If the keyboard is up, closing it lets the visibility listener hide the input row and
        // clear isEditing.
        clGhLogo.setVisibility(View.GONE);
        if (isEditing) {
            UiUtils.hideKeyboard(etInput);
        }
    }
    //点控件空白处收起
    private void setupRootTouchListener() {
        // Only ACTION_DOWN is consumed. With the keyboard open it just closes the keyboard;
        // otherwise it clears every highlight and the logo change area.
        rootLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isEditing) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    clGhLogo.setVisibility(View.GONE);
                    resetQrCodeState();
                    resetTitleState();
                    resetLabelState();
                }
                return true;
            }
            return false;
        });
    }

    //生成海报并保存
    private void generatePoster() {
        // The poster layout is inflated without a parent, so it is independent of the on-screen
        // preview. Images are replaced only where a path is set.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.poster_material_template_4_layout, null);
        ImageView backgroundImage = view.findViewById(R.id.rv5_bg_iv);
        if (!TextUtils.isEmpty(backgroundPath)) {
            //获取图片
            Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);
            backgroundImage.setImageBitmap(bitmap);
        }
        ImageView logoImage = view.findViewById(R.id.rv5_header_iv);
        if (!TextUtils.isEmpty(logoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
            logoImage.setImageBitmap(bitmap);
        }
        RCImageView codeImage = view.findViewById(R.id.rv5_rciv);
        RCRelativeLayout codeRc = view.findViewById(R.id.rv5_rc_layout);
        ConstraintLayout tvlay1 = view.findViewById(R.id.tv_layout1);
        if (!TextUtils.isEmpty(qrCodePath)) {
            //获取图片
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodePath);
            codeImage.setImageBitmap(bitmap);
            // A code from the presenter keeps the layout's round shape; only a user-picked code is
            // drawn square.
            if (hasCustomCode) { // 只有当存在自定义二维码时才处理圆角
                codeRc.setRoundAsCircle(false);
                codeImage.setRoundAsCircle(false);
            }
        }
        TextView title = view.findViewById(R.id.rv5_tv_title);
        title.setText(titleText);
        TextView subtitle = view.findViewById(R.id.rv5_tv_content);
        subtitle.setText(labelText);
        // Sizes are given in sp and dp and converted with the device metrics, so their pixel
        // values depend on density while the canvas stays at fixed pixels. For example, the 108dp
        // title margin is 324px at density 3.0.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        // The template font is only applied once it has been unpacked; otherwise the default
        // typeface is kept.
        if (new File(fontPath).exists()) {
            title.setTypeface(Typeface.createFromFile(fontPath));
        }
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        titleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, getResources().getDisplayMetrics());
        title.setLayoutParams(titleParams);
        ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logoImage.getLayoutParams();
        logoParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        logoImage.setLayoutParams(logoParams);
        // This is the same params object as logoParams, so the 16dp top margin is kept and the 60dp
        // size is added.
        ViewGroup.LayoutParams logoSizeParams = logoImage.getLayoutParams();
        logoSizeParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        logoSizeParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        logoImage.setLayoutParams(logoSizeParams);
        ViewGroup.LayoutParams codeSizeParams = codeImage.getLayoutParams();
        codeSizeParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        codeSizeParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        codeImage.setLayoutParams(codeSizeParams);

        ConstraintLayout.LayoutParams codeAreaParams = (ConstraintLayout.LayoutParams) tvlay1.getLayoutParams();
        codeAreaParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 215, getResources().getDisplayMetrics());
        tvlay1.setLayoutParams(codeAreaParams);

        //一坨子下边二维码区
        ConstraintLayout tvlay2 = view.findViewById(R.id.tv_layout1);
        // This looks up tv_layout1 again, so the 105dp right margin lands on the same block that
        // already received the 215dp top margin.
        ConstraintLayout.LayoutParams codeAreaMarginParams = (ConstraintLayout.LayoutParams) tvlay2.getLayoutParams();
        codeAreaMarginParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getResources().getDisplayMetrics());
        tvlay2.setLayoutParams(codeAreaMarginParams);

        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        ConstraintLayout.LayoutParams subtitleParams = (ConstraintLayout.LayoutParams) subtitle.getLayoutParams();
        subtitleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 119, getResources().getDisplayMetrics());
        subtitle.setLayoutParams(subtitleParams);


        //生成bitmap

        // 测量和布局生成的视图
        int canvasWidth = 1240;
        // EXACTLY specs force the unattached view to the full canvas size before layout and draw.
        // The ARGB_8888 bitmap needs 1240×1748×4 = 8,669,920 bytes.
        int canvasHeight = 1748;

        view.measure(View.MeasureSpec.makeMeasureSpec(canvasWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvasHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 创建 Bitmap 并绘制视图
        Bitmap posterBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(posterBitmap);
        view.draw(canvas);


        String savePath = StorageUtils.PathHelper.getDirPath("demoapp/物料/模板4");
        // The file name is fixed, so each export overwrites the previous poster.
        posterPath = StorageUtils.PathHelper.getDirPath("demoapp/物料/模板4") + "Material_4.jpg";
        File posterFile = new File(posterPath);//文件
        // The folder and file are created only when absent; FileOutputStream then truncates any
        // existing content.
        if (!posterFile.exists() || posterFile.isDirectory()) {

            try {
                File saveDir = new File(savePath);//文件夹
                if (!saveDir.exists() || !saveDir.isDirectory()) {
                    saveDir.mkdirs();
                }
                posterFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(posterFile);
            posterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 分享到微信，或提示保存成功并通知媒体库更新
            if(shareAfterSave){
                sharePosterToWeChat();
            }else {
                showMessage("保存成功！");
                Uri uri = Uri.fromFile(posterFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                new EscortSession("nvfr03").initTask();
            }
        } catch (IOException e) {
            // A write failure is only logged, so neither the share nor the success message
            // happens.
            e.printStackTrace();
        }
    }

    //返回键
    @Override
    public void BackClick(View view) {
        finish();
    }

    //图片获取
    @Override
    public void onImageSelected(String imagePath) {
        // The picked image updates both the preview and the path that the poster reads.
        if (pendingTarget.equals("logo")) {
            logoPath = imagePath;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            ivLogo.setImageBitmap(bitmap);
        } else if (pendingTarget.equals("qrCode")) {
            qrCodePath = imagePath;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            ivCode.setImageBitmap(bitmap);
            // Setting this flag makes generatePoster also draw the picked code square.
            hasCustomCode = true;
            clearRoundCorners();
        }
    }

    //编辑框输入变化
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //编辑框输入变化_控制文字变化
    @Override
    public void afterTextChanged(Editable s) {
        // Both the preview and the poster field receive the trimmed text. For example, typing "
        // abc " gives "abc" in both, while the edit box keeps the spaces.
        switch (currentTarget) {
            case "Title1":
                tvTextOne.setText(etInput.getText().toString().trim());
                titleText = etInput.getText().toString().trim();
                break;
            case "Label1":
                tvLabel1.setText(etInput.getText().toString().trim());
                labelText = etInput.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    @OnClick
    void ivBack(){
        // Clearing the box triggers afterTextChanged, which empties the text currently being
        // edited.
        etInput.setText("");
    }

    //点主标题处
    @OnClick
    void tvTextOne() {
        // The first tap highlights the title and shows its hint; a tap while the hint is visible
        // goes on to clTitleOne and opens the input.
        hideEditors();
        resetLabelState();
        resetQrCodeState();
        if (tvGhTextOne.getVisibility() == View.GONE) {
            tvGhTextOne.setVisibility(View.VISIBLE);
            clTitleOne.setBackgroundResource(R.drawable.btn_bg_style);
        } else {
            clTitleOne();
        }
    }

    //修改主标题位置
    @OnClick
    void clTitleOne() {
        // This acts only when the title is highlighted. If the keyboard is already open, only the
        // target switches, so further typing replaces the title while the box keeps its old text.
        if (tvGhTextOne.getVisibility() == View.VISIBLE) {
            currentTarget = "Title1";
            if (!isEditing) {
                showInput(tvTextOne.getText().toString().trim());
            }
        }
    }

    //点副标题处
    @OnClick
    void tvLabel1() {
        hideEditors();
        resetTitleState();
        resetQrCodeState();
        if (tvXgLabel1.getVisibility() == View.GONE) {
            tvXgLabel1.setVisibility(View.VISIBLE);
            clLabel1.setBackgroundResource(R.drawable.btn_bg_style);
        } else {
            clLabel1();
        }
    }

    //修改副标题位置
    @OnClick
    void clLabel1() {
        if (tvXgLabel1.getVisibility() == View.VISIBLE) {
            currentTarget = "Label1";
            if (!isEditing) {
                showInput(tvLabel1.getText().toString().trim());
            }
        }
    }

    //点logo处
    @OnClick
    void ivLogo() {
        hideEditors();
        resetTitleState();
        resetLabelState();
        resetQrCodeState();
        // The logo has no highlight step; the change area appears at once and tapping it opens the
        // picker.
        clGhLogo.setVisibility(View.VISIBLE);
    }

    //修改logo图片
    @OnClick
    void clGhLogo() {
        // pendingTarget must be set before the picker returns, so that onImageSelected routes the
        // result to the logo.
        pendingTarget = "logo";
        imagePicker.pickImage();
        imagePicker.enableCrop(1080, 1080);
    }

    //换二维码未显示处
    @OnClick
    void ivCode() {
        // Same two-step pattern as the title: highlight first, then open the picker on a repeated
        // tap.
        hideEditors();
        resetTitleState();
        resetLabelState();
        if (tvGhQrCode.getVisibility() == View.GONE) {
            tvGhQrCode.setVisibility(View.VISIBLE);
            clEditQrCode.setBackgroundResource(R.drawable.btn_bg_style);
        } else {
            clEditQrCode();
        }
    }

    //改二维码图片
    @OnClick
    void clEditQrCode() {
        if (tvGhQrCode.getVisibility() == View.VISIBLE) {
            pendingTarget = "qrCode";
            imagePicker.pickImage();
            imagePicker.enableCrop(1080, 1080);
        }
    }

    private String posterPath;
    //保存海报到相册
    @OnClick
    void clSaveAlbum() {
        shareAfterSave = false;
        generatePoster();
    }

    @Override
    public void showQrcode(Qrcode model) {
        // downloadOnly yields a local file, which gives the poster a path to decode. hasCustomCode
        // is left untouched.
        Glide.with(this)
                .downloadOnly()
                .load(model.getHlyllXcxQrcodePath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        ivCode.setImageBitmap(bitmap);
                        qrCodePath = resource.getPath();
                    }
                });
    }

    //分享微信
    @OnClick
    void tvShareWeChat() {
        shareAfterSave = true;
        generatePoster();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the picker finish and call onImageSelected.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompleted(boolean islessThanMaxSize) {

    }

    /**
     * The loading, error and empty states are all delegated to BaseViewHelper.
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    private Activity activity;

    private boolean hasCustomCode = false;
}
