package com.tormedex.manager.contract;

import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;

import java.util.List;

/**
 * Extends BaseView. Every callback has an empty default; implementers override the ones they show.
 */
public interface ContractView extends BaseView {
    default void showContractList(List<ContractFileList> contracts) { }
    default void showPersonalContracts(List<PersonalContractFileList> personal) { }
    default void showSignedContract(PersonalContractFileList contract) { }
    default void showContractDetail(PersonalContractFileList detail) { }
    default void onSignSuccess() { }
    /**
     * Separate from the inherited showEmpty.
     */
    default void showEmpty3() { }
    default void showSubmitting() { }
    default void hideLoading3() { }
    default void setRefreshing(boolean refreshing) { }
    default void onRetry() { }
    default void showContractDueState(boolean due) { }
    default void onBankInfoUpdated() { }
    default void onContractNoUpdated() { }
    default void onContractTypeUpdated() { }
}
