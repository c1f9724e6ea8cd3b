/*
 * Shows a bottom-anchored, full-width dialog whose two buttons open an image chooser or the camera
 * through an ImagePicker, and passes the chosen image address to a registered listener. The dialog
 * is the picker's callback, so results come back through onImageSelected. The caller sets the
 * listener, calls showDialog to inflate the layout, show it and bind the buttons, and must forward
 * its Activity's onActivityResult to this dialog so the picker receives the result.
 */
package com.tormedex.manager.view.chatstream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.ImagePicker;

/**
 * 图片选择弹窗，返回所选图片的地址
 */
public class AddressPickerDialog extends Dialog implements ImagePicker.ImagePickCallback {
    /**
     * Kept for inflating the layout in showDialog; the constructor also casts it to Activity, so
     * it must be one.
     */
    private final Context context;
    /**
     * Assigned only in showDialog and null before that, so the click listeners can be bound only
     * after the views are looked up.
     */
    private Button negativeButton, positiveButton;
    private ImageView closeButton;
    private OnAddressSelectedListener addressListener;
    private ImagePicker imagePicker;

    public AddressPickerDialog(Context context) {
        super(context, R.style.BottomDialog);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); // 设置显示在底部
        this.context = context;

        // The cast throws ClassCastException if the context is not an Activity.
        imagePicker = ImagePicker.create((Activity) context);
        imagePicker.setCallback(this);
    }

    /**
     * 设置点击事件监听
     */
    private void bindClickListeners() {
        // The positive button opens the image chooser and the negative button takes a photo, which
        // goes through the picker's permission check.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.pickImage();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.takePhotoWithPermission();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onImageSelected(String address) {
        // With no listener set, the address is only logged and is otherwise dropped.
        Log.i("aaaaa", "地址: " + address);
        if (addressListener != null) {
            addressListener.onAddressSelected(address);
        }
    }

    @Override
    public void onCompleted(boolean success) {

    }

    /**
     * The host Activity must call this from its own onActivityResult; otherwise the picker never
     * sees the gallery or camera result and no address is delivered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String address);
    }

    public void setAddressListener(OnAddressSelectedListener listener) {
        this.addressListener = listener;
    }

    /**
     * Each call inflates a fresh layout, so the view fields and click listeners are replaced every
     * time the dialog is shown.
     */
    public void showDialog() {
        // 加载布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);

        closeButton = contentView.findViewById(R.id.iv_close);
        positiveButton = contentView.findViewById(R.id.btn_positive);
        negativeButton = contentView.findViewById(R.id.btn_negative);

        setContentView(contentView);

        // 设置弹窗宽度（全屏宽度）
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Set after setContentView, so the full width applies to the window that now holds the
        // inflated content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 弹窗宽度为屏幕宽度
        params.alpha = 1f; // 窗口透明度
        this.getWindow().setAttributes(params);

        // 显示弹窗
        show();

        // 设置点击事件监听
        bindClickListeners();
    }
}
