package com.tormedex.manager.contract;

import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;

import java.util.List;

/**
 * Extends BaseView, so implementers also supply its four state methods.
 */
public interface ContractView extends BaseView {
    void showContractList(List<ContractFileList> contracts);
    void showPersonalContracts(List<PersonalContractFileList> personal);
    void showSignedContract(PersonalContractFileList contract);
    void showContractDetail(PersonalContractFileList detail);
    void onSignSuccess();
    /**
     * Separate from the inherited showEmpty; both need an implementation.
     */
    void showEmpty3();
    void showSubmitting();
    void hideLoading3();
    void setRefreshing(boolean refreshing);
    void onRetry();
}
