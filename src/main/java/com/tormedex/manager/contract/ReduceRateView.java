package com.tormedex.manager.contract;

import com.tormedex.manager.model.reduceRates.CompanyRateBean;

import java.util.List;

/**
 * Adds rate-specific loading methods beside BaseView's showLoading and hideLoading; implement both
 * pairs.
 */
public interface ReduceRateView extends BaseView {
    void showRateDetail(CompanyRateBean rate);
    void showRateEmpty();
    void onRateSaved(CompanyRateBean rate);
    void showRateLoading();
    void hideRateLoading();
    void showRateItems(List<CompanyRateBean> rates);
    /** The verification code was sent (CompanyRatePresenter.checkApplyStatus); the code dialog starts its countdown in showRateEmpty. */
    default void onApplyAllowed() { showRateEmpty(); }
}
