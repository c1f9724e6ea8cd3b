/*
 * Fetches a QR code from the server and hands it to the most recently registered QrcodeView.
 * attachView/addView keep views in a list without duplicates. loadQrcode picks the last of them as
 * selectedView and runs a Task. The task either builds a local Qrcode model or posts the reCreate
 * flag through SecureRequest. Its deliverResult then shows the code or the server message. Dialogs
 * and task execution go through the constructor's Context, which must be a BaseActivity.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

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

public class QrcodePresenter implements DataCallback<Object> {
    /**
     * Holds the task from the latest loadQrcode call; each call replaces it.
     */
    Task<Qrcode> qrcodeTask;

    private List<QrcodeView> views = new ArrayList<>();
    private QrcodeView selectedView;

    /**
     * Cast to BaseActivity for dialogs, messages and task execution, so it must be one.
     */
    private final Context context;

    public QrcodePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        addView((QrcodeView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((QrcodeView) view);
    }

    //加载二维码
    public void loadQrcode(boolean reCreate) {
        // 结果交给最后注册的视图
        for (QrcodeView view : views) {
            // With no registered views the loop does nothing, and selectedView keeps whatever it
            // held before.
            selectedView = view;
        }
        qrcodeTask = new Task<Qrcode>() {
            @Override
            public Qrcode compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(Qrcode.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The boolean is sent unchanged under reCreate.
                    params.put("reCreate", reCreate);
                    return new SecureRequest<>(Qrcode.class).execute("http://server.example/api/buz/get/hlyllXcxQrcodePath", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(Qrcode data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Uses the view chosen when the load started, even if that view has been
                    // removed from views since.
                    selectedView.showQrcode(data);
                } else {

                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(qrcodeTask);
    }

    public void addView(QrcodeView view) {
        // contains compares with equals, so adding the same view twice keeps one entry.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(QrcodeView view) {
        if (view != null) {
            views.remove(view);
        }
    }
}
