/*
 * Displays one SmallProgramBean's name, appid, app secret, deadline and version in a bottom
 * dialog, with buttons that copy the appid or secret to the clipboard. Callers construct it with
 * the bean and call setupView, which inflates and shows the layout, fills the fields from that
 * bean and then binds the close, root-tap and copy actions.
 */
package com.tormedex.manager.view.dialog.smallprogram;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;

import java.util.Objects;

public class SmallProgramDetailDialog extends Dialog {

    private ImageView closeView;
    private TextView nameView;
    private TextView appidView;
    private TextView appsecretView;
    private TextView deadlineView;
    private TextView versionView;
    private LinearLayout rootView;
    private TextView copyAppidView;
    private TextView copyAppsecretView;

    private final Context context;
    private SmallProgramBean program;

    public SmallProgramDetailDialog(Context context, SmallProgramBean program) {
        super(context, 2131886291);
        this.context = context;
        this.program = program;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    /**
     * Writes plain text through the platform ClipboardManager and confirms with a message from the
     * hosting activity, so the context must be a BaseActivity.
     */
    private void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        ((BaseActivity) context).showMessage("复制成功！");
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());
        // A tap on rootView closes the dialog just as the close icon does.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        copyAppidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each copy button copies the raw bean value, not the text currently shown in the
                // view.
                copyToClipboard(program.getAppid());
            }
        });

        copyAppsecretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(program.getAppsecret());
            }
        });
    }

    private void fillData() {
        nameView.setText(program.getName());
        appidView.setText(program.getAppid());
        appsecretView.setText(program.getAppsecret());

        // The string "---" marks a missing value, and a copy button is made visible only for a
        // real one; an appid of "---" leaves its button at the visibility set in the layout.
        if (!program.getAppid().equals("---")) {
            copyAppidView.setVisibility(View.VISIBLE);
        }
        if (!program.getAppsecret().equals("---")) {
            copyAppsecretView.setVisibility(View.VISIBLE);
        }

        // The deadline is formatted through DateUtil2 with its datePattern before display.
        String time = DateUtil2.formatDateOrBlank(program.getDeadline(), DateUtil2.datePattern);
        deadlineView.setText(time);
        versionView.setText(program.getVersion());
    }

    public void setupView() {
        View view = LayoutInflater.from(context).inflate(2131493438, null);
        closeView = view.findViewById(2131297509);
        nameView = view.findViewById(2131298437);
        appidView = view.findViewById(2131296385);
        appsecretView = view.findViewById(2131296389);
        deadlineView = view.findViewById(2131297175);
        versionView = view.findViewById(2131300372);
        rootView = view.findViewById(2131297666);
        copyAppidView = view.findViewById(2131296386);
        copyAppsecretView = view.findViewById(2131296390);
        setContentView(view);
        // Touches outside the window also close the dialog.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        show();

        // Data and listeners are applied after show(), and both read the bean passed to the
        // constructor.
        fillData();
        bindListeners();
        onExtra();
    }

    private void onExtra() {
    }
}
