/*
 * Shows the qrCode extra as a square QR code as wide as the screen, and closes when the layout is
 * tapped.
 */
package com.tormedex.manager.activitys.promote;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.view.screen.ScreenWidthProvider;

@ContentView(R.layout.activity_big_qrcode_image)
public class BigQrCodeImageActivity extends BaseActivity {
    @Extra
    String qrCode;
    @BindView
    ImageView iv_qr_code;

    @Override
    protected void initView() {
        //屏幕宽度
        int screenWidth = new ScreenWidthProvider().getScreenWidth(this);
        // The image view is made square at screen width, and the bitmap is generated at that same
        // width and height so the two match.
        ViewGroup.LayoutParams layoutParams = iv_qr_code.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        Bitmap qrcode = QrCodeUtils.createQrCodeWithOptions(qrCode, screenWidth, screenWidth, "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
        iv_qr_code.setImageBitmap(qrcode);
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void cl_layout(){
        //退出
        finish();
    }

}
