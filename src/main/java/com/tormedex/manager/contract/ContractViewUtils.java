/*
 * Static entry points that take a ContractView and contract data. None of the bodies calls a
 * ContractView method or dereferences an argument, so a null view, list or file list is accepted
 * by each method. Calling one of them therefore changes no screen state; a caller that needs the
 * screen updated must call the view itself.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.contract.PersonalContractFileList;

import java.util.List;

/**
 * No-op handlers for ContractView callbacks.
 */
public final class ContractViewUtils {

    /**
     * The raw List parameter accepts a list of any element type, and nothing here checks it.
     */
    public static void showContractList(ContractView view, List result) {
        // no-op
    }

    public static void showContractFileList(ContractView view, PersonalContractFileList result) {
        // no-op
    }

    public static void refreshContract(ContractView view) {
        // no-op
    }

    public static void clearContract(ContractView view) {
        // no-op
    }

    /**
     * The success flag is ignored, so true and false have the same effect.
     */
    public static void applyContractSaved(ContractView view, boolean success) {
        // no-op
    }

    public static void applyContractFiles(ContractView view, List result) {
        // no-op
    }

    public static void applyContractFile(ContractView view, PersonalContractFileList result) {
        // no-op
    }

    public static void onContractSaved(ContractView view) {
        // no-op
    }

    public static void onContractDeleted(ContractView view) {
        // no-op
    }

    public static void hideContractLoading(ContractView view) {
        // no-op
    }

    public static void hideLoading3(ContractView view) {
    }

    public static void onRetry(ContractView view) {
    }

    public static void onSignSuccess(ContractView view) {
    }

    /**
     * The flag is ignored; no refresh state is kept.
     */
    public static void setRefreshing(ContractView view, boolean flag) {
    }

    public static void showContractDetail(ContractView view, PersonalContractFileList personalContractFileList) {
    }

    public static void showEmpty3(ContractView view) {
    }

    /**
     * Typed counterpart of showContractList's raw list, and equally empty.
     */
    public static void showPersonalContracts(ContractView view, List<PersonalContractFileList> list) {
    }

    public static void showSignedContract(ContractView view, PersonalContractFileList personalContractFileList) {
    }

    public static void showSubmitting(ContractView view) {
    }
}
