/*
 * Displays the escort company's mini program QR code together with the page link it points to, and
 * lets the user copy the link, open a tutorial, refresh, save or share the code. initData builds
 * qrcodeRequest, and initView runs it, then fills the name and the link from the institution JSON
 * kept in UserPrefs. deliverResult loads either the standalone QR image or the default one into
 * ivCode, depending on typeS. Save and share both pass through the storage permission request
 * first. They then capture clCenter into a JPEG file, which is announced with a toast or sent to
 * WeChat.
 */
package com.tormedex.manager.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.QrCodeShareDialog.ShareTarget;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_mini_program_code)
public class MiniProgramCodeActivity extends BaseActivity {

    @BindView
    ConstraintLayout clContent;
    @BindView
    TextView tvName;
    @BindView
    RelativeLayout clCode;
    @BindView
    ImageView ivCode;
    @BindView
    TextView tvLink;
    @BindView
    ImageView ivBack;
    @BindView
    ImageView ivRefresh;
    @BindView
    ConstraintLayout clCenter;
    @BindView
    LinearLayout llSaveAlbum;
    @BindView
    LinearLayout llShareFriends;

    Task<Qrcode> qrcodeRequest;

    private Qrcode qrcode;
    /**
     * When equal to "独立小程序" the standalone QR path is used; any other value selects the default
     * path.
     */
    @Extra("typeS")
    private String typeS = "";
    /**
     * Holds the last captured image between calls, so when clCenter is null the previous capture
     * is saved again.
     */
    private Bitmap bitmap;
    /**
     * Sent with every QR request; it starts false and stays true once the refresh button has been
     * pressed.
     */
    private boolean reCreate;

    /**
     * 复制到剪切板.
     *
     * @param text 需要复制到剪切板的内容
     */
    private void copyToClipboard(String text) {
        //复制粘贴
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        showMessage("复制成功！");
    }

    private void saveOrShareQrCode(ShareTarget target){
        // The controls are hidden before the capture and shown again only after a successful save.
        if(clCenter!=null){
            setButtonsHidden(true);
            bitmap = ViewCapture.captureViewCache(clCenter);
        }
        if (bitmap!=null){
            // The directory path is built once to create the folder and again as the prefix of the
            // file name, so both must use the same relative path.
            String dirName = PathHelper.getDirPath("appdata/saveQrCode/"+"陪护公司主页码");
            PathHelper.createDir(dirName);
            // A random UUID gives each saved image its own name, so repeated saves do not
            // overwrite earlier files.
            String fileName = PathHelper.getDirPath("appdata/saveQrCode/"+"陪护公司主页码") + UUID.randomUUID().toString() + ".jpg";
            boolean save = BitmapSaver.saveBitmap(bitmap,this, fileName,dirName);
            if (save){
                switch (target){
                    case SAVE_IMAGE:
                        TopAnimatedToast.create(this)
                                .setMessage("保存成功！")
                                .show();
                        break;
                    case WX_SCENE_SESSION:
                        WeChatShare weChatShare = WeChatShare.getInstance(MiniProgramCodeActivity.this);
                        // When WeChat is not installed, the share is skipped and no message is
                        // shown here.
                        boolean installed = weChatShare.checkWeChatInstalled();
                        if (installed) {
                            weChatShare.shareImage(MiniProgramCodeActivity.this,fileName,ShareTarget.WX_SCENE_SESSION.getType());
                        }
                        break;
                }
                setButtonsHidden(false);
            }
        }
    }

    private void requestStoragePermission(ShareTarget target){
        // Saving and sharing both write a file, so both go through this storage permission
        // request; a denial shows a toast and opens the app's permission settings page.
        AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(permissions -> saveOrShareQrCode(target))
                .onDenied(permissions -> {
                    TopAnimatedToast.create(this)
                            .setMessage("相册权限被拒绝，前往开启权限！")
                            .show();
                    PermissionPageManager.getInstance(this).openPermissionPage();
                })
                .start();

    }

    @Override
    protected void initView() {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarDarkFont(true);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.addTag("PicAndColor");
        statusBarConfig.init();

        app.widget.shadow.CardStyler.apply(clCode,getResources().getColor(R.color.colorWhite),(int)DisplayUtils.dpToPx(this,157),
                getResources().getColor(R.color.colorTransparent),(int)DisplayUtils.dpToPx(this,5),0,
                (int)DisplayUtils.dpToPx(this,0));


        // qrcodeRequest must already exist from initData; its deliverResult dismisses this loading
        // message.
        showLoadingMessage("");
        executeTasks(qrcodeRequest);

        String informationJson = UserPrefs.getString("informationBean");
        // The institution data stored as JSON under informationBean supplies the organ id and the
        // names used below.
        InstitutionInformationBean institutionInformationBean = new Gson().fromJson(informationJson, InstitutionInformationBean.class);
        String organId = institutionInformationBean.getOrganId();
        String brandName = institutionInformationBean.getBrandName();
        String name = institutionInformationBean.getName();
        String bName;
        // With a brand name, both the title and the link use it. Without one, the title shows the
        // full name while the link uses the name shortened by StringUtils.truncate with length 10.
        if (!TextUtils.isEmpty(brandName)) {
            bName = brandName;
        }else {
            bName = StringUtils.truncate(name,10);
            brandName = name;
        }
        tvName.setText(brandName);
        // The link carries organId, the fixed type escortCompany and the chosen name; tvCopyPath
        // and tvTutorial read it back from this TextView.
        tvLink.setText("pages/company/hospital/hospital?id="+organId+"&type=escortCompany&name="+bName);

    }

    @Override
    protected void initData() {
        qrcodeRequest = new Task<Qrcode>() {

            @Override
            public Qrcode compute() {
                Qrcode qrcode;
                String url = "http://server.example";
                // Without a server address a locally built model is used
                if (StringUtils.isNullOrBlank(url)) {
                    qrcode = ModelUtils.buildModel(Qrcode.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("reCreate", reCreate);
                    qrcode = new SecureRequest<>(Qrcode.class).execute("http://server.example/api/buz/get/hlyllXcxQrcodePath", params, UserPrefs.getDesToken());
                }
                return qrcode;
            }

            @Override
            public void deliverResult(Qrcode result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    qrcode = result;
                    if (ivCode != null) {
                        if(typeS.equals("独立小程序")){
                            String aloneXcxQrcodePath = result.getAloneXcxQrcodePath();
                            // An empty standalone path shows a notice and closes the screen after
                            // 1000 ms instead of loading an image.
                            if(TextUtils.isEmpty(aloneXcxQrcodePath)){
                                showMessage("尚未申请独立小程序！");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1000);

                            }else {
                                Glide.with(MiniProgramCodeActivity.this)
                                        .load(aloneXcxQrcodePath)
                                        .into(ivCode);
                            }
                        }else {
                            Glide.with(MiniProgramCodeActivity.this)
                                    .load(result.getHlyllXcxQrcodePath())
                                    .into(ivCode);
                        }
                    }
                } else {
                    // On failure only the server message is shown; the current image stays in
                    // place.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick
    void ivBack() {
        finish();
    }

    @OnClick
    void ivRefresh() {
        // Once set, reCreate remains true for every later request made by this screen.
        reCreate = true;
        showLoadingMessage("");
        executeTasks(qrcodeRequest);
    }

    @OnClick
    void tvCopyPath() {
        String linkPath = tvLink.getText().toString();
        copyToClipboard(linkPath);
    }

    @OnClick
    void tvTutorial() {
        String linkPath = tvLink.getText().toString();
        Intent intent = new Intent(this, SmallProgramDispositionActivity.class);
        intent.putExtra("link",linkPath);
        startActivity(intent);
    }

    /**
     * Toggles the back, refresh, share and save controls together with clContent.
     */
    private void setButtonsHidden(boolean hidden){
        ivBack.setVisibility(hidden?View.GONE:View.VISIBLE);
        ivRefresh.setVisibility(hidden?View.GONE:View.VISIBLE);
        llShareFriends.setVisibility(hidden?View.GONE:View.VISIBLE);
        llSaveAlbum.setVisibility(hidden?View.GONE:View.VISIBLE);
        clContent.setVisibility(hidden?View.GONE:View.VISIBLE);
    }

    @OnClick
    void llSaveAlbum(){
        requestStoragePermission(ShareTarget.SAVE_IMAGE);
    }

    @OnClick
    void llShareFriends(){
        requestStoragePermission(ShareTarget.WX_SCENE_SESSION);
    }

}
