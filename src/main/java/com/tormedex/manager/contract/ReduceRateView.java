package com.tormedex.manager.contract;

import com.tormedex.manager.model.reduceRates.CompanyRateBean;

import java.util.List;

public interface ReduceRateView extends BaseView {
    void showRateDetail(CompanyRateBean rate);
    /** The verification code was sent (CompanyRatePresenter.sendVerifyCode); the code dialog starts its countdown here. */
    void onVerifyCodeSent();
    void showLatestRecord(CompanyRateBean record);
    void onApplySubmitted();
    void onCacheCleared();
    void showRateItems(List<CompanyRateBean> rates);
}
