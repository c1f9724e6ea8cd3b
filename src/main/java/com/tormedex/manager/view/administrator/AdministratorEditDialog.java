/*
 * Bottom-anchored dialog that adds a new administrator when given a null AdminList, or edits the
 * one it is given. Callers construct it, may set a listener, and then call initView. initView
 * inflates the layout, shows the dialog, fills the fields from the admin and attaches listeners,
 * in that order. Pressing save checks the form and hands the values to AdministratorSaveTask. When
 * it runs, that task reads this dialog's lock, onlySelf, passwordChanged, admin, listener and
 * context fields, and it reports back through OnAdminSavedListener.
 */
package com.tormedex.manager.view.administrator;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.model.permission.AdministratorId;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.PhoneNumberChecker;

public class AdministratorEditDialog extends Dialog implements TextWatcher {
    Context context;
    private EditText nameEdit, phoneEdit, accountEdit, passwordEdit;
    private Button saveButton;
    private ImageView closeButton;
    private TextView titleView;
    private Switch lockSwitch, onlySelfSwitch;
    private ConstraintLayout adminLayout, lockLayout;
    /**
     * The switch states are copied into these fields so the save task can read them.
     * passwordChanged stays false until the user first edits the password of an existing admin,
     * and while it is false no password is sent.
     */
    boolean passwordChanged, lock, onlySelf;
    OnAdminSavedListener listener;
    AdminList admin;
    Task<AdministratorId> saveTask;


    public interface OnAdminSavedListener {
        /**
         * Receives the id returned by the server and the admin this dialog was opened with, which
         * is null when a new administrator was added.
         */
        void onAdminSaved(String id, AdminList admin);

        default void onRefreshRequested() { }
    }

    public void setListener(OnAdminSavedListener listener) {
        this.listener = listener;
    }

    public AdministratorEditDialog(Context context, AdminList admin) {
        super(context, R.style.MyAlertDialogStyle);
        // The context is later cast to BaseActivity for messages, the loading indicator and task
        // execution, so it must be one.
        this.context = context;
        this.admin = admin;
        getWindow().setGravity(Gravity.BOTTOM);

    }


    private void bindListeners() {
        closeButton.setOnClickListener(v -> dismiss());

        lockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> lock = isChecked);

        onlySelfSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onlySelf = isChecked);

        // Checks run in the order name, phone, phone prefix, login name, password, and stop at the
        // first failure with a message. The login name and password each need at least six
        // characters after trimming, so 'abc12' is rejected.
        saveButton.setOnClickListener(v -> {
            String adminName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(adminName)) {
                ((BaseActivity) context).showMessage("请输入名字！");
                return;
            }
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入手机号！");
                return;
            }

            // The remaining checks and the save run inside this callback, so they happen only once
            // PhoneNumberChecker reports whether the number has a valid prefix.
            PhoneNumberChecker.checkPhoneHead(phone, (hasPhoneHead, phoneHead) -> {
                if (!hasPhoneHead) {
                    ((BaseActivity) context).showMessage("请输入正确的手机号！");
                    return;
                }

                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ((BaseActivity) context).showMessage("请输入登录名！");
                    return;
                }

                if (account.length() < 6) {
                    ((BaseActivity) context).showMessage("登录名最低6位数字母或者数字！");
                    return;
                }

                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ((BaseActivity) context).showMessage("请输入密码！");
                    return;
                }

                if (password.length() < 6) {
                    ((BaseActivity) context).showMessage("密码最低6位数字母或者数字！");
                    return;
                }

                // The task is kept in saveTask and run by the hosting activity. The loading
                // indicator shown here is dismissed by the task's deliverResult.
                saveTask = new AdministratorSaveTask(this, adminName, phone, account, password);
                ((BaseActivity) context).showLoadingMessage("");
                ((BaseActivity) context).executeTasks(saveTask);
                new EscortSession("p7estn").initTask();
            });
        });
        // Attached after initData, so the placeholder written into the password field there does
        // not count as a user edit.
        passwordEdit.addTextChangedListener(this);
    }

    private void initData() {
        // For an existing admin the account field is disabled and the password field gets a
        // placeholder, not the real password. The save task sends a password only when
        // passwordChanged was set.
        if (admin != null) {
            titleView.setText("修改管理员");
            nameEdit.setText(admin.getName());
            phoneEdit.setText(admin.getTel());
            accountEdit.setText(admin.getAccount());
            lock = admin.isLock();
            onlySelf = admin.isOnlySelf();
            lockSwitch.setChecked(lock);
            onlySelfSwitch.setChecked(onlySelf);
            passwordEdit.setText("123456");
            accountEdit.setEnabled(false);
        } else {
            titleView.setText("添加管理员");
            accountEdit.setEnabled(true);
        }

        // The admin-id and lock sections are shown only when the current user holds the matching
        // permission codes. Hiding a section does not change the lock or onlySelf values sent on
        // save.
        boolean hasAdminId = PermissionUtils.isPermissionGranted("001002");
        adminLayout.setVisibility(hasAdminId ? View.VISIBLE : View.GONE);

        boolean hasLock = PermissionUtils.isPermissionGranted("029");
        lockLayout.setVisibility(hasLock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.administrator_edit_dialog, null);
        nameEdit = view.findViewById(R.id.name_edit);
        phoneEdit = view.findViewById(R.id.phone_edit);
        accountEdit = view.findViewById(R.id.account_edit);
        passwordEdit = view.findViewById(R.id.password_edit);
        saveButton = view.findViewById(2131296470);
        closeButton = view.findViewById(R.id.iv_cancel);
        titleView = view.findViewById(2131299151);
        lockSwitch = view.findViewById(R.id.lock_switch);
        onlySelfSwitch = view.findViewById(R.id.only_self_switch);
        adminLayout = view.findViewById(R.id.admin_id_layout);
        lockLayout = view.findViewById(R.id.lock_layout);

        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);

        // The dialog is shown before data and listeners are set, so the fields are filled while it
        // is already visible.
        show();
        initData();
        bindListeners();

    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The first edit of an existing admin's password clears the placeholder
        if (!passwordChanged && admin != null) {
            // The flag is set before clearing because the setText call below fires this method
            // again, and that second call then does nothing. The whole field is emptied, including
            // the character just typed.
            passwordChanged = true;
            passwordEdit.setText("");
        }
    }
}
