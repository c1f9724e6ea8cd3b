/*
 * Bottom-anchored dialog that shows a fixed image layout with a close icon. The constructor
 * applies the BaseDialog style and bottom gravity. showDialog inflates the layout, wires the close
 * icon to dismiss, stretches the window to full width at full opacity, and shows it. closeIcon is
 * only looked up inside showDialog, so bindListeners works only after that lookup.
 */
package com.tormedex.manager.view.promotion;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormedex.manager.R;

import java.util.Objects;

public class ImageDialog extends Dialog {

    private ImageView closeIcon;

    public ImageDialog(Context context) {
        super(context, R.style.BaseDialog);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);

    }

    private void bindListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
    }

    public void showDialog(){
        // 填充布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_dialog_layout, null);


        // 视图绑定
        closeIcon = view.findViewById(R.id.closeIcon);

        // 绑定视图
        setContentView(view);

        // 绑定事件
        bindListeners();

        // No null check here, because the constructor already required a non-null window through
        // Objects.requireNonNull.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f; // 窗口透明度
        window.setAttributes(params);

        show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {

        super.show();

    }
}
