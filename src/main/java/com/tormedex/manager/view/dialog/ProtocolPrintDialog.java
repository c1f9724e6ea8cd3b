/*
 * Full-screen dialog that cannot be cancelled and that renders each protocol in turn in a
 * RichEditor, saving a screenshot of every page as a JPEG. initView shows the dialog and calls
 * startCapture, which shows a blocking loading message and requests storage permission. When
 * permission is granted, showPage renders the page at pageIndex and, one second later,
 * saveScreenshot captures the scroll view and then moves on or finishes. pageIndex is the cursor
 * these two methods share. When permission is denied, the dialog closes and offers the permission
 * page.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.sysinfo.BitmapUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.view.ConfirmDialog;

import java.io.File;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.richeditor.RichEditor;

public class ProtocolPrintDialog extends Dialog {


    TextView titleView;
    RichEditor contentView;
    NestedScrollView scrollView;
    private final Context context;

    private List<ProtocolList> protocols;
    /**
     * Index into protocols of the page being rendered; it goes up only after a successful save.
     */
    private int pageIndex = 0;
    private Bitmap screenshot;
    private OnPrintListener listener;

    public ProtocolPrintDialog(@NonNull Context context, List<ProtocolList> protocols) {
        super(context, R.style.FullscreenDialog2);
        this.context = context;
        this.protocols = protocols;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);

    }

    /**
     * One step of the page loop: capture and save, then advance pageIndex and render the next
     * page, or finish once every page is saved. A failed save hides the loading and dismisses,
     * without calling the listener.
     */
    private void saveScreenshot() {
        if (scrollView != null) {
            screenshot = ViewCapture.captureNestedScrollView(scrollView);
            // One file per protocol, named by its protocol id plus ".jpg", inside the directory
            // PathHelper resolves.
            String path = PathHelper.getDirPath("tormedex/协议票据打印") + protocols.get(pageIndex).getProtocolId() + ".jpg";
            int capWidth = screenshot.getWidth();
            int capHeight = screenshot.getHeight();
            // Integer halving; for example, a 1081x3001 capture is saved as 540x1500.
            int scaleX = capWidth / 2;
            int scaleY = capHeight / 2;
            Bitmap bitmap = Bitmap.createScaledBitmap(screenshot, scaleX, scaleY, false);
            // Saved at quality 50; the Activity cast means context must be an Activity.
            if (BitmapUtils.saveBitmap((Activity) context, bitmap, new File(path), 50)) {
                pageIndex++;
                if (pageIndex < protocols.size()) {
                    showPage();
                } else {
                    ((BaseActivity) context).dismissLoading();
                    dismiss();
                    if (listener != null) {
                        listener.onPrintFinished();
                    }
                }
                return;
            }
            ((BaseActivity) context).dismissLoading();
            dismiss();
        }
    }


    private void showPage() {
        titleView.setText(protocols.get(pageIndex).getProtocolTitle());
        // Clears the editor's cache before loading the next page's HTML into the same view.
        contentView.clearCache(true);
        contentView.setHtml(protocols.get(pageIndex).getContent());
        Handler handler = new Handler();
        // The one-second delay gives the editor time to render the HTML before saveScreenshot
        // captures it.
        handler.postDelayed(() -> {
            saveScreenshot();
        }, 1000);


    }

    private void startCapture() {
        // Makes the editor display-only during capture; the padding keeps text off the edges of
        // the image.
        contentView.setInputEnabled(false);
        contentView.setPadding(10, 10, 10, 10);
        ((BaseActivity) context).showLoadingNotCancelable("截屏中请耐心等待！");
        // The loading message is shown before the permission request, so both the grant path and
        // the deny path must dismiss it.
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // showPage is reached only through the callback passed to onGranted(...). The other callback
        // offers the permission page instead.
        AndPermission.with(context).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            showPage();
        }).onDenied(permissions -> {
            ((BaseActivity) context).dismissLoading();
            dismiss();
            ConfirmDialog.create(context, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {

                PermissionPageManager.getInstance(context).openPermissionPage();
            }).show();
        }).start();
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键，禁止点击返回取消
    }

    public void setListener(OnPrintListener listener) {
        this.listener = listener;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.entry_protocol_print, null);
        contentView = view.findViewById(R.id.contentView);
        titleView = view.findViewById(R.id.txt_title);
        scrollView = view.findViewById(R.id.scrollView);
        setContentView(view);
        // Together with setCancelable(false) and the empty onBackPressed, this means only the save
        // loop or a permission denial can close the dialog.
        setCanceledOnTouchOutside(false);

        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消时不做处理
            }
        });


        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
        // Capture starts right after show, so the editor is attached and visible when the first
        // page renders.
        startCapture();
    }

    public interface OnPrintListener {
        void onPrintFinished();
    }

}
