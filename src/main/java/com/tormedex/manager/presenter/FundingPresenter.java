/*
 * Loads the wallet summary and a paged list of funding entries, and requests a withdrawal, passing
 * results to every attached WalletView through one shared instance. The funding list builds up
 * across pages. loadFundingDetails resets pageNumber to 1 and submits a task that reads pageNumber
 * when it runs, appends each returned page to fundingList and advances pageNumber. reloadFunding
 * resubmits that same task to fetch the next page, and refreshFunding clears the list before
 * resubmitting. withdraw, loadFundingDetails and loadWallet call showLoading before submitting,
 * and every delivery starts with hideLoading.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.WalletView;
import com.tormedex.manager.model.FundingDetailsBean;
import com.tormedex.manager.model.FundingDetailsList;
import com.tormedex.manager.model.WalletDetailsBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundingPresenter implements DataCallback {
    private Task<FundingDetailsBean> fundingDetailsRequest;
    private Task<BaseResponse> withdrawRequest;
    /**
     * This field is not volatile; getInstance is synchronized instead, so every call takes the
     * class lock.
     */
    private static FundingPresenter instance;
    private List<WalletView> views = new ArrayList<>();
    /**
     * This is the next page to request. It starts at 1 and advances only after a non-empty page is
     * appended.
     */
    private int pageNumber = 1;
    /**
     * Holds all entries loaded so far, and the whole list is passed to the views each time a page
     * is added.
     */
    private List<FundingDetailsList> fundingList = new ArrayList<>();
    /**
     * Holds the last rollCount from the server; a value of zero makes a load call notifyNoMore
     * instead of touching the list.
     */
    private int rollCount=1;

    private FundingPresenter() {

    }

    public static synchronized FundingPresenter getInstance() {
        if (instance == null) {
            instance = new FundingPresenter();
        }
        return instance;
    }

    private void notifyWallet(WalletDetailsBean wallet) {
        for (WalletView view : views) {
            if (view != null) {
                view.showWallet(wallet);
            }
        }
    }

    private void notifyFundingList(List<FundingDetailsList> list) {
        // An empty list is not sent, so views keep what they showed before.
        if (list.size() != 0) {
            for (WalletView view : views) {
                view.showFundingDetails(list);
            }
        }
    }

    /**
     * Called at the start of every delivery, this calls showEmpty on each non-null view.
     */
    private void hideLoading() {
        for (WalletView view : views) {
            if (view != null) {
                view.showEmpty();
            }
        }
    }

    /**
     * Called when rollCount is zero, this calls showLoading on each non-null view.
     */
    private void notifyNoMore() {
        for (WalletView view : views) {
            if (view != null) {
                view.showLoading();
            }
        }
    }

    private void notifyWalletError(WalletDetailsBean wallet) {
        for (WalletView view : views) {
            if (view != null) {
                view.showError(wallet.getMessage());
            }
        }
    }

    /**
     * Called before withdraw, loadFundingDetails and loadWallet submit, this calls hideLoading on
     * each non-null view.
     */
    private void showLoading() {
        for (WalletView view : views) {
            if (view != null) {
                view.hideLoading();
            }
        }
    }


    @Override
    public void attachView(Object view) {
        addView((WalletView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((WalletView) view);
    }

    public void withdraw() {
        withdrawRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // With a non-empty address literal the withdraw endpoint is called with no
                // parameters, only the token. Otherwise a successful response is built locally.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                }
                else {
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://api.example/api/agent/escortor/withdraw/to/escorter/acount", null, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                hideLoading();
                if (response.isSuccess()) {
                    for (WalletView view : views) {
                        if (view != null) {
                            view.onWithdrawn();
                        }
                    }
                } else {
                    for (WalletView view : views) {
                        if (view != null) {
                            view.showError(response.getMessage());
                        }
                    }
                }
            }
        };
        showLoading();
        MyApplication.getAppCache().submit(withdrawRequest);
    }

    public void loadFundingDetails() {
        // Starting over at page 1 makes the first delivery clear fundingList before appending.
        pageNumber = 1;
        fundingDetailsRequest = new Task<FundingDetailsBean>() {
            @Override
            public FundingDetailsBean compute() {

                boolean mock = TextUtils.isEmpty("http://api.example");
                FundingDetailsBean fundingDetailsBean;
                if (mock) {
                    fundingDetailsBean = ModelUtils.buildModel(FundingDetailsBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // pageNumber is read from the field when compute runs, not when the task is
                    // built, so resubmitting the same task requests whichever page is current at
                    // that moment.
                    params.put("pageNumber", pageNumber);
                    SecureRequest<FundingDetailsBean> request = new SecureRequest<>(FundingDetailsBean.class);
                    fundingDetailsBean = request.execute(ApiUrls.escortorAccountDetail, params, UserPrefs.getDesToken());
                }
                return fundingDetailsBean;

            }

            @Override
            public void deliverResult(FundingDetailsBean fundingDetailsBean) {
                hideLoading();
                if (fundingDetailsBean.isSuccess()) {
                    rollCount=fundingDetailsBean.getRollCount();
                    if (rollCount != 0) {
                        // Example: with pageNumber 1 and a page of 10 entries, the list is
                        // cleared, the 10 are added, pageNumber becomes 2 and views receive 10
                        // entries. A later reloadFunding then requests page 2, and views receive
                        // 20 entries if that page also holds 10.
                        if(1==pageNumber){
                            fundingList.clear();
                        }
                        // An empty page with a non-zero rollCount leaves pageNumber and the list
                        // unchanged and notifies no view.
                        if (!fundingDetailsBean.getList().isEmpty()) {
                            fundingList.addAll(fundingDetailsBean.getList());
                            pageNumber++;
                            notifyFundingList(fundingList);
                        }

                    } else {
                        // A rollCount of 0 keeps fundingList unchanged and only calls
                        // notifyNoMore.
                        notifyNoMore();
                    }

                } else {
                    for (WalletView view : views) {
                        if (view != null) {
                            view.showError(fundingDetailsBean.getMessage());
                        }
                    }

                }
            }
        };
        showLoading();
        MyApplication.getAppCache().submit(fundingDetailsRequest);

    }

    public void loadWallet() {
        // The wallet task is kept only in this local, so each call builds and submits a fresh one.
        Task<WalletDetailsBean> walletRequest = new Task<WalletDetailsBean>() {
            @Override
            public WalletDetailsBean compute() {

                boolean mock = TextUtils.isEmpty("http://api.example");
                WalletDetailsBean walletDetailsBean;
                if (mock) {
                    walletDetailsBean = ModelUtils.buildModel(WalletDetailsBean.class);
                } else {
                    SecureRequest<WalletDetailsBean> request = new SecureRequest<>(WalletDetailsBean.class);
                    walletDetailsBean = request.execute("http://api.example/api/agent/escortor/account/info", null, UserPrefs.getDesToken());
                }
                return walletDetailsBean;
            }

            @Override
            public void deliverResult(WalletDetailsBean wallet) {
                hideLoading();
                if (wallet.isSuccess()) {
                    notifyWallet(wallet);
                } else {
                    notifyWalletError(wallet);
                }
            }
        };
        showLoading();
        MyApplication.getAppCache().submit(walletRequest);
    }

    public void reloadFunding() {
        // This submits the stored task again to fetch page pageNumber. loadFundingDetails must
        // have run first so the task is set, and no showLoading call happens here.
        MyApplication.getAppCache().submit(fundingDetailsRequest);
    }

    public void addView(WalletView view) {
        // Null and duplicate views are ignored.
        if (null != view && !views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(WalletView view) {
        if (null != view) {
            views.remove(view);
        }
    }
    /**
     * This clears the list and resets to page 1 before resubmitting, so the first page arrives
     * into an empty list. Like reloadFunding, it needs loadFundingDetails to have run first.
     */
    public void refreshFunding(){
        fundingList.clear();
        pageNumber=1;
        MyApplication.getAppCache().submit(fundingDetailsRequest);
    }
}
