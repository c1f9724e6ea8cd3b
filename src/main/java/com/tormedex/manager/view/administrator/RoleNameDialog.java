/*
 * Shows a bottom-anchored dialog for renaming one role, filled in with the role's current name.
 * initView inflates the layout, fills the name and binds the listeners before showing the window.
 * On confirm, the trimmed name goes to a RoleSaveTask and the dialog closes at once. The task
 * reads this dialog's package-private role, position, context and callback fields and reports
 * success to the callback later.
 */
package com.tormedex.manager.view.administrator;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.permission.RoleList;
import com.tormedex.manager.utils.EscortSession;

import java.util.Objects;

public class RoleNameDialog extends Dialog {

    /**
     * Passed back unchanged in the callback so the caller can find the edited entry.
     */
    int position;
    RoleSaveCallback callback;
    RoleList role;
    Task<RoleList> saveTask;
    Context context;
    private ImageView closeIcon;
    private EditText nameInput;
    private Button confirmButton;

    public RoleNameDialog(Context context, RoleList role, int position) {
        super(context, R.style.CenterDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.role = role;
        this.position = position;
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            // Surrounding whitespace is trimmed, so a name made only of spaces is rejected with a
            // prompt and no request is made.
            String roleName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(roleName)) {
                ((BaseActivity) context).showMessage("请输入角色名称！");
                return;
            }

            saveTask = new RoleSaveTask(this, roleName);
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(saveTask);
            // The dialog closes right after the task starts; the result reaches the caller through
            // the callback, not through this dialog's views.
            dismiss();
            new EscortSession("m42csi").initTask();
        });
    }

    private void fillName() {
        // Fills the field with the role's current name, so role must not be null when initView
        // runs.
        nameInput.setText(role.getName());
        new EscortSession("sr7j3u").initTask();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void show() {
        super.show();

    }

    public void setCallback(RoleSaveCallback callback) {
        this.callback = callback;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_role_name, null);
        closeIcon = view.findViewById(R.id.close_icon);
        nameInput = view.findViewById(R.id.name_input);
        confirmButton = view.findViewById(R.id.confirm_button);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        fillName();
        bindListeners();

        Window window = Objects.requireNonNull(getWindow());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        show();
    }

    public interface RoleSaveCallback {
        void onRoleSaved(int position, String roleName);
    }
}
