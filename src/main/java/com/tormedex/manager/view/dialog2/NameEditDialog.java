/*
 * Bottom sheet for editing a name and phone number, prefilled from the constructor values and
 * opened with the keyboard on the name field. Each field has a clear icon that empties it.
 * initView must be called to inflate, show, fill and wire the dialog. On confirm both trimmed
 * values must be non-empty. Then, only if an InfoListener is set, the dialog closes and the
 * listener receives the new values.
 */
package com.tormedex.manager.view.dialog2;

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

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;

public class NameEditDialog extends Dialog {

    private EditText nameEdit;
    private EditText phoneEdit;
    private Button confirmButton;
    private ImageView closeIcon;

    private ImageView clearNameIcon;
    private ImageView clearPhoneIcon;

    private InfoListener listener;
    /**
     * Used only to prefill the fields; the confirm handler reads the edit texts into locals of the
     * same names instead.
     */
    private String name;
    private String phone;

    private final Context context;


    /**
     * name must be non-null, since fillData takes its length. context must be an Activity for the
     * keyboard call and a BaseActivity for messages.
     */
    public NameEditDialog(Context context,String name,String phone) {
        super(context, R.style.DialogTrans);
        this.name = name;
        this.phone = phone;
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners(){
        closeIcon.setOnClickListener(v -> dismiss());
        clearNameIcon.setOnClickListener(v -> nameEdit.setText(""));
        clearPhoneIcon.setOnClickListener(v -> phoneEdit.setText(""));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ((BaseActivity)context).showMessage("请输入姓名");
                    return;
                }

                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ((BaseActivity)context).showMessage("请输入手机号");
                    return;
                }

                // Without a listener a valid confirm does nothing, and the dialog stays open.
                if (listener != null){
                    dismiss();
                    listener.onSubmit(name,phone);
                }
            }
        });
    }

    private void fillData(){
        nameEdit.setText(name);
        phoneEdit.setText(phone);

        ScreenUtils.showKeyboard(nameEdit,(Activity)context);
        // Moves the cursor to the end of the prefilled name, e.g. to position 3 for a 3-character
        // name.
        nameEdit.setSelection(name.length());
    }

    public void setListener(InfoListener listener){
        this.listener = listener;
    }

    public interface InfoListener{
        void onSubmit(String name,String phone);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_name_modify_layout, null);
        nameEdit = view.findViewById(R.id.name_edit);
        closeIcon = view.findViewById(R.id.close_icon);
        phoneEdit = view.findViewById(R.id.phone_edit);
        clearNameIcon = view.findViewById(R.id.clear_name_icon);
        clearPhoneIcon = view.findViewById(R.id.clear_phone_icon);
        confirmButton = view.findViewById(R.id.confirm_button);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // fillData runs after show, so the keyboard is requested while the dialog is on screen.
        show();

        fillData();

        bindListeners();

        emptyHook();
    }

    private void emptyHook() {
    }

}
