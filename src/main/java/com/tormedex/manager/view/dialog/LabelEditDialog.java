/*
 * Shows a bottom-anchored dialog for adding or editing the tag name of one insurance order item.
 * showDialog inflates the layout, shows the window, then fills the form, binds the clicks and
 * builds the save request, so every view field and the request stay null until it has run. On
 * submit, a source of "NeedInsuranceFragment" hands the trimmed name to LabelNameListener and
 * closes. Any other source runs the request through the hosting BaseActivity, which on success
 * closes the dialog and posts a "LABEL_SUCCESSFULLY_EDITED" event. The context is cast to
 * BaseActivity and Activity throughout, so it must be an instance of both.
 */
package com.tormedex.manager.view.dialog;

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
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LabelEditDialog extends Dialog {
    private final Context context;
    private ImageView closeButton;
    private EditText nameInput;
    private Button submitButton;
    private LabelNameListener listener;
    private ConfirmDialog2 confirmDialog;
    private TextView titleText, deleteText;

    /**
     * label supplies both the order detail id sent to the server and the current tag name; source
     * picks local hand-back or server save; request is built once in initRequest and reused by
     * every submit and by resetInput.
     */
    InsuranceOrderList label;
    String source;
    Task<BaseResponse> request;

    /**
     * Only stores its arguments; no view exists until showDialog runs.
     */
    public LabelEditDialog(Context context, InsuranceOrderList label, String source) {
        super(context, R.style.FullScreenDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        this.label = label;
        this.source = source;
    }

    private void bindEvents() {
        closeButton.setOnClickListener(v -> dismiss());

        submitButton.setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            // Trimming first means whitespace-only input becomes "" and is rejected here, before
            // either branch is taken.
            if(TextUtils.isEmpty(name)) {
                ((BaseActivity)context).showMessage("请输入标签名称");
                return;
            }

            // For this source nothing is sent to the server; the caller receives the name and the
            // dialog closes even when no listener is set.
            if(source.equals("NeedInsuranceFragment")) {
                if(listener != null) {
                    listener.onLabelNameSelected(name);
                }
                dismiss();
                return;
            }

            ((BaseActivity)context).showLoadingMessage("");
            ((BaseActivity)context).executeTasks(request);
        });

        // The delete entry is only visible in edit mode (see fillForm); its confirm prompt
        // delivers the answer to a LabelDeleteHandler bound to this dialog.
        deleteText.setOnClickListener(v -> showDeleteConfirm("是否删除该标签"));
    }

    private void initRequest() {
        request = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // compute reads nameInput when the task runs, not when it is built, so the tagName
                // sent is whatever the field holds at execution time.
                BaseResponse response;
                // When this check holds, a success response is built locally with no network call;
                // otherwise SecureRequest posts orderDetailId and tagName with the DES token from
                // UserPrefs.
                if(StringUtils.isNullOrBlank("http://eoms.service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderDetailId", label.getOrderDetailId());
                    params.put("tagName", nameInput.getText().toString().trim());
                    response = new SecureRequest(BaseResponse.class)
                            .execute(ApiUrls.setInsureOrderDetailTagName,
                                     params,
                                    UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity)context).dismissLoadingSafe();
                // On success the dialog closes before the event is posted, and subscribers tagged
                // "LABEL_SUCCESSFULLY_EDITED" receive a bare Object, usable only as a signal; on
                // failure the server message is shown and the dialog stays open for another try.
                if(data.isSuccess()) {
                    dismiss();
                    EventBus.getDefault().post(new Object(), "LABEL_SUCCESSFULLY_EDITED");
                    return;
                }
                ((BaseActivity)context).showMessage(data.getMessage());
            }
        };
    }

    private void fillForm() {
        // An empty tag name means add mode, titled "add label" with delete hidden; otherwise the
        // title reads "edit label" and delete is shown.
        if(TextUtils.isEmpty(label.getTagName())) {
            titleText.setText("添加标签");
            deleteText.setVisibility(View.GONE);
        } else {
            titleText.setText("编辑标签");
            deleteText.setVisibility(View.VISIBLE);
        }

        nameInput.setText(label.getTagName());
        // Puts the cursor after the existing text, e.g. a tag "VIP" gives selection index 3.
        nameInput.setSelection(label.getTagName().length());
        UiUtils.showKeyboardWithDelay((Activity) context, nameInput);
    }

    /**
     * Any prompt from an earlier tap that is still showing is closed first, so this dialog keeps
     * at most one prompt open, referenced by confirmDialog.
     */
    private void showDeleteConfirm(String msg) {
        // 如果 Dialog 已经存在且正在显示，先关闭它
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(context, msg);
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new LabelDeleteHandler(this));
    }

    /**
     * Clears the field and then runs the same save request, so by the trace in compute the server
     * receives an empty tagName for this item; callable only after showDialog, which creates
     * nameInput and request.
     */
    public void resetInput() {
        nameInput.setText("");
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(request);
    }

    public void setListener(LabelNameListener listener) {
        this.listener = listener;
    }

    /**
     * Views are looked up before setContentView attaches them; the window is stretched to full
     * width and kept fully opaque, and fillForm, bindEvents and initRequest then run in that
     * order, each needing the views found here.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_label_edit, null);
        closeButton = view.findViewById(R.id.iv_close);
        titleText = view.findViewById(R.id.tv_label_title);
        deleteText = view.findViewById(R.id.tv_delete);
        nameInput = view.findViewById(R.id.et_label_name);
        submitButton = view.findViewById(R.id.btn_submit);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0F;
        getWindow().setAttributes(params);
        show();
        fillForm();
        bindEvents();
        initRequest();
    }

    /**
     * Receives the trimmed, non-empty name, and only in the "NeedInsuranceFragment" flow.
     */
    public interface LabelNameListener {
        // 确定，点击时回传
        void onLabelNameSelected(String name);
    }
}
