/*
 * Drives the display-screen pages. Each public load or save method builds a Task in two steps. Its
 * compute step fetches a model through SecureRequest with the stored DES token, or builds one
 * locally when the server address literal is blank. Its deliverResult step closes the loading
 * dialog, then either hands the data to the attached DisplayScreenView or shows the response
 * message. Every request shows the loading dialog before the task is queued through the
 * BaseActivity held in context. The view is attached and detached through the DataCallback hooks
 * or setView and clearView, and only the result handlers read it.
 */
package com.tormedex.manager.displayscreen;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordBean;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;
import com.tormedex.manager.model.displayScreen.TemplateBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.valueAddedService.PriceMenuBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class DisplayScreenPresenter implements DataCallback {
    /**
     * Target of every result handler; it is null until setView or onSuccess attaches one, and
     * clearView resets it to null.
     */
    private DisplayScreenView view;
    /**
     * Cast to BaseActivity to show the loading dialog, run tasks and show messages, so it must be
     * a BaseActivity or every request method throws ClassCastException.
     */
    private Context context;

    public DisplayScreenPresenter(Context context) {
        this.context = context;
    }

    /**
     * DataCallback hook that attaches the view; the argument must be a DisplayScreenView or the
     * cast throws ClassCastException.
     */
    @Override
    public void onSuccess(Object view) {
        setView((DisplayScreenView) view);
    }

    /**
     * Detaches the view through clearView, which ignores a null argument.
     */
    @Override
    public void onFailure(Object view) {
        clearView((DisplayScreenView) view);
    }

    /**
     * Fetches the screen price list with no form data and passes only the bean's list to
     * showPriceMenu.
     */
    public void loadPriceMenu() {
        Task<PriceMenuBean> task = new Task<PriceMenuBean>() {
            @Override
            public PriceMenuBean compute() {
                PriceMenuBean model = null;
                // without a server address, locally built model data is used
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    model = ModelUtils.buildModel(PriceMenuBean.class);
                } else {
                    SecureRequest secureRequest = new SecureRequest(PriceMenuBean.class);
                    String desToken = UserPrefs.getDesToken();
                    // The cast relies on SecureRequest returning an instance of the class given to
                    // its constructor.
                    model = (PriceMenuBean) secureRequest.execute(ApiUrls.screenPriceList, null, desToken);
                }
                return model;
            }

            // Runs once the task has a result; the dialog opened before executeTasks is dismissed
            // first, so it closes on success and on failure alike.
            @Override
            public void deliverResult(PriceMenuBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showPriceMenu(result.getList());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(task);

    }

    /**
     * Fetches the purchase orders with no form data; on success the view receives the list, the
     * bean's month and its amount together in one call.
     */
    public void loadPurchaseRecords() {
        Task<DisplayPurchaseRecordBean> task = new Task<DisplayPurchaseRecordBean>() {
            @Override
            public DisplayPurchaseRecordBean compute() {
                DisplayPurchaseRecordBean model = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    model = ModelUtils.buildModel(DisplayPurchaseRecordBean.class);
                } else {
                    SecureRequest secureRequest = new SecureRequest(DisplayPurchaseRecordBean.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (DisplayPurchaseRecordBean) secureRequest.execute(ApiUrls.screenBuyOrderList, null, desToken);
                }
                return model;
            }

            @Override
            public void deliverResult(DisplayPurchaseRecordBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showPurchaseRecords(result.getList(), result.getMonth(), result.getAmount());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(task);

    }

    /**
     * Requests a new access code for one screen; screenId is the only form field, and the whole
     * bean, not a list, goes to showNewAccessCode.
     */
    public void loadAccessCode(String screenId) {
        Task<NewAccessCodeBean> newAccessCodeBeanTask = new Task<NewAccessCodeBean>() {
            @Override
            public NewAccessCodeBean compute() {
                NewAccessCodeBean model = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    model = ModelUtils.buildModel(NewAccessCodeBean.class);
                } else {
                    Map<String, Object> formData = new HashMap<>();
                    formData.put("screenId", screenId);
                    SecureRequest secureRequest = new SecureRequest(NewAccessCodeBean.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (NewAccessCodeBean) secureRequest.execute(ApiUrls.screenVisitCode, formData, desToken);
                }
                return model;
            }

            @Override
            public void deliverResult(NewAccessCodeBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showNewAccessCode(result);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(newAccessCodeBeanTask);
    }

    /**
     * Fetches the project templates for one source type; the int is boxed into the form map under
     * sourceType, and the bean's project template list goes to showTemplates.
     */
    public void loadTemplates(final int sourceType) {
        Task<TemplateBean> task = new Task<TemplateBean>() {
            @Override
            public TemplateBean compute() {
                TemplateBean model = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    model = ModelUtils.buildModel(TemplateBean.class);
                } else {
                    Map<String, Object> formData = new HashMap<>();
                    formData.put("sourceType", sourceType);
                    SecureRequest secureRequest = new SecureRequest(TemplateBean.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (TemplateBean) secureRequest.execute(ApiUrls.screenTemplateList, formData, desToken);
                }
                return model;
            }

            @Override
            public void deliverResult(TemplateBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showTemplates(result.getProjectTemplateList());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(task);
    }

    /**
     * Sends screenId to the screenSetCancel endpoint and calls onScreenCancelled on success.
     */
    public void cancelScreen(final String screenId) {
        // The local branch creates a BaseResponse with success set to true, so the view still
        // receives onScreenCancelled.
        Task<BaseResponse> task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse model = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    model = new BaseResponse();
                    model.setSuccess(true);
                } else {
                    Map<String, Object> formData = new HashMap<>();
                    formData.put("screenId", screenId);
                    SecureRequest secureRequest = new SecureRequest(BaseResponse.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (BaseResponse) secureRequest.execute(ApiUrls.screenSetCancel, formData, desToken);
                }
                return model;
            }

            // Unlike the other result handlers, this one casts the view rather than context to
            // BaseActivity to dismiss the dialog and show the message, so the attached view must
            // itself be a BaseActivity.
            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.onScreenCancelled();
                } else {
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(task);
    }

    /**
     * Ignores null, so passing null never detaches the current view; clearView does that.
     */
    public void setView(DisplayScreenView view) {
        if (view != null) {
            this.view = view;
        }
    }

    /**
     * Clears the field whenever the argument is non-null, whichever view it is; a null argument
     * leaves the current view attached.
     */
    public void clearView(DisplayScreenView view) {
        if (view != null) {
            this.view = null;
        }
    }

    /**
     * Creates or reconfigures a screen purchase order from seven fields of the record. Success
     * reports the fixed success text with the returned screenId. Failure reports the server
     * message with an empty screenId and also shows that message.
     */
    public void saveRecordItem(DisplayPurchaseRecordItem record) {
        Task<DisplayPurchaseRecordItem> task = new Task<DisplayPurchaseRecordItem>() {
            @Override
            public DisplayPurchaseRecordItem compute() {
                DisplayPurchaseRecordItem model = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    // The local branch returns a new item with only success set, so its screenId
                    // is whatever a fresh DisplayPurchaseRecordItem holds.
                    model = new DisplayPurchaseRecordItem();
                    model.setSuccess(true);
                } else {
                    // HashMap accepts null values, so a getter that returns null is still sent
                    // under its key.
                    Map<String, Object> formData = new HashMap<>();
                    formData.put("screenId", record.getScreenId());
                    formData.put("remark", record.getRemark());
                    formData.put("sourceType", record.getSourceType());
                    formData.put("dateType", record.getDateType());
                    formData.put("hospitalId", record.getHospitalId());
                    formData.put("departmentId", record.getDepartmentId());
                    formData.put("templateCode", record.getTemplateCode());
                    SecureRequest secureRequest = new SecureRequest(DisplayPurchaseRecordItem.class);
                    String desToken = UserPrefs.getDesToken();
                    model = (DisplayPurchaseRecordItem) secureRequest.execute(ApiUrls.screenCreateOrConfigBuyOrder, formData, desToken);
                }
                return model;
            }

            @Override
            public void deliverResult(DisplayPurchaseRecordItem result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The screenId reported here comes from the server's reply, not from the
                    // record passed in.
                    view.showUpdateResult(true, "更新成功", result.getScreenId());
                } else {
                    view.showUpdateResult(false, result.getMessage(), "");
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(task);
    }
}
