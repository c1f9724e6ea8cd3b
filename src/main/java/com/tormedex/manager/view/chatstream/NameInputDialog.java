/*
 * Bottom dialog for editing a name and passing the trimmed, non-empty result to an
 * OnNameConfirmListener. The constructor only stores the context and the starting name.
 * inflateAndShow() inflates the layout, fills the input and opens the keyboard, wires both
 * buttons, widens the window and shows it, so initInput() and setListeners() rely on the view
 * fields it assigns first. An empty entry is rejected with a message through BaseActivity.
 */
package com.tormedex.manager.view.chatstream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.UiUtils;

import java.util.Objects;

/**
 * Bottom-anchored dialog for editing a name. Its views exist only after inflateAndShow(), so the input and
 * listeners are set up there, not in the constructor.
 */
public class NameInputDialog extends Dialog {

    /**
     * Cast to Activity for the keyboard helper and to BaseActivity for messages, so it must be a
     * BaseActivity.
     */
    private Context context;
    private EditText nameInput;
    private Button confirmButton;
    private ImageView closeButton;
    private String name = "";
    private OnNameConfirmListener confirmListener;

    /**
     * 构造函数：初始化Dialog上下文、主题和位置
     * @param context 上下文环境
     * @param name 初始显示的名称
     */

    public NameInputDialog(Context context, String name) {
        super(context, 2131886291);
        this.context = context;
        // Must not be null: initInput() calls name.length() on it.
        this.name = name;
        // requireNonNull throws at construction if the dialog has no window, instead of failing
        // later in inflateAndShow().
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置点击事件监听器
     */
    private void setListeners() {
        // 关闭按钮点击监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确认按钮点击监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty, and " ab " is
                // delivered as "ab".
                String inputName = nameInput.getText().toString().trim();

                // 验证输入不为空
                if (TextUtils.isEmpty(inputName)) {
                    ((BaseActivity) context).showMessage("请输入名称！");
                    return;
                }

                // 通过回调传递结果
                if (confirmListener != null) {
                    // With no listener set, a valid name neither closes the dialog nor goes
                    // anywhere. With one set, the dialog is dismissed before the callback runs.
                    dismiss();
                    confirmListener.onConfirm(inputName);
                }
            }
        });
    }

    /**
     * 初始化输入框：设置初始文本并请求焦点
     */
    private void initInput() {
        // 显示软键盘
        UiUtils.showKeyboardWithDelay((Activity) context, nameInput);

        // 设置初始名称并将光标移动到末尾
        nameInput.setText(name);
        // Puts the cursor after the last character; a five-character name gives selection index 5.
        nameInput.setSelection(name.length());
    }

    /**
     * 设置名称确认监听器
     * @param listener 确认回调
     */
    public void setOnNameConfirmListener(OnNameConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 显示Dialog：初始化视图和布局参数
     */
    public void inflateAndShow() {
        // 加载并设置Dialog布局
        View view = LayoutInflater.from(context).inflate(2131493344, null);
        nameInput = (EditText) view.findViewById(R.id.nameInput);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        closeButton = (ImageView) view.findViewById(R.id.closeButton);
        setContentView(view);

        // 初始化输入框内容和焦点
        initInput();

        // 设置监听器
        setListeners();

        // 调整窗口大小和透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full screen width, combined with the bottom gravity set in the constructor.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f; // 完全不透明
        getWindow().setAttributes(params);

        // 显示Dialog
        show();
    }

    /**
     * 名称确认监听器接口
     */
    public interface OnNameConfirmListener {
        /**
         * 确认回调
         * @param newName 输入的新名称
         */
        void onConfirm(String newName);
    }

}
