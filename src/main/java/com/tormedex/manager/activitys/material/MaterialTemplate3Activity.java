/*
 * Runs an editor for a fixed poster template, then exports the finished poster as one image. On
 * start it asks for storage access. Once access is granted it downloads and unpacks the template
 * archive for the logo, background and title font, while a presenter supplies a server QR code
 * through showQrcode. Tapping an element first marks it as selected and a second tap edits it:
 * text goes through a shared input field whose changes afterTextChanged copies into the selected
 * view and a matching String field, and images go through the image picker. saveTemplateImage
 * rebuilds the poster from those fields in a separate off-screen layout, writes it as a JPEG, then
 * either shares it to WeChat or saves it to the album, as chosen by shareAfterSave.
 */
package com.tormedex.manager.activitys.material;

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
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.contract.QrcodeView;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.presenter.QrcodePresenter;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.ZipUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.KeyboardVisibilityHelper;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@ContentView(R.layout.activity_material_template3)
public class MaterialTemplate3Activity extends BaseActivity implements ImagePicker.ImagePickCallback, TextWatcher, ToolBarBackListener, QrcodeView {
    /**
     * Address of the zip archive that downloadTemplate fetches, injected from the launching
     * intent's "templateUrl" extra.
     */
    @Extra("templateUrl")
    String templateUrl="";
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout clBg;
    @BindView
    ConstraintLayout clTitleOne;
    @BindView
    TextView tvTextOne;
    @BindView
    TextView tvGhTextOne;
    @BindView
    ConstraintLayout clEditQrCode;
    @BindView
    ConstraintLayout clGhLogo;
    @BindView
    ImageView ivBg;
    @BindView
    ImageView ivLogo;
    @BindView
    RCImageView ivCode;
    @BindView
    RCRelativeLayout clCode;
    /**
     * The String fields below hold the current poster content. The export reads them rather than
     * the on-screen views, so every edit must update both.
     */
    private ImagePicker imagePicker;
    private String logoPath="";
    private String qrCodePath="";
    private boolean keyboardVisible=false;
    /**
     * Either "logo" or "qrCode", set just before the picker opens, so onImageSelected knows which
     * image the picked file replaces.
     */
    private String editTarget="";
    private String bgImagePath="";
    private String fontPath="";
    /**
     * Default poster texts, shown until the user edits them. afterTextChanged keeps them equal to
     * the trimmed text of the matching on-screen view.
     */
    private String titleOneText="专业照护";
    private String titleTwoText="就找某某护理";
    private String label1Text="专业的陪护公司，服务有保障";
    private String label2Text="服务电话：12345678911";
    /**
     * Written by saveTemplateImage and read by shareToWeChat, so a share always sends the file
     * that was just exported.
     */
    private String savedImagePath;
    private boolean shareAfterSave;
    /**
     * One of "Title1", "Title2", "Label1" or "Label2", set by the second-tap handlers. It routes
     * input text in afterTextChanged.
     */
    private String currentSelection;
    @BindView
    ConstraintLayout rootLayout;
    @BindView
    ConstraintLayout clBottom;
    @BindView
    ConstraintLayout clInput;
    @BindView
    EditText etInput;
    @BindView
    ConstraintLayout clLabel1;
    @BindView
    ConstraintLayout clLabel2;
    @BindView
    TextView tvLabel1;
    @BindView
    TextView tvLabel2;
    @BindView
    TextView tvXgTextTwo;
    @BindView
    TextView tvXgLabel1;
    @BindView
    TextView tvXgLabel2;
    @BindView
    ConstraintLayout clTitleTwo;
    @BindView
    TextView tvTextTwo;
    @BindView
    TextView tvGhQrCode;
    private QrcodePresenter qrcodePresenter;
    private boolean qrCodePicked=false;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The picker callback and text watcher are attached before any click can reach clGhLogo or
        // showInputWith.
        mSimpleToolBar.setBackListener(this);
        imagePicker =ImagePicker.create(this);
        imagePicker.setCallback(this);
        etInput.addTextChangedListener(this);
        // The keyboard state drives the editing UI. Hiding the keyboard closes the input panel and
        // brings back the bottom bar. keyboardVisible then decides whether taps reopen the input and
        // what a background touch does.
        KeyboardVisibilityHelper.observeKeyboard(etInput, new KeyboardVisibilityHelper.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if(!visible){
                    keyboardVisible=false;
                    clBottom.setVisibility(View.VISIBLE);
                    clInput.setVisibility(View.GONE);
                    etInput.clearFocus();
                }else{
                    keyboardVisible=true;
                    clBottom.setVisibility(View.GONE);
                }
            }
        });
        // Registering this activity as the presenter's view lets showQrcode receive the loaded
        // code. onDestroy removes the registration again.
        qrcodePresenter=new QrcodePresenter(this);
        qrcodePresenter.addView(this);
        qrcodePresenter.loadQrcode(false);
        requestStoragePermission();
        bindRootTouch();
    }

    /**
     * The template download starts only from the granted callback. When access is denied, the
     * dialog just offers the system permission page, and nothing is downloaded until the screen is
     * opened again with the permission.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(grantedList -> downloadTemplate())
                .onDenied(deniedList -> ConfirmDialog.create(
                        MaterialTemplate3Activity.this,
                        "申请权限",
                        "需要储存权限才能使用!",
                        "开启权限",
                        () -> PermissionPageManager.getInstance(MaterialTemplate3Activity.this).openPermissionPage()
                ).show())
                .start();
    }

    /**
     * Sends the exported file to a WeChat chat session. When WeChat is not installed, this method
     * does nothing further.
     */
    private void shareToWeChat() {
        WeChatShare wechat = WeChatShare.getInstance(this);
        if (wechat.checkWeChatInstalled()) {
            wechat.shareImage(this, savedImagePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
        }
    }

    /**
     * The order matters. setText fires afterTextChanged, which writes the same trimmed text back
     * into the field named by currentSelection, so callers set that key first. The cursor then
     * goes to the end; for "专业照护" the selection index is 4.
     */
    private void showInputWith(String currentText) {
        clInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        UiUtils.showKeyboardForEditText(etInput, MaterialTemplate3Activity.this);
        etInput.setText(currentText);
        etInput.setSelection(currentText.length());
    }

    /**
     * The archive is saved inside the template folder, and the downloader's showMessage string is
     * used as the path of the archive to unpack. Both callbacks hop to the UI thread because they
     * touch views. On success, logoPath, bgImagePath and fontPath point into the unpacked "mb3"
     * folder, so later exports use the downloaded assets.
     */
    private void downloadTemplate() {
        showLoadingMessage("");
        String storageDir = StorageUtils.PathHelper.getDirPath("tormedex/物料/模板3");
        String extractDest = StorageUtils.PathHelper.getDirPath("tormedex/物料/模板3/模板3资源");
        String zipPath = StorageUtils.PathHelper.getDirPath("tormedex/物料/模板3")+"模板3资源.zip";
        FileDownloader.download(templateUrl, zipPath,storageDir, new MessageView() {
            @Override
            public void showMessage(final String msg) {
                runOnUiThread(() -> {
                    try {
                        // Any exception from unpacking or loading the font lands in the catch
                        // block, which closes the loader and shows an unpack-failure message. A
                        // missing image only makes decodeFile return null and blanks the view.
                        ZipUtils.unzip(msg, extractDest);
                        // Lists the unpacked files to the log only; the result is not used
                        // otherwise.
                        List<String> mb3Files = FileListUtils.listFileNames(extractDest + "/mb3");
                        for (String fileName : mb3Files) {
                            Log.i("aaaaa", "文件名称3: " + fileName);
                        }

                        String basePath = extractDest + "mb3/";
                        String logoPathLocal = basePath + "moban3_logo.png";
                        String bgPathLocal = basePath + "moban3_bg_img.jpg";
                        String fontPathLocal = basePath + "ziti.ttf";

                        // The loader is closed in both the success and the catch branch, so it
                        // cannot stay on screen after the archive step.
                        dismissLoadingSafe();

                        logoPath = logoPathLocal;
                        Bitmap logoBitmap = BitmapFactory.decodeFile(logoPathLocal);
                        ivLogo.setImageBitmap(logoBitmap);

                        bgImagePath = bgPathLocal;
                        Bitmap bgBitmap = BitmapFactory.decodeFile(bgPathLocal);
                        ivBg.setImageBitmap(bgBitmap);

                        fontPath = fontPathLocal;
                        // Only the two titles get the template font; the labels keep their layout
                        // typeface.
                        Typeface tf = Typeface.createFromFile(fontPathLocal);
                        tvTextOne.setTypeface(tf);
                        tvTextTwo.setTypeface(tf);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingSafe();
                        MaterialTemplate3Activity.this.showMessage("解压失败！");
                    }
                });
            }

            @Override
            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    MaterialTemplate3Activity.this.showMessage("模板下载失败！");
                });
            }
        });
    }

    /**
     * Both the frame and the image must drop circle clipping, otherwise a square picked code is
     * still cut to a circle.
     */
    private void disableRoundCorners() {
        clCode.setRoundAsCircle(false);
        ivCode.setRoundAsCircle(false);
    }

    /**
     * Each reset hides an element's edit marker and removes its highlight. The click handlers test
     * that marker's visibility to tell a first tap from a second tap, so a reset returns the
     * element to the first-tap state.
     */
    private void resetLabel1Style() {
        tvXgLabel1.setVisibility(View.GONE);
        clLabel1.setBackground(null);
    }

    private void resetLabel2Style() {
        tvXgLabel2.setVisibility(View.GONE);
        clLabel2.setBackground(null);
    }

    private void resetQrCodeStyle() {
        tvGhQrCode.setVisibility(View.GONE);
        clEditQrCode.setBackground(null);
    }

    private void resetTitleOneStyle() {
        tvGhTextOne.setVisibility(View.GONE);
        clTitleOne.setBackground(null);
    }

    private void resetTitleTwoStyle() {
        tvXgTextTwo.setVisibility(View.GONE);
        clTitleTwo.setBackground(null);
    }

    /**
     * Closing the keyboard here lets the keyboard listener hide the input panel and show the
     * bottom bar again.
     */
    private void hideLogoPanel() {
        clGhLogo.setVisibility(View.GONE);
        if (keyboardVisible) {
            UiUtils.hideKeyboard(etInput);
        }
    }

    /**
     * A press on the background does one of two things. With the keyboard open, it only hides the
     * keyboard. Otherwise it clears every selection and the logo panel. Returning true on
     * ACTION_DOWN consumes the press; every other action returns false.
     */
    private void bindRootTouch() {
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyboardVisible) {
                        InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        clGhLogo.setVisibility(View.GONE);
                        resetQrCodeStyle();
                        resetTitleOneStyle();
                        resetTitleTwoStyle();
                        resetLabel1Style();
                        resetLabel2Style();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the export from a freshly inflated layout that is never attached to the window,
     * filled from the content fields. Title sizes, margins and image sizes are set explicitly, the
     * view is laid out at a fixed pixel size, and it is drawn into a bitmap that is written as a
     * JPEG.
     */
    private void saveTemplateImage() {
        LayoutInflater inflater = (LayoutInflater) MaterialTemplate3Activity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.overlay_template3_layout, null);

        ImageView ivBg = view.findViewById(R.id.iv_bg);
        // An empty path, for example before the template download has finished, skips the decode,
        // so the layout's own image stays.
        if (!TextUtils.isEmpty(bgImagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(bgImagePath);
            ivBg.setImageBitmap(bitmap);
        }

        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        if (!TextUtils.isEmpty(logoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
            ivLogo.setImageBitmap(bitmap);
        }

        RCImageView ivCode = view.findViewById(R.id.iv_code);
        RCRelativeLayout clCode=view.findViewById(R.id.cl_code);
        ConstraintLayout clLogo=view.findViewById(R.id.clLogo);
        if (!TextUtils.isEmpty(qrCodePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodePath);
            ivCode.setImageBitmap(bitmap);
            // Only a picked QR code is drawn square; the server code keeps the layout's round
            // clipping.
            if(qrCodePicked){
                clCode.setRoundAsCircle(false);
                ivCode.setRoundAsCircle(false);
            }
        }

        TextView tvTextOne = view.findViewById(R.id.tv_text_one);
        tvTextOne.setText(titleOneText);

        TextView tvTextTwo = view.findViewById(R.id.tv_text_two);
        tvTextTwo.setText(titleTwoText);

        TextView tvLabel1 = view.findViewById(R.id.tv_label1);
        tvLabel1.setText(label1Text);

        TextView tvLabel2 = view.findViewById(R.id.tv_label2);
        tvLabel2.setText(label2Text);

        // Both titles are rendered at 55sp in the export, whatever size the on-screen layout uses.
        tvTextOne.setTextSize(TypedValue.COMPLEX_UNIT_SP,55f);
        tvTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP,55f);
        // fontPath is only set by downloadTemplate. Typeface.createFromFile cannot load from an
        // empty path, so the default typeface is kept until the template download has finished.
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface typeface = Typeface.createFromFile(fontPath);
            tvTextOne.setTypeface(typeface);
            tvTextTwo.setTypeface(typeface);
        }


        // Every dp value below is converted with this device's display metrics, while the bitmap
        // size is fixed in pixels. At density 3.0 this 20dp margin becomes 60px, and at density
        // 2.0 it becomes 40px.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvTextOne.getLayoutParams();
        int marginDp = 20;
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
        params.topMargin=marginPx;
        tvTextOne.setLayoutParams(params);

        ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) tvTextTwo.getLayoutParams();
        int marginDpTwo = 40;
        int marginPxTwo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDpTwo, getResources().getDisplayMetrics());
        paramsTwo.topMargin=marginPxTwo;
        tvTextTwo.setLayoutParams(paramsTwo);

        // At density 2.0 the logo becomes 118×118px; at density 3.0 it becomes 177×177px.
        int logo_size_dp = 59; // 目标尺寸（dp）
        ViewGroup.LayoutParams  logo_params = ivLogo.getLayoutParams();
        logo_params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logo_size_dp, getResources().getDisplayMetrics());
        logo_params.height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logo_size_dp, getResources().getDisplayMetrics());
        ivLogo.setLayoutParams(logo_params);

        // At density 3.0 the QR code becomes 630×630px, about half of the 1240px width.
        int codeSizeDp=210;
        ViewGroup.LayoutParams codeParam = ivCode.getLayoutParams();
        codeParam.width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, codeSizeDp, getResources().getDisplayMetrics());
        codeParam.height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, codeSizeDp, getResources().getDisplayMetrics());
        ivCode.setLayoutParams(codeParam);

        ConstraintLayout.LayoutParams paramsLogo = (ConstraintLayout.LayoutParams) clLogo.getLayoutParams();
        paramsLogo.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,245, getResources().getDisplayMetrics());
        clLogo.setLayoutParams(paramsLogo);

        ConstraintLayout.LayoutParams paramsLabel1 = (ConstraintLayout.LayoutParams) tvLabel1.getLayoutParams();
        paramsLabel1.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,110, getResources().getDisplayMetrics());
        tvLabel1.setLayoutParams(paramsLabel1);

        ConstraintLayout.LayoutParams paramsLabel2 = (ConstraintLayout.LayoutParams) tvLabel2.getLayoutParams();
        paramsLabel2.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120, getResources().getDisplayMetrics());
        tvLabel2.setLayoutParams(paramsLabel2);

        // Fixed output size in pixels: EXACTLY specs force the root to 1240×1748 whatever the
        // screen size.
        int width = 1240;   // 实际要生成的图片宽度
        int height = 1748;  // 实际要生成的图片高度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // The view has no parent, so it must be measured and laid out by hand before draw;
        // skipped, its size stays 0 and nothing is drawn.
        view.measure(widthMeasureSpec, heightMeasureSpec);// 测量视图
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());// 布局视图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建 Bitmap 对象
        Canvas canvas = new Canvas(bitmap);// 将视图渲染到 Bitmap
        view.draw(canvas);


        String folderPath = StorageUtils.PathHelper.getDirPath("tormedex/物料/模板3");
        // The file name is fixed, so each export replaces the previous one.
        savedImagePath = StorageUtils.PathHelper.getDirPath("tormedex/物料/模板3") + "Material_3.jpg";
        //创建一个保存图片的文件夹
        File file = new File(savedImagePath);
        // Creates the folder and an empty file when missing. An IOException here is only printed,
        // and the write below is still attempted.
        if (!file.exists() || file.isDirectory()) {
            try {
                File folder = new File(folderPath);
                if (!(folder.exists() && folder.isDirectory())) {
                    folder.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //保存图片
        try {
            // If writing fails, the IOException is only printed, so neither the saved message nor
            // the share happens.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // A share skips the saved message and the media-scan broadcast.
            if(shareAfterSave){
                shareToWeChat();
            }else{
                showMessage("保存成功！");
                Uri uri = Uri.fromFile(file);
                // The media-scanner broadcast makes the new file show up in the gallery.
                MaterialTemplate3Activity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // Runs only on the album branch, never after a share.
                EscortSession escort = new EscortSession("nvfr03");
                escort.initTask();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The toolbar back button just closes the screen; edits are not kept.
     */
    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * The picked file path is stored before decoding so the export can decode it again. An
     * editTarget other than "logo" or "qrCode" is ignored.
     */
    @Override
    public void onImageSelected(String path) {
        if(editTarget.equals("logo")){
            logoPath=path;
            Bitmap bitmap=BitmapFactory.decodeFile(logoPath);
            ivLogo.setImageBitmap(bitmap);
        }else if(editTarget.equals("qrCode")){
            qrCodePath=path;
            Bitmap bitmap=BitmapFactory.decodeFile(qrCodePath);
            ivCode.setImageBitmap(bitmap);
            // A picked QR code is drawn square. The one loaded from the server keeps the circular
            // clipping, because qrCodePicked stays false for it.
            qrCodePicked=true;
            disableRoundCorners();
        }
    }

    /**
     * Runs on every keystroke and on setText calls. The input is trimmed before storing, so "  abc
     * " shows and exports as "abc" while the input box keeps the spaces.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (currentSelection) {
            case "Title1":
                tvTextOne.setText(etInput.getText().toString().trim());
                titleOneText=etInput.getText().toString().trim();
                break;
            case "Title2":
                tvTextTwo.setText(etInput.getText().toString().trim());
                titleTwoText=etInput.getText().toString().trim();
                break;
            case "Label1":
                tvLabel1.setText(etInput.getText().toString().trim());
                label1Text=etInput.getText().toString().trim();
                break;
            case "Label2":
                tvLabel2.setText(etInput.getText().toString().trim());
                label2Text=etInput.getText().toString().trim();
                break;
        }
    }

    /**
     * Clearing the input goes through afterTextChanged, so the selected text becomes empty.
     */
    @OnClick
    void ivBack() {
        etInput.setText("");
    }

    /**
     * Opens the picker for the logo with a 1080×1080 crop.
     */
    @OnClick
    void clGhLogo(){
        editTarget="logo";
        imagePicker.pickImage();
        imagePicker.enableCrop(1080,1080);
    }

    /**
     * Acts only on a second tap, when the QR code's edit marker is already visible from ivCode.
     */
    @OnClick
    void clEditQrCode(){
        if(tvGhQrCode.getVisibility()==View.VISIBLE){
            editTarget="qrCode";
            imagePicker.pickImage();
            imagePicker.enableCrop(1080,1080);
        }
    }

    /**
     * Both save paths run the same export; the flag only chooses what happens after the file is
     * written.
     */
    @OnClick
    void clSaveAlbum(){
        shareAfterSave=false;
        saveTemplateImage();
    }

    @OnClick
    void  tvShareWeChat(){
        shareAfterSave=true;
        saveTemplateImage();
    }

    /**
     * Clears text selections, closes the keyboard through hideLogoPanel and then shows the logo
     * replace panel.
     */
    @OnClick
    void ivLogo(){
        hideLogoPanel();
        resetTitleOneStyle();
        resetTitleTwoStyle();
        resetLabel1Style();
        resetLabel2Style();
        clGhLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Two-tap pattern shared by the text and QR-code handlers: clear other selections, then a
     * first tap shows the marker and bg_datu_two highlight, and a tap while marked opens editing.
     */
    @OnClick
    void tvTextOne(){
        hideLogoPanel();
        resetTitleTwoStyle();
        resetLabel1Style();
        resetLabel2Style();
        resetQrCodeStyle();
        if(tvGhTextOne.getVisibility()==View.GONE){
            tvGhTextOne.setVisibility(View.VISIBLE);
            clTitleOne.setBackgroundResource(R.drawable.bg_datu_two);
        }else{
            clTitleOne();
        }
    }

    /**
     * Runs only while marked. With the keyboard already up, only the routing key changes, so
     * further typing goes to this title.
     */
    @OnClick
    void clTitleOne(){
        if(tvGhTextOne.getVisibility()==View.VISIBLE){
            currentSelection="Title1";
            if(!keyboardVisible){
                showInputWith(tvTextOne.getText().toString().trim());
            }
        }
    }

    /**
     * Same two-tap selection as tvTextOne, for the second title.
     */
    @OnClick
    void tvTextTwo(){
        hideLogoPanel();
        resetTitleOneStyle();
        resetLabel1Style();
        resetLabel2Style();
        resetQrCodeStyle();
        if(tvXgTextTwo.getVisibility()==View.GONE){
            tvXgTextTwo.setVisibility(View.VISIBLE);
            clTitleTwo.setBackgroundResource(R.drawable.bg_datu_two);
        }else{
            clTitleTwo();
        }
    }

    /**
     * Same as clTitleOne, routing input to the second title.
     */
    @OnClick
    void clTitleTwo(){
        if(tvXgTextTwo.getVisibility()==View.VISIBLE){
            currentSelection="Title2";
            if(!keyboardVisible){
                showInputWith(tvTextTwo.getText().toString().trim());
            }
        }
    }

    /**
     * Same two-tap selection as tvTextOne, for the first label.
     */
    @OnClick
    void tvLabel1(){
        hideLogoPanel();
        resetTitleOneStyle();
        resetTitleTwoStyle();
        resetLabel2Style();
        resetQrCodeStyle();
        if(tvXgLabel1.getVisibility()==View.GONE){
            tvXgLabel1.setVisibility(View.VISIBLE);
            clLabel1.setBackgroundResource(R.drawable.bg_datu_two);
        }else{
            clLabel1();
        }
    }

    /**
     * Same as clTitleOne, routing input to the first label.
     */
    @OnClick
    void clLabel1(){
        if(tvXgLabel1.getVisibility()==View.VISIBLE){
            currentSelection="Label1";
            if(!keyboardVisible){
                showInputWith(tvLabel1.getText().toString().trim());
            }
        }
    }

    /**
     * Same two-tap selection as tvTextOne, for the second label.
     */
    @OnClick
    void tvLabel2(){
        hideLogoPanel();
        resetTitleOneStyle();
        resetTitleTwoStyle();
        resetLabel1Style();
        resetQrCodeStyle();
        if(tvXgLabel2.getVisibility()==View.GONE){
            tvXgLabel2.setVisibility(View.VISIBLE);
            clLabel2.setBackgroundResource(R.drawable.bg_datu_two);
        }else{
            clLabel2();
        }
    }

    /**
     * Same as clTitleOne, routing input to the second label.
     */
    @OnClick
    void clLabel2(){
        if(tvXgLabel2.getVisibility()==View.VISIBLE){
            currentSelection="Label2";
            if(!keyboardVisible){
                showInputWith(tvLabel2.getText().toString().trim());
            }
        }
    }

    /**
     * Same two-tap selection for the QR code; the second tap goes through clEditQrCode to the
     * picker.
     */
    @OnClick
    void ivCode(){
        hideLogoPanel();
        resetTitleOneStyle();
        resetTitleTwoStyle();
        resetLabel1Style();
        resetLabel2Style();
        if(tvGhQrCode.getVisibility()==View.GONE){
            tvGhQrCode.setVisibility(View.VISIBLE);
            clEditQrCode.setBackgroundResource(R.drawable.bg_datu_two);
        }else{
            clEditQrCode();
        }
    }

    /**
     * Glide downloads the server image to a local file, whose path becomes qrCodePath so
     * saveTemplateImage can decode it. qrCodePicked is left as it is.
     */
    @Override
    public void showQrcode(Qrcode qrcode) {
        Glide.with(this)
                .downloadOnly()
                .load(qrcode.getHlyllXcxQrcodePath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        ivCode.setImageBitmap(bitmap);
                        qrCodePath=resource.getPath();
                    }
                });
    }

    /**
     * Forwarding the result lets the picker finish and call onImageSelected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrcodePresenter != null) qrcodePresenter.removeView(this);
    }

    /**
     * Required by the picker callback interface; compression progress is not shown.
     */
    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompleted(boolean skipped) {

    }
}
