/*
 * Edits one standard meal package in a dialog anchored to the bottom of the screen. initView
 * inflates the form, shows it, fills it from the package and binds the buttons. Saving checks that
 * the name and both prices are non-empty, then submit sends the package ids, hospital id, name and
 * prices through a background Task with the stored token. When the response arrives, the loading
 * indicator and the dialog close for either outcome, and the save listener is told only about
 * success.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.sysinfo.NumberFormats;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SetMealEditDialog extends Dialog {

    private final Context context;

    private EditText packageNameEdit, oneToOnePriceEdit, turnPriceEdit;

    private ImageView closeIcon;

    private Button saveButton;

    /**
     * Supplies the first form values and the hospitalMealId and mealId sent on save; it must be
     * non-null before initView.
     */
    private StandardPackageList mealPackage;

    private String hospitalId;

    Task<BaseResponse> saveTask;

    /**
     * Trimmed text captured by the save click and read later by saveTask, kept as strings without
     * numeric parsing.
     */
    private String oneToOnePrice, turnPrice;

    private OnSaveListener saveListener;

    public SetMealEditDialog(Context context, StandardPackageList packageItem, String hospitalId) {
        super(context, R.style.DialogTheme);

        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM); // 底部从下方弹出

        this.context = context;
        mealPackage = packageItem;
        this.hospitalId = hospitalId;
    }

    private void bindEvents() {
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });

        // Checks run in order and stop at the first empty field. With the name filled and the
        // first price blank, only the 专属照护 toast shows and turnPrice is not read. Whitespace-only
        // input counts as empty because of trim.
        saveButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(packageNameEdit.getText().toString().trim())) {
                TopAnimatedToast.create(context).setMessage("请输入套餐名称！").show();
                return;
            }
            oneToOnePrice = oneToOnePriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(oneToOnePrice)) {
                TopAnimatedToast.create(context).setMessage("请输入专属照护价格！").show();
                return;
            }
            turnPrice = turnPriceEdit.getText().toString().trim();
            if(TextUtils.isEmpty(turnPrice)) {
                TopAnimatedToast.create(context).setMessage("请输入轮班照护价格！").show();
                return;
            }
            submit();
        });
    }

    private void submit() {
        // A new Task is built on each save; it reads the captured prices and the name field's
        // current text.
        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object>  m = new HashMap<>();
                // Fixed function code sent with every save request.
                m.put("appFunctionCode", "011003");
                m.put("hospitalMealId", mealPackage.getHospitalMealId());
                m.put("mealId", mealPackage.getMealId());
                m.put("hospitalId", hospitalId);
                m.put("name", packageNameEdit.getText().toString().trim());
                m.put("oneToOneCarePrice", oneToOnePrice);
                m.put("turnCarePrice", turnPrice);
                return new SecureRequest<>(BaseResponse.class).execute("https://api.carecenter.example/api/escort/setmeal/save", m, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // On failure the server message is shown as a toast; on success saveListener, if
                // set, is told.
                if (result.isSuccess()) {
                    if (saveListener != null) {
                        saveListener.onSave();
                    }
                } else {
                    TopAnimatedToast.create(context).setMessage(result.getMessage()).show();
                }
                // Runs for both outcomes, so a failed save also closes the dialog and has to be
                // reopened to retry.
                LoadingDialogHelper.dismissDialog();
                dismiss();
            }
        };
        // The loading dialog is shown before the task is submitted so it is visible while the
        // request runs; deliverResult hides it.
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(saveTask);
    }

    private void fillData() {
        packageNameEdit.setText(mealPackage.getName());
        // Prices are formatted with NumberFormats.formatFloatSimple before they are placed in the
        // fields.
        oneToOnePriceEdit.setText(NumberFormats.formatFloatSimple(mealPackage.getOneToOneCarePrice()));
        turnPriceEdit.setText(NumberFormats.formatFloatSimple(mealPackage.getTurnCarePrice()));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    /**
     * show runs before fillData and bindEvents, so the fields are filled and wired after the
     * dialog appears. Back press and outside taps do not close it, which leaves the close icon and
     * a delivered save result as the only ways out.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.set_meal_edit_dialog_layout, null);
        closeIcon = view.findViewById(R.id.close_icon);
        packageNameEdit = view.findViewById(R.id.set_meal_edit_name);
        oneToOnePriceEdit = view.findViewById(R.id.one_to_one_price_edit);
        turnPriceEdit = view.findViewById(R.id.turn_price_edit);
        saveButton = view.findViewById(R.id.save_button);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Width is written straight into the window's attribute object to stretch the dialog from
        // edge to edge.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();

        fillData();
        bindEvents();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnSaveListener {
        void onSave();
    }
}
