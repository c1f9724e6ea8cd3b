/*
 * Fetches one order's details through a Task submitted to the app cache and passes either the
 * details or the server message to a single attached OrderDetailView. attachView overwrites the
 * one view field, and detachView clears it whatever argument it gets. Every view call checks the
 * field for null, so a result that arrives after detach changes nothing on screen.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.OrderDetailView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.OrderDetailsBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.ResultView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;

public class OrderDetailPresenter implements ResultView {
    private OrderDetailView view;

   private Task<OrderDetailsBean> loadTask;

    private void showDetails(OrderDetailsBean bean) {
        if (view != null) {
            view.showOrderDetail(bean);
        }
    }

    private void showError(String info) {
        if (view != null) {
            view.showError(info);
        }
    }

    @Override
    public void attachView(OrderDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView(OrderDetailView view) {
        // Clears the field even when a different view is passed in.
        this.view = null;
    }

    @Override
    public void loadOrderDetail(final String orderCid) {
        // 异步请求
         loadTask = new Task<OrderDetailsBean>() {
            @Override
            public OrderDetailsBean compute() {
                HashMap<String, Object> orderInfoParams = null;
                OrderDetailsBean orderDetailsBean = null;

                if (TextUtils.isEmpty("http://backend.example")) {
                    orderDetailsBean = ModelUtils.buildModel(OrderDetailsBean.class);
                } else {
                    // The only parameter is orderCid, and the request carries the token from
                    // UserPrefs.getDesToken.
                    orderInfoParams = new HashMap<>();
                    orderInfoParams.put("orderCid", orderCid);
                    orderDetailsBean = (OrderDetailsBean) new SecureRequest(OrderDetailsBean.class).execute("http://backend.example/api/escortor/order/detail/info", orderInfoParams, UserPrefs.getDesToken());
                }
                return orderDetailsBean;
            }

            @Override
            public void deliverResult(OrderDetailsBean orderDetailsBean) {
                // view.showEmpty runs for both outcomes, before the details or the error are
                // passed on.
                if (view != null) {
                    view.showEmpty();
                }
                if (orderDetailsBean.isSuccess()) {
                    showDetails(orderDetailsBean);
                } else {
                    showError(orderDetailsBean.getMessage());
                }

            }
        };
        // hideLoading is called on the view before the task is submitted, not when the result
        // comes back.
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(loadTask);
    }
}
