/*
 * Bottom dialog for attaching a photo of an offline signed agreement to the stored order and
 * submitting it with the signer's relationship. initView shows the dialog, reads the order from
 * the "orderInfo" preference, wires the views and builds the submit task. The photo arrives
 * asynchronously: the upload text opens a chooser, ImagePresenter picks or captures the image, and
 * its result reaches showKeyValue, which stores the URL in picUrl. Submit refuses while picUrl is
 * empty; otherwise the host BaseActivity executes the task. The host must forward activity results
 * through handleActivityResult.
 */
package com.tormedex.manager.view.dialogs.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.task.Task;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.BottomMenuDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class PhotoUploadDialog extends Dialog implements KeyValueView {
    private final Context context;
    private ImageView closeIcon;
    private ImageView deleteIcon;
    private ImageView photoView;
    private RadioGroup relationshipGroup;
    private TextView uploadText;
    private Button submitButton;

    /**
     * Relationship code sent with the upload; it stays 1 unless the user checks another radio
     * button.
     */
    private int relationship = 1;
    /**
     * Empty means no photo is attached; showKeyValue sets it and the delete icon clears it.
     */
    private String picUrl = "";

    // services
    ImagePresenter imagePicker;
    private BottomMenuDialog chooserDialog;

    Order order;
    Task<BaseResponse> submitTask;

    public PhotoUploadDialog(Context context) {
        super(context, R.style.Base_Theme_TormeDex);
        this.context = context;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void setupListeners() {
        // select relationship
        relationshipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps each radio button id to a code from 1 to 5 in case order; an id not listed
            // leaves the previous code unchanged.
            switch (checkedId) {
                case R.id.bed_owner:
                    relationship = 1;
                    break;
                case R.id.bed_heir:
                    relationship = 2;
                    break;
                case R.id.heir:
                    relationship = 3;
                    break;
                case R.id.take_care_person:
                    relationship = 4;
                    break;
                case R.id.represent_people:
                    relationship = 5;
                    break;
            }
        });

        // pick an image
        uploadText.setOnClickListener(v -> {
            // 初始化选择器
            imagePicker = new ImagePresenter(context, false, "logo");
            imagePicker.setCallback(this);

            // 检查是否已有Dialog显示，如果有则先dismiss
            if (chooserDialog != null && chooserDialog.isShowing()) {
                chooserDialog.dismiss();
            }

            chooserDialog = new BottomMenuDialog(context, "选择上传方式");
            chooserDialog.build();
            chooserDialog.setListener(new BottomMenuDialog.BottomMenuListener() {
                @Override
                public void onFirstOption() {
                    // The first option picks an existing image, the second takes a photo; the
                    // third does nothing.
                    if (imagePicker != null) {
                        imagePicker.pickImage();
                    }
                }

                @Override
                public void onSecondOption() {
                    if (imagePicker != null) {
                        imagePicker.takePhoto();
                    }
                }

                @Override
                public void onThirdOption() {
                }
            });
        });

        // delete picture
        deleteIcon.setOnClickListener(v -> {
            // Returns to the no-photo state: picUrl empty and the upload prompt shown instead of
            // the preview, so submit refuses again.
            picUrl = "";
            uploadText.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
        });

        // submit
        submitButton.setOnClickListener(v -> {
            // Blocks submission until an uploaded image URL exists.
            if (TextUtils.isEmpty(picUrl)) {
                ((BaseActivity) context).showMessage("请拍摄/上传线下协议");
                return;
            }

            ((BaseActivity) context).showLoadingDialog();
            ((BaseActivity) context).executeTasks(submitTask);
        });

        // close
        closeIcon.setOnClickListener(v -> dismiss());
    }

    private void setupSubmitTask() {
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    // The request carries the stored order's id, the selected relationship code
                    // and the uploaded image URL; order must have been set by loadOrder first.
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", order.getOrderId());
                    params.put("relationship", relationship);
                    params.put("picUrl", picUrl);

                    response = new SecureRequest(BaseResponse.class)
                            .execute(ApiUrls.signingUnderLine, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (response.isSuccess()) {
                    ((BaseActivity) context).showMessage("上传成功");
                    // Tagged EventBus posts let other screens refresh bill details and signature
                    // history after a successful upload, before the dialog closes.
                    EventBus.getDefault().post(new Object(), "REFRESH_DELINQUENT_BILL_DETAILS");
                    EventBus.getDefault().post(new Object(), "REFRESH_GET_SIGNATURE_HISTORY");
                    PhotoUploadDialog.this.dismiss();
                    new EscortSession("fjncyw").initTask();
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };
    }

    private void loadOrder() {
        String data = UserPrefs.getString("orderInfo");
        // Gson parses the stored JSON; the resulting order supplies the orderId for the request.
        order = new Gson().fromJson(data, Order.class);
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

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // The url is the uploaded image URL and the tag is ignored. This URL is what submit
        // sends.
        picUrl = url;
        uploadText.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(photoView);
    }

    @Override
    public void dismiss() {
        // Detaching the callback after the dialog is gone keeps later picker results from updating
        // these views.
        super.dismiss();
        // 清理 ImagePresenter 回调
        if (imagePicker != null) {
            imagePicker.clearCallback(this);
        }
    }

    /**
     * Forwards the host's onActivityResult to the picker; without it a picked or captured image
     * never reaches showKeyValue. Does nothing before the first tap on the upload text, while
     * imagePicker is still null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_upload, null);
        closeIcon = view.findViewById(R.id.close_image);
        deleteIcon = view.findViewById(R.id.delete_icon);
        photoView = view.findViewById(R.id.photo_view);
        relationshipGroup = view.findViewById(R.id.mode_group);
        uploadText = view.findViewById(R.id.upload_text);
        submitButton = view.findViewById(R.id.confirm_button);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        show();

        // Order, listeners and task are set up only after show(), so this method must run once
        // before any button is usable.
        loadOrder();
        setupListeners();
        setupSubmitTask();
    }

    @Override
    public void show() {
        super.show();
        // Every show, including the one from initView, also starts an EscortSession task with its
        // own tag.
        new EscortSession("njqro7").initTask();
    }
}
