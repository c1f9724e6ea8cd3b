/*
 * Centered confirmation dialog with content text, a hint and two buttons that report to a
 * ConfirmListener. Back and outside taps are disabled, so only the buttons close it. showDialog()
 * must run first: it inflates and finds the views, shows the window, registers on the default
 * EventBus and wires the buttons, so the view setters only work afterwards. While registered, the
 * dialog swaps the hint text on TEXT_ELLIPSED events, and dismiss() unregisters it.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.SpanUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import app.sysinfo.DisplayUtils;

public class ConfirmDialog extends Dialog {
    /**
     * Used for inflation, the dp-to-pixel width and the span colors in setContent().
     */
    private final Context context;
    private Button positiveButton;         // 点击回调 onCancel 的按钮
    private Button negativeButton;         // 点击回调 onConfirm 的按钮
    private TextView contentText;          // 主内容文本
    private TextView hintText;             // 提示文本
    private ConfirmListener listener;

    /**
     * 确认对话框
     * @param context 上下文环境
     */
    public ConfirmDialog(Context context) {
        super(context, 2131886291);
        getWindow().setGravity(Gravity.CENTER);   // 设置对话框居中显示
        this.context = context;
    }

    /**
     * 设置按钮点击监听器
     */
    private void setupClickListeners() {
        // positiveButton 点击事件
        positiveButton.setOnClickListener(v -> {
            // Without a listener the click does nothing, and since the dialog is not cancelable it
            // then stays open.
            if (listener != null) {
                dismiss();
                listener.onCancel();
            }
        });

        // negativeButton 点击事件
        negativeButton.setOnClickListener(v -> {
            if (listener != null) {
                dismiss();
                listener.onConfirm();
            }
        });
    }

    /**
     * 注册EventBus事件总线
     */
    private void registerEventBus() {
        // Lets text_ellipsed receive TEXT_ELLIPSED events; showDialog() calls this after show().
        EventBus.getDefault().register(this);
    }


    /**
     * Both button handlers close through this override, so the EventBus registration made in
     * showDialog() is released on either choice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 注销EventBus事件总线，防止内存泄漏
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置确认/取消按钮的监听器
     * @param listener 监听器实例
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 设置主要内容文本
     * @param content 主要内容文本
     */
    public void setContent(String content) {
        // Requires showDialog() to have run, since contentText is assigned there. A null content
        // throws at content.length().
        contentText.setText(SpanUtils.buildColoredSpan(context, content, 2131099999, 5, content.length(), 15, true));
        SpanUtils.detectEllipsis(contentText);
    }

    /**
     * 设置hint（补充说明）
     * @param hint 补充说明
     */
    public void setHint(String hint) {
        hintText.setText(hint);
    }

    /**
     * 设置 positiveButton 文本
     * @param text 按钮文本
     */
    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * 设置 negativeButton 文本
     * @param text 按钮文本
     */
    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // 加载对话框布局
        View view = LayoutInflater.from(context).inflate(2131493402, null);

        // 初始化视图控件
        positiveButton = view.findViewById(R.id.positiveButton);
        // The view with id cancelButton becomes negativeButton, which setupClickListeners() wires
        // to onConfirm.
        negativeButton = view.findViewById(R.id.cancelButton);
        contentText = view.findViewById(R.id.contentText);
        hintText = view.findViewById(R.id.hintText);

        // 设置对话框内容视图
        setContentView(view);

        // 设置对话框参数
        setCancelable(false);              // 禁止返回键关闭
        setCanceledOnTouchOutside(false);  // 禁止点击屏幕外部关闭

        // 配置窗口尺寸和透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) DisplayUtils.dpToPx(context, 300);  // 固定宽度300dp
        params.alpha = 1.0f;               // 完全不透明
        getWindow().setAttributes(params);

        // 显示对话框
        show();

        // 注册事件总线
        registerEventBus();

        // 设置点击监听器
        setupClickListeners();
    }

    /**
     * 文本省略事件处理方法
     * @param ellipsed 文本是否被省略
     */
    @Subscriber(tag = "TEXT_ELLIPSED")
    void text_ellipsed(boolean ellipsed) {
        // When the event reports ellipsed text, the hint gets the extra leading 等; otherwise the
        // plain sentence is shown.
        if (ellipsed) {
            hintText.setText("等未进行实人认证，如信息错误，可能会影响理赔服务，是否继续购买？");
        } else {
            hintText.setText("未进行实人认证，如信息错误，可能会影响理赔服务，是否继续购买？");
        }
    }

    /**
     * 确认对话框的监听器接口
     */
    public interface ConfirmListener {
        /**
         * 点击 negativeButton 时回调
         */
        void onConfirm();
        /**
         * 点击 positiveButton 时回调
         */
        void onCancel();
    }

}
