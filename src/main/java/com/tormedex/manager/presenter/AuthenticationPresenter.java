/*
 * Runs the real-name authentication steps against the server as background tasks and hands each
 * successful result to a registered AuthenticationView. Views join and leave through addView and
 * removeView, either directly or through the DataCallback hooks. Each request method picks the
 * last entry of that list as currentView before it builds its task. Each task's compute sends its
 * parameters through SecureRequest with the stored DES token, and deliverResult dismisses the
 * loading indicator, then either calls the matching view method or shows the server message. The
 * context must be a BaseActivity, because every request casts it to show loading and run tasks.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.contract.AuthenticationView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.authentication.AuthenticationInfo;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationPresenter implements DataCallback {
    /**
     * Registered views in insertion order. addView keeps out nulls and duplicates, so the last
     * element is the one each request reports to.
     */
    private List<AuthenticationView> views = new ArrayList<>();
    private Context context;
    /**
     * Target of the next delivered result. It is reassigned at the start of each request method
     * and keeps its old value when views is empty.
     */
    private AuthenticationView currentView;

    /**
     * Each field holds the most recently built task of one request kind; every call replaces the
     * previous reference.
     */
    private Task<AuthenticationInfo> prepareRequest;
    private Task<AuthenticationInfo> submitCertifyRequest;
    private Task<AuthenticationInfo> checkRequest;
    private Task<AuthenticationInfo> submitRealNameRequest;



    /**
     * The context is kept for the BaseActivity casts in every request, so it must be an activity
     * of that type.
     */
    public AuthenticationPresenter(Context context) {
        this.context = context;
    }

    /**
     * A DataCallback success registers the given object as a view. The cast throws
     * ClassCastException if the object is not an AuthenticationView.
     */
    @Override
    public void onSuccess(Object view) {
        addView((AuthenticationView) view);
    }

    /**
     * A DataCallback failure unregisters the object, with the same cast requirement as onSuccess.
     */
    @Override
    public void onFailure(Object view) {
        removeView((AuthenticationView) view);
    }

    /**
     * Fetches the preparation info with no parameters and passes a successful response to
     * showPrepareInfo.
     */
    public void loadPrepareInfo() {
        // The most recently added view receives the result
        for (AuthenticationView view : views) {
            currentView = view;
        }

        prepareRequest = new Task<AuthenticationInfo>() {
            @Override
            public AuthenticationInfo compute() {
                AuthenticationInfo authenticationInfo = null;
                // An empty server address switches to a model built by ModelUtils; otherwise
                // SecureRequest calls the prepare endpoint with a null parameter map and the
                // user's DES token.
                if (TextUtils.isEmpty("http://server.example")) {
                    authenticationInfo = ModelUtils.buildModel(AuthenticationInfo.class);
                } else {
                    authenticationInfo = new SecureRequest<>(AuthenticationInfo.class)
                            .execute("http://server.example/api/escorter/authentication/get/prepare/info",
                                    null, UserPrefs.getDesToken());
                }
                return authenticationInfo;
            }

            // The loading message is dismissed before the branch, so it closes on both success and
            // failure.
            @Override
            public void deliverResult(AuthenticationInfo authenticationInfo) {
                ((BaseActivity) context).dismissLoadingSafe();
                // isSuccess decides whether the model goes to the view or getMessage is shown to
                // the user.
                if (authenticationInfo.isSuccess()) {
                    currentView.showPrepareInfo(authenticationInfo);

                } else {
                    ((BaseActivity) context).showMessage(authenticationInfo.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(prepareRequest);

    }

    /**
     * Sends recordId to the second submit endpoint. On success the returned certifyId is passed to
     * onCertifySubmitted.
     */
    public void submitCertify(final String recordId) {
        // This uses the same last-view selection as loadPrepareInfo: with views [A, B],
        // currentView becomes B.
        for (AuthenticationView view : views) {
            currentView = view;
        }

        submitCertifyRequest = new Task<AuthenticationInfo>() {
            @Override
            public AuthenticationInfo compute() {
                AuthenticationInfo authenticationInfo = null;
                if (TextUtils.isEmpty("http://server.example")) {
                    authenticationInfo = ModelUtils.buildModel(AuthenticationInfo.class);
                } else {
                    // recordId is the only parameter sent to the submit/2 endpoint.
                    Map<String, Object> map = new HashMap<>();
                    map.put("recordId",recordId);
                    authenticationInfo = new SecureRequest<>(AuthenticationInfo.class)
                            .execute("http://server.example/api/escorter/authentication/submit/2",
                                    map,UserPrefs.getDesToken());
                }
                return authenticationInfo;
            }

            @Override
            public void deliverResult(AuthenticationInfo certifyInfo) {
                ((BaseActivity) context).dismissLoadingSafe();

                // The certify id from this response is the kind of value checkCertify takes as its
                // argument.
                if (certifyInfo.isSuccess()) {
                   currentView.onCertifySubmitted(certifyInfo.getCertifyId());

                } else {
                    ((BaseActivity) context).showMessage(certifyInfo.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(submitCertifyRequest);
    }

    /**
     * Sends certifyId to the check endpoint. The isPassed flag of a successful response drives
     * onCertifyChecked.
     */
    public void checkCertify(final String certifyId) {
        // currentView is reselected here, so a view added after submitCertify but before this call
        // receives the check result.
        for (AuthenticationView view : views) {
            currentView = view;
        }

        checkRequest = new Task<AuthenticationInfo>() {
            @Override
            public AuthenticationInfo compute() {
                AuthenticationInfo authenticationInfo = null;
                if (TextUtils.isEmpty("http://server.example")) {
                    authenticationInfo = ModelUtils.buildModel(AuthenticationInfo.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("certifyId",certifyId);
                    authenticationInfo = new SecureRequest<>(AuthenticationInfo.class)
                            .execute("http://server.example/api/escorter/authentication/check",
                                    map,UserPrefs.getDesToken());
                }
                return authenticationInfo;
            }

            @Override
            public void deliverResult(AuthenticationInfo authenticationInfo) {
                ((BaseActivity) context).dismissLoadingSafe();

                // Only the isPassed boolean reaches the view. A failed request shows the message
                // and does not report false.
                if (authenticationInfo.isSuccess()) {
                   currentView.onCertifyChecked(authenticationInfo.isPassed());

                } else {
                    ((BaseActivity) context).showMessage(authenticationInfo.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(checkRequest);
    }


    /**
     * Sends the real-name details to the first submit endpoint. On success the whole response is
     * passed to onRealNameSubmitted.
     */
    public void submitRealName(final String realName,final String idCardNum,final String productCode,final int payWay,final String metaInfo) {
        for (AuthenticationView view : views) {
            currentView = view;
        }

        // The task is built fresh on each call, so compute captures this call's final arguments.
        submitRealNameRequest = new Task<AuthenticationInfo>() {
            @Override
            public AuthenticationInfo compute() {
                AuthenticationInfo authenticationInfo = null;
                if (TextUtils.isEmpty("http://server.example")) {
                    authenticationInfo = ModelUtils.buildModel(AuthenticationInfo.class);
                } else {
                    // Keys are sent exactly as written, including the capitalised ProductCode.
                    // payWay is boxed to an Integer in the map.
                    Map<String, Object> map = new HashMap<>();
                    map.put("realName",realName);
                    map.put("idCardNum",idCardNum);
                    map.put("ProductCode",productCode);
                    map.put("payWay",payWay);
                    map.put("metaInfo",metaInfo);
                    authenticationInfo = new SecureRequest<>(AuthenticationInfo.class)
                            .execute("http://server.example/api/escorter/authentication/submit/1",
                                    map,UserPrefs.getDesToken());
                }
                return authenticationInfo;
            }

            @Override
            public void deliverResult(AuthenticationInfo authenticationInfo) {
                ((BaseActivity) context).dismissLoadingSafe();

                if (authenticationInfo.isSuccess()) {
                    currentView.onRealNameSubmitted(authenticationInfo);

                } else {
                    ((BaseActivity) context).showMessage(authenticationInfo.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(submitRealNameRequest);

    }

    /**
     * Null and any view already present by equals are ignored, so repeated onSuccess calls for one
     * view register it only once.
     */
    public void addView(AuthenticationView view) {
        if (view != null)
            if (!views.contains(view)) {
                views.add(view);
            }
    }

    /**
     * List.remove drops the first equal entry. currentView is left as it is and changes only at
     * the next request.
     */
    public void removeView(AuthenticationView view) {
        if (view != null)
            views.remove(view);
    }

}
