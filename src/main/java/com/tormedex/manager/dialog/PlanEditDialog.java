/*
 * A bottom-anchored dialog that collects a frequency count, a day count and a requirements text
 * for one care plan item, then sends them either as a new item (type 1) or as an edit of an
 * existing item (type 2). Callers construct it, may set a Callback, then call initAndShow. That
 * method inflates the layout, prefills the fields in edit mode, wires the listeners and builds one
 * reusable Task. The submit button validates input into the times, days and requirements fields
 * and hands that Task to the app cache. The Task reads those fields when it runs; its
 * deliverResult closes the loading dialog and then either dismisses this dialog and calls back, or
 * shows the server's message.
 */
package com.tormedex.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

public class PlanEditDialog extends Dialog {

    /**
     * Sent as schemeItemId only when adding; edit mode identifies the item through carePlan
     * instead.
     */
    private String itemId; //方案项目id
    private Context context;
    /**
     * Chooses the title, the request body and endpoint, and which Callback method fires after
     * success.
     */
    private int type; //1:添加项目
                      //2:修改项目
    private CarePlanList carePlan;
    private ImageView closeButton;
    private TextView submitButton;
    private TextView titleView;
    private EditText timesInput;
    private EditText daysInput;
    private EditText requirementsInput;
    /**
     * These three are written by the submit listener just before the Task is submitted and read
     * inside compute, so they always hold the last validated input.
     */
    private int times;
    private int days;
    private String requirements;

    private Callback callback;
    private LoadingDialog loadingDialog;
    /**
     * Built once in initAndShow and resubmitted on every submit tap, so initAndShow must run
     * before any submit.
     */
    private Task<BaseResponse> request;

    public PlanEditDialog(Context context, String itemId, int type, CarePlanList carePlan){
        super(context, R.style.dialog);
        this.context = context;
        this.itemId = itemId;
        this.type = type;
        this.carePlan = carePlan;
        // Gravity is set here in the constructor, before the window gets its content, so the
        // dialog opens at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners(){
        requirementsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false after toggling the keyboard lets the editor's default action
                // handling still run.
                UiUtils.toggleSoftKeyboard(context);
                return false;
            }
        });

        /**
         * 取消并关闭对话框
         */
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /**
         * 提交数据
         * 首先判断是否满足创建和修改提交条件：
         * 1.创建：验证执行频次和执行要求是否为空，若为空，则提示错误信息
         * 2.修改：验证执行频次和执行要求是否为空，若为空，则提示错误信息
         */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed and checked for emptiness before parsing, so a blank
                // entry shows a toast instead of reaching Integer.parseInt.
                String timesTemp = timesInput.getText().toString().trim();
                String daysTemp = daysInput.getText().toString().trim();
                if (TextUtils.isEmpty(timesTemp)){
                    TopAnimatedToast.create(context).setMessage("请输入执行频次！").show();
                    return;
                }
                if (TextUtils.isEmpty(daysTemp)){
                    TopAnimatedToast.create(context).setMessage("请输入执行频次！").show();
                    return;
                }
                times = Integer.parseInt(timesTemp);
                days = Integer.parseInt(daysTemp);
                // Requirements are read and checked only after times and days have been parsed and
                // stored.
                requirements = requirementsInput.getText().toString().trim();
                if (TextUtils.isEmpty(requirements)){
                    TopAnimatedToast.create(context).setMessage("请输入执行要求！").show();
                    return;
                }
                // The loading dialog is created lazily on the first submit and reused on later
                // taps.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context, R.style.dialog_loading);
                }
                loadingDialog.showWithMessage("");
                // The Task runs through the app cache, and compute picks up the times, days and
                // requirements values just assigned.
                MyApplication.getAppCache().submit(request);
            }
        });
    }

    /**
     * 初始化请求对象
     */
    private void initRequest() {
        request = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response = null;

                // With this non-empty literal the network branch runs; the empty branch would
                // build a successful response locally without any request.
                String apiBaseUrl = "http://api.example";
                if (TextUtils.isEmpty(apiBaseUrl)) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                }  else {
                    // Add mode ties the new item to the order number kept in UserPrefs and to the
                    // scheme item id given to the constructor.
                    if(type == 1){
                        Map<String, Object> data = new HashMap<>();
                        data.put("appFunctionCode", "004002");
                        data.put("orderId", UserPrefs.getString("orderNum"));
                        data.put("schemeItemId", itemId);
                        data.put("times", times);
                        data.put("days", days);
                        data.put("requirements", requirements);
                        response = new SecureRequest(BaseResponse.class).execute(ApiUrls.addItemForOrder,
                                data, UserPrefs.getDesToken());
                    }else if (type == 2){
                        Map<String, Object> data = new HashMap<>();
                        data.put("appFunctionCode", "004002");
                        data.put("orderItemId", carePlan.getOrderItemId());
                        data.put("times", times);
                        data.put("days", days);
                        data.put("requirements", requirements);
                        data.put("executorCid", carePlan.getExecutorCid());
                        data.put("executorType", carePlan.getExecutorType());
                        response = new SecureRequest(BaseResponse.class).execute(ApiUrls.updateItemOfOrder,
                                data, UserPrefs.getDesToken());
                    }
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // The loading dialog is closed first so it goes away on success and on failure
                // alike.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // On success the dialog closes and the callback matching type fires; on failure it
                // stays open with the server message, so the user can correct the input and
                // resubmit.
                if (response.isSuccess()) {
                    dismiss();
                    if (callback != null) {
                        if (type == 1){
                            callback.onCreated();
                        }else if (type == 2){
                            callback.onUpdated();
                        }
                    }
                } else {
                    TopAnimatedToast.create(context).setMessage(response.getMessage()).show();
                }
            }
        };
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 配置属性
     */
    public void initAndShow() {
        // The views must be looked up before bindListeners and the prefill below use them.
        View view = LayoutInflater.from(context).inflate(R.layout.care_project_define, null);
        timesInput = (EditText) view.findViewById(R.id.hospital_daivy_time);
        daysInput = (EditText) view.findViewById(R.id.care_consumer_code);
        requirementsInput = (EditText) view.findViewById(R.id.care_owner_address);
        submitButton = (TextView) view.findViewById(R.id.bt_add);
        closeButton = (ImageView) view.findViewById(R.id.img_back);
        titleView = (TextView) view.findViewById(R.id.tv_nursingplan_title);
        String title = "";
        if (type == 1){
            title = "填写项目详情";
        }else {
            title = "修改项目详情";
        }
        titleView.setText(title);
        // In edit mode the numeric fields are turned into text by concatenating an empty string,
        // and the requirements field takes carePlan's claim.
        if (type == 2){
            if (timesInput != null) {
                timesInput.setText(carePlan.getTimes() + "");
            }
            if (daysInput != null) {
                daysInput.setText(carePlan.getDays() + "");
            }
            if (requirementsInput != null) {
                requirementsInput.setText(carePlan.getClaim());
            }
        }
        // Content is set before listeners are bound and the request is built, and the window width
        // is changed only after the content exists.
        setContentView(view);
        bindListeners();
        initRequest();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full-width layout with full opacity, applied back through setAttributes.
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
        show();
    }

    /**
     * 回调接口
     */
    public interface Callback {
        void onUpdated();
        void onCreated();
    }
}
