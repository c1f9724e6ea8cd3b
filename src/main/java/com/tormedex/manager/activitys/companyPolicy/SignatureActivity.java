/*
 * Collects a handwritten signature on a landscape screen and saves it as a JPG on a white
 * background. Save is refused with a toast until the SignatureView reports a signature. Once the
 * file is written, its path is posted on SAVE_SIGNATURE_PICTURE, which SignPdfActivity subscribes
 * to, and this screen closes.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.SignatureView;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

import org.simple.eventbus.EventBus;

public class SignatureActivity extends AppCompatActivity implements CustomAdapt, CancelAdapt, ToolBarBackListener {

    private SignatureView signatureView;

    /**
     * AutoSize design size of 850 dp, measured along the width because isBaseOnWidth returns true.
     */
    @Override
    public float getSizeInDp() {
        return 850;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * Draws the signature over a white canvas of the same size, so transparent pixels turn white.
     * JPEG stores no alpha, so this gives the saved file a defined background.
     */
    private Bitmap toWhiteBackground(Bitmap sourceBitmap) {
        // 创建一个新的 Bitmap，大小与原 Bitmap 相同，背景为白色
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE); // 设置背景颜色为白色
        canvas.drawBitmap(sourceBitmap, 0, 0, null); // 将原 Bitmap 绘制到新 Bitmap 上

        return newBitmap; // 返回带有白色背景的 Bitmap
    }

    /**
     * The file name is a random UUID, so each save makes a new file in the folder. The event is
     * posted and the screen closed only when BitmapSaver reports success. On failure or an
     * exception the screen stays open and the error is only printed.
     */
    private void saveSignature(Bitmap signatureBitmap) {
        try {
            // 将 Bitmap 保存到文件
            final String folderPath = StorageUtils.PathHelper.getDirPath("tormedex/签字图片");
            StorageUtils.PathHelper.createDir(folderPath);
            final String filePath = StorageUtils.PathHelper.getDirPath("tormedex/签字图片") + UUID.randomUUID()
                    .toString() + ".jpg";
            if (BitmapSaver.saveBitmap(toWhiteBackground(signatureBitmap), this, filePath, folderPath)) {
                EventBus.getDefault()
                        .post(filePath, "SAVE_SIGNATURE_PICTURE");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置横屏


        setContentView(R.layout.activity_signature);

        signatureView = findViewById(R.id.signature_view);
        TextView btnClear = findViewById(R.id.btn_clear);
        TextView btnSave = findViewById(R.id.btn_save);
        SimpleToolBar ez_toolbar_back = findViewById(R.id.ez_toolbar_back);
        // Clear wipes the pad. Save checks isSigned first, so an empty pad is never passed to
        // saveSignature.
        btnClear.setOnClickListener(v -> signatureView.clear());
        btnSave.setOnClickListener(v -> {
            if (!signatureView.isSigned()){
                TopAnimatedToast.create(this)
                        .setMessage("请先签字")
                        .show();
            } else {
                Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                saveSignature(signatureBitmap);
            }

        });
        ez_toolbar_back.setBackListener(this);
    }
}
