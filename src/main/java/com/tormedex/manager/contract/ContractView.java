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
    /** The screens show an expiring contract through setRefreshing (HomeFragment's banner). */
    default void showContractDueState(boolean due) { setRefreshing(due); }
    /** The detail screen closes the bank dialog and reloads in showSubmitting. */
    default void onBankInfoUpdated() { showSubmitting(); }
    /** The detail screen closes the contract-number dialog and reloads in onRetry. */
    default void onContractNoUpdated() { onRetry(); }
    /** The detail screen reloads the contract in showEmpty3. */
    default void onContractTypeUpdated() { showEmpty3(); }
}
