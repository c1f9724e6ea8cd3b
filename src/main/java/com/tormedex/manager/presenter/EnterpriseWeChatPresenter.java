/*
 * Runs the create, delete and list requests for group QR code entries as background tasks and
 * passes each result to every attached EnterpriseWeChatView through one shared instance. The
 * instance holds the list of views, and attachView and detachView add and remove entries in it.
 * Each operation builds a Task. Its compute sends the parameters and the stored token through
 * SecureRequest, or builds a local result when the address literal is empty. Its deliverResult
 * clears loading on each view, then calls either the success callback or showMessage on each view.
 * Views are cast to BaseActivity, or to BaseFragment when loadGroups is given "fragment", so
 * attached views must be of those types.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.EnterpriseWeChatView;
import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseWeChatPresenter implements DataCallback {
    /**
     * These are the views that receive results. The list is read again when a result is delivered,
     * so a view detached while a request runs gets nothing from it.
     */
    private List<EnterpriseWeChatView> views = new ArrayList<>();
    /**
     * Each task field holds the most recently built task of its kind, and a new call replaces it.
     */
    Task<EnterpriseWeChatBean> wechatRequest;
    Task<BaseResponse> groupDeleteRequest;
    Task<BaseResponse> groupCreateRequest;

    /**
     * volatile makes the fully constructed instance visible to other threads reading it in the
     * double-checked lookup in getInstance.
     */
    private static volatile EnterpriseWeChatPresenter instance = null;

    private EnterpriseWeChatPresenter() {

    }

    public static EnterpriseWeChatPresenter getInstance() {
        if (instance == null) {
            synchronized (EnterpriseWeChatPresenter.class) {
                // The outer check skips locking once the instance exists. This inner check, under
                // the class lock, stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new EnterpriseWeChatPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void attachView(Object view) {
        // An argument that is not an EnterpriseWeChatView fails here with ClassCastException.
        addView((EnterpriseWeChatView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((EnterpriseWeChatView) view);
    }


    public void createGroup(String groupId, String groupName, String groupQrcode, long deadline, String hospitalIds) {
        groupCreateRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // The mock branch is taken only when the address literal is empty; it returns a
                // successful response without any network request.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("groupId", groupId);
                    params.put("groupName", groupName);
                    params.put("groupQRCode", groupQrcode);
                    params.put("deadline", deadline);
                    params.put("hospitalIds", hospitalIds);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute(ApiUrls.groupQrcodeSave, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // Loading is dismissed on every view before either outcome, so the dialog also
                // closes on failure.
                for (EnterpriseWeChatView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (response.isSuccess()) {
                    for (EnterpriseWeChatView view : views) {
                        view.onWeChatGroupSaved();
                    }
                } else {
                    // On failure each view shows the server's message from the response.
                    for (EnterpriseWeChatView view : views) {
                        ((BaseActivity) view).showMessage(response.getMessage());
                    }
                }
            }
        };
        // Loading is shown on every attached view. The task is executed once, through the first
        // attached view, and its result is delivered to all views.
        for (EnterpriseWeChatView view : views) {
            ((BaseActivity) view).showLoadingDialog();
        }
        // With no views attached, no loading is shown and the task is never executed.
        if (!views.isEmpty()) {
            ((BaseActivity) views.get(0)).executeTasks(groupCreateRequest);
        }
    }


    /**
     * Same flow as createGroup. Success reports onWeChatGroupDeleted to each view.
     */
    public void deleteGroup(String groupId) {
        groupDeleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // This uses the same mock check as createGroup. Otherwise only groupId is sent to
                // the delete endpoint.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("groupId", groupId);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute(ApiUrls.groupQrcodeDelete, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                for (EnterpriseWeChatView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (response.isSuccess()) {
                    for (EnterpriseWeChatView view : views) {
                        view.onWeChatGroupDeleted();
                    }
                } else {
                    for (EnterpriseWeChatView view : views) {
                        ((BaseActivity) view).showMessage(response.getMessage());
                    }
                }
            }
        };
        // Unlike createGroup, every attached view is handed the same task to execute, so with two
        // views executeTasks is called twice with one task object.
        for (EnterpriseWeChatView view : views) {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(groupDeleteRequest);
        }
    }

    /**
     * source selects the host type: exactly "fragment" uses the BaseFragment calls, and any other
     * value uses the BaseActivity calls. It must be non-null because equals is called on it.
     */
    public void loadGroups(String source) {

        wechatRequest = new Task<EnterpriseWeChatBean>() {
            @Override
            public EnterpriseWeChatBean compute() {
                boolean mock = TextUtils.isEmpty("http://api.example");
                EnterpriseWeChatBean bean;
                if (mock) {
                    // In the mock case ModelUtils builds a local bean instead of calling the list
                    // endpoint.
                    bean = ModelUtils.buildModel(EnterpriseWeChatBean.class);
                } else {
                    SecureRequest<EnterpriseWeChatBean> request = new SecureRequest<>(EnterpriseWeChatBean.class);
                    // The list request sends no parameters, only the token.
                    bean = request.execute(ApiUrls.groupQrcodeList, null, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(EnterpriseWeChatBean bean) {
                for (EnterpriseWeChatView view : views) {
                    // source is captured when the task is built, so delivery uses the same host
                    // type as the call that started it.
                    if (source.equals("fragment")) {
                        ((BaseFragment) view).hideLoadingDialog();
                    } else {
                        ((BaseActivity) view).dismissLoadingSafe();
                    }
                }
                if (bean.isSuccess()) {
                    for (EnterpriseWeChatView view : views) {
                        // On success each view receives the group list exactly as the bean returns
                        // it.
                        view.showGroups(bean.getGroupList());
                    }
                } else {
                    for (EnterpriseWeChatView view : views) {
                        if (source.equals("fragment")) {
                            ((BaseFragment) view).showMessage(bean.getMessage());
                        } else {
                            ((BaseActivity) view).showMessage(bean.getMessage());
                        }
                    }
                }
            }
        };
        for (EnterpriseWeChatView view : views) {
            // Fragments queue the task with addRequests after showLoadingDialog. Activities show loading and
            // execute it at once.
            if (source.equals("fragment")) {
                ((BaseFragment) view).showLoadingDialog();
                ((BaseFragment) view).addRequests(wechatRequest);
            } else {
                ((BaseActivity) view).showLoadingDialog();
                ((BaseActivity) view).executeTasks(wechatRequest);
            }
        }
    }

    public void addView(EnterpriseWeChatView view) {
        // Null and a view already in the list are both ignored, so attaching twice leaves one
        // entry and one set of callbacks.
        if (null != view && !views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(EnterpriseWeChatView view) {
        if (null != view) {
            // Removal uses equals, and removing a view that is not in the list does nothing.
            views.remove(view);
        }
    }

}
