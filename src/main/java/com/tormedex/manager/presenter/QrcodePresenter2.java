/*
 * Requests a QR code from the service, optionally asking for it to be recreated, and shows it on a
 * registered QrcodeView. That view must also be a BaseActivity, since loading, messages and task
 * execution go through that cast. Views register through attachView or addView, which skip null
 * and duplicates, and loadQrcode uses the last registered view as the target of its request.
 */
package com.tormedex.manager.presenter;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.QrcodeView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrcodePresenter2 implements DataCallback {

    /**
     * Target of the current request: loadQrcode sets it and deliverResult reads it, so a later
     * loadQrcode can change which view receives an earlier result.
     */
    private QrcodeView view;
    private Task<Qrcode> qrcodeLoader;
    private List<QrcodeView> views = new ArrayList<>();

    @Override
    public void attachView(Object view) {
        addView((QrcodeView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((QrcodeView) view);
    }

    public void loadQrcode(boolean reCreate) {
        // Leaves view as the last element of views; with no views, it keeps whatever value an
        // earlier call left.
        for (QrcodeView v : views) {
            view = v;
        }
        qrcodeLoader = new Task<Qrcode>() {
            @Override
            public Qrcode compute() {
                Qrcode model;
                String host = "http://service.example";
                if (StringUtils.isNullOrBlank(host)) {
                    model = ModelUtils.buildModel(Qrcode.class);

                } else {
                    Map<String, Object> param = new HashMap<>();
                    // reCreate is passed through as a boolean under the same key.
                    param.put("reCreate", reCreate);
                    SecureRequest<Qrcode> request = new SecureRequest<>(Qrcode.class);
                    model = request.execute("http://service.example/api/buz/get/hlyllXcxQrcodePath", param,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(Qrcode result) {
                ((BaseActivity) view).dismissLoadingSafe();
                // Loading has already closed by this point; on failure the server message is shown
                // and the view is not called.
                if (result.isSuccess()) {
                    view.showQrcode(result);
                } else {
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingMessage("");
        ((BaseActivity) view).executeTasks(qrcodeLoader);


    }

    public void addView(QrcodeView view) {
        if (view == null) {
            return;
        }
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(QrcodeView view) {
        if (view == null) {
            return;
        }
        // The view field is not cleared here, so a request already in flight still reports to a
        // removed view.
        views.remove(view);
    }
}
