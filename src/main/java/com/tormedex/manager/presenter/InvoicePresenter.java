/*
 * Loads invoice and insurance data for a single InsuranceManageView and creates invoices, each as
 * a background task. The view is set through addView or the DataCallback success hook. It must
 * also be a BaseActivity, because every method casts it to show and dismiss the loading dialog,
 * run the task and show error messages. Each task's compute sends its parameters through
 * SecureRequest with the user's DES token to an ApiUrls endpoint. Its deliverResult then dismisses
 * the dialog and either passes the data to the view or shows the response message.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.util.Log;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InsuranceManageView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderBean;
import com.tormedex.manager.model.insuranceServices.InvoiceBean;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class InvoicePresenter implements DataCallback {
  /**
   * The one view that results go to. A later addView replaces it and does not add a second view.
   */
  private InsuranceManageView invoiceView;

  /**
   * The context argument is not stored; all activity calls go through invoiceView instead.
   */
  public InvoicePresenter(Context context) {
  }

  /**
   * A DataCallback success sets the view. The cast throws ClassCastException for any object that
   * is not an InsuranceManageView.
   */
  @Override
  public void onSuccess(Object view) {
    addView((InsuranceManageView) view);
  }

  @Override
  public void onFailure(Object view) {
    removeView((InsuranceManageView) view);
  }

  /**
   * Fetches the orders that belong to one invoice and passes only the response list to
   * showInvoiceOrders.
   */
  public void loadInvoiceOrders(final String invoiceId) {
    Task<InsuranceOrderBean> invoiceOrdersTask = new Task<InsuranceOrderBean>() {
      @Override
      public InsuranceOrderBean compute() {
        InsuranceOrderBean insuranceOrderBean;
        // A null or blank address makes compute return a model built by ModelUtils instead of
        // making the request.
        if (StringUtils.isNullOrBlank("http://server.example")) {
          insuranceOrderBean = ModelUtils.buildModel(InsuranceOrderBean.class);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("invoiceId", invoiceId);
          insuranceOrderBean = new SecureRequest<>(InsuranceOrderBean.class).execute(ApiUrls.insureOrderOfInvoiceList, params, UserPrefs.getDesToken());
        }
        return insuranceOrderBean;
      }

      @Override
      public void deliverResult(InsuranceOrderBean insuranceOrderBean) {
        ((BaseActivity) invoiceView).dismissLoadingSafe();
        // Every deliverResult in this class follows the same order: dismiss the dialog first, so
        // it closes on both outcomes, then branch on isSuccess.
        if (insuranceOrderBean.isSuccess()) {
          invoiceView.showInvoiceOrders(insuranceOrderBean.getList());
        } else {
          ((BaseActivity) invoiceView).showMessage(insuranceOrderBean.getMessage());
        }
      }
    };
    ((BaseActivity) invoiceView).showLoadingDialog();
    ((BaseActivity) invoiceView).executeTasks(invoiceOrdersTask);
  }


  /**
   * Fetches the invoices for a time range. Both bounds are sent as raw longs under startTime and
   * endTime.
   */
  public void loadInvoices(final long startTime, final long endTime) {
    Task<InvoiceBean> invoicesTask = new Task<InvoiceBean>() {
      @Override
      public InvoiceBean compute() {
        InvoiceBean invoiceBean;
        if (StringUtils.isNullOrBlank("http://server.example")) {
          invoiceBean = ModelUtils.buildModel(InvoiceBean.class);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("startTime", startTime);
          params.put("endTime", endTime);
          // Each bound is logged formatted with the dotted date pattern; only the unformatted long
          // values go into the request.
          Log.i("aaaaa", "startTime: "+ DateUtil2.formatDateOrZeros(startTime,DateUtil2.dottedDatePattern));
          Log.i("aaaaa", "endTime: "+DateUtil2.formatDateOrZeros(endTime,DateUtil2.dottedDatePattern));
          invoiceBean = new SecureRequest<>(InvoiceBean.class).execute(ApiUrls.insureBatchInvoiceList, params, UserPrefs.getDesToken());
        }
        return invoiceBean;
      }

      @Override
      public void deliverResult(InvoiceBean invoiceBean) {
        ((BaseActivity) invoiceView).dismissLoadingSafe();
        if (invoiceBean.isSuccess()) {
          invoiceView.showInvoices(invoiceBean.getList());
        } else {
          ((BaseActivity) invoiceView).showMessage(invoiceBean.getMessage());
        }
      }
    };
    ((BaseActivity) invoiceView).showLoadingDialog();
    ((BaseActivity) invoiceView).executeTasks(invoicesTask);
  }

  /**
   * Creates the invoice, with no parameters. Only the success flag is used, and the view is
   * notified without any data.
   */
  public void createInvoice() {
    Task<BaseResponse> createInvoiceTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse baseResponse;
        // The local branch needs no model; a new BaseResponse marked successful is enough for
        // deliverResult.
        if (StringUtils.isNullOrBlank("http://server.example")) {
          baseResponse = new BaseResponse();
          baseResponse.setSuccess(true);
        } else {
          // The request is sent with a null parameter map and the DES token.
          baseResponse = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.createInsureInvoice, null, UserPrefs.getDesToken());
        }
        return baseResponse;
      }

      @Override
      public void deliverResult(BaseResponse baseResponse) {
        ((BaseActivity) invoiceView).dismissLoadingSafe();
        if (baseResponse.isSuccess()) {
          invoiceView.onInsuranceInfoLoaded();
        } else {
          ((BaseActivity) invoiceView).showMessage(baseResponse.getMessage());
        }
      }
    };
    ((BaseActivity) invoiceView).showLoadingDialog();
    ((BaseActivity) invoiceView).executeTasks(createInvoiceTask);
  }

  /**
   * Loads the insurance orders from ApiUrls.insureUnInvoiceOrderList with no parameters and passes
   * the whole InsuranceBean, not just a list, to showInsurance.
   */
  public void loadInsurance() {
    Task<InsuranceBean> insuranceTask = new Task<InsuranceBean>() {
      @Override
      public InsuranceBean compute() {
        InsuranceBean insuranceBean;
        if (StringUtils.isNullOrBlank("http://server.example")) {
          insuranceBean = ModelUtils.buildModel(InsuranceBean.class);
        } else {
          insuranceBean = new SecureRequest<>(InsuranceBean.class).execute(ApiUrls.insureUnInvoiceOrderList, null, UserPrefs.getDesToken());
        }
        return insuranceBean;
      }

      @Override
      public void deliverResult(InsuranceBean insuranceBean) {
        ((BaseActivity) invoiceView).dismissLoadingSafe();
        if (insuranceBean.isSuccess()) {
          invoiceView.showInsurance(insuranceBean);
        } else {
          ((BaseActivity) invoiceView).showMessage(insuranceBean.getMessage());
        }
      }
    };
    ((BaseActivity) invoiceView).showLoadingDialog();
    ((BaseActivity) invoiceView).executeTasks(insuranceTask);
  }


  /**
   * Fetches one invoice by id. Unlike loadInvoiceOrders, it hands the whole InvoiceItem to the
   * view.
   */
  public void loadInvoiceItem(final String invoiceId) {
    Task<InvoiceItem> invoiceItemTask = new Task<InvoiceItem>() {
      @Override
      public InvoiceItem compute() {
        InvoiceItem invoiceItem;
        if (StringUtils.isNullOrBlank("http://server.example")) {
          invoiceItem = ModelUtils.buildModel(InvoiceItem.class);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("invoiceId", invoiceId);
          invoiceItem = new SecureRequest<>(InvoiceItem.class).execute(ApiUrls.insureBatchInvoiceInfo, params, UserPrefs.getDesToken());
        }
        return invoiceItem;
      }

      @Override
      public void deliverResult(InvoiceItem invoiceItem) {
        ((BaseActivity) invoiceView).dismissLoadingSafe();
        if (invoiceItem.isSuccess()) {
          invoiceView.showInvoiceItem(invoiceItem);
        } else {
          ((BaseActivity) invoiceView).showMessage(invoiceItem.getMessage());
        }
      }
    };
    ((BaseActivity) invoiceView).showLoadingDialog();
    ((BaseActivity) invoiceView).executeTasks(invoiceItemTask);
  }


  /**
   * Null is ignored; any other view replaces the held one.
   */
  public void addView(InsuranceManageView view) {
    if (view != null)
      invoiceView = view;
  }

  /**
   * Any non-null argument clears the held view, whichever view it is. A null argument leaves the
   * view unchanged.
   */
  public void removeView(InsuranceManageView view) {
    if (view != null)
      invoiceView = null;
  }
}
