/*
 * BaseView extension for the wallet with a details bean, a funding-detail list and an abstract
 * withdrawn event, all of which must be implemented.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.FundingDetailsList;
import com.tormedex.manager.model.WalletDetailsBean;

import java.util.List;

public interface WalletView extends BaseView {
    void showWallet(WalletDetailsBean wallet);
    void showFundingDetails(List<FundingDetailsList> fundingDetails);
    void onWithdrawn();
}
