/*
 * Asks for a small-program name in a bottom dialog and hands it to a SmallProgramPresenter, which
 * reports back through the SmallProgramView callbacks this dialog implements. setupView shows the
 * layout, opens the keyboard, binds the buttons and then creates the presenter and attaches this
 * view, and dismiss detaches it again. After a successful submit the dialog resets itself through
 * SmallProgramHelper, posts a refresh event on the default EventBus under the tag
 * "REFRESH_SMALL_PROGRAM", and closes.
 */
package com.tormedex.manager.view.dialog.smallprogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;
import com.tormedex.manager.smallprogram.SmallProgramHelper;
import com.tormedex.manager.smallprogram.SmallProgramPresenter;
import com.tormedex.manager.smallprogram.SmallProgramView;

import java.util.Objects;

import org.simple.eventbus.EventBus;

public class AddSmallProgramDialog extends Dialog implements SmallProgramView {
    private ImageView closeView;
    private EditText nameInput;
    private LinearLayout submitView;

    private final Context context;
    private SmallProgramPresenter presenter;

    public AddSmallProgramDialog(Context context) {
        super(context, 2131886291);
        this.context = context;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a trimmed, non-empty name reaches the presenter; blank input shows a
                // message and keeps the dialog open.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ((BaseActivity) context).showMessage("请输入小程序名称！");
                    return;
                }
                presenter.submitInfo(name);
            }
        });
    }

    private void createPresenter() {
        presenter = new SmallProgramPresenter(context);
        presenter.attachView(this);
    }

    private void initInput() {
        ScreenUtils.showKeyboard(nameInput, (Activity) context);
    }

    @Override
    public void onSubmitSuccess() {
        SmallProgramHelper.reset(this);
        // Subscribers receive a bare Object, so only the tag carries meaning for them.
        EventBus.getDefault().post(new Object(), "REFRESH_SMALL_PROGRAM");
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // presenter stays null until setupView has run, so dismissing earlier skips the detach.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    public void setupView() {
        View view = LayoutInflater.from(context).inflate(2131493439, null);
        closeView = view.findViewById(2131297509);
        nameInput = view.findViewById(2131297992);
        submitView = view.findViewById(2131297666);

        setContentView(view);
        // Tapping outside the window closes it through dismiss, which also detaches the presenter.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        show();

        initInput();
        bindListeners();
        // The presenter is created last, but setupView finishes before any click can be handled,
        // so the submit handler finds it set.
        createPresenter();
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    /**
     * Loaded program data and the other view callbacks are handed to helpers with this dialog as
     * the view.
     */
    @Override
    public void onInfoLoaded(SmallProgramBean program) {
        SmallProgramHelper.render(this, program);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }
}
