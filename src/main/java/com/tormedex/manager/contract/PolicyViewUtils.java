/*
 * Static helpers that take a PolicyView plus policy, nurse, notice or map-key data. None of the
 * bodies calls a PolicyView method or reads an argument, so any argument may be null. These
 * helpers do not follow PolicyView's default forwards either; showToBeChecked here, for instance,
 * never reaches onPendingNotices. A caller that expects the view's chains to run must call the
 * view's own methods.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;

import java.util.List;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;

/**
 * No-op handlers for PolicyView callbacks.
 */
public final class PolicyViewUtils {

    public static void refreshPolicy(PolicyView view) {
        // no-op
    }

    public static void resetPolicy(PolicyView view) {
        // no-op
    }

    /**
     * The map key result is dropped, and the view gets no onMapApiKey call.
     */
    public static void applyMapApikey(PolicyView view, MapApikey result) {
        // no-op
    }

    public static void applyPolicyItem(PolicyView view, PolicyItem result) {
        // no-op
    }

    public static void applyPolicy(PolicyView view, PolicyBean result) {
        // no-op
    }

    /**
     * Raw List parameters, here and in applySystemNurseList, accept any element type.
     */
    public static void applySystemNurses(PolicyView view, List result) {
        // no-op
    }

    public static void applySystemNurseList(PolicyView view, List result) {
        // no-op
    }

    public static void applyPolicyDetail(PolicyView view, PolicyBean result) {
        // no-op
    }


    public static void applyToBeChecked(PolicyView view, ToBeChecked result) {
        // no-op
    }

    /**
     * Many methods from here carry the names of PolicyView hooks, but they are static, so calling
     * one does not invoke the view's default or an override of it.
     */
    public static void onLoadFailed(PolicyView view) {
    }

    public static void onLoadSucceeded(PolicyView view) {
    }

    /**
     * onMapApiKeyLoaded, onMapApikey and onMapApikeyLoaded differ only in letter case or suffix,
     * and all do nothing.
     */
    public static void onMapApiKeyLoaded(PolicyView view, MapApikey mapApikey) {
    }

    public static void onMapApikey(PolicyView view, MapApikey mapApikey) {
    }

    public static void onMapApikeyLoaded(PolicyView view, MapApikey mapApikey) {
    }

    public static void onNurseList(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onNurseListEmpty(PolicyView view) {
    }

    public static void onNurseListError(PolicyView view) {
    }

    public static void onNurseListLoaded(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onPolicyBean(PolicyView view, PolicyBean policyBean) {
    }

    public static void onPolicyCancelled(PolicyView view) {
    }

    public static void onPolicyDetailLoaded(PolicyView view, PolicyBean policyBean) {
    }

    public static void onPolicyItem(PolicyView view, PolicyItem policyItem) {
    }

    public static void onPolicyItemLoaded(PolicyView view, PolicyItem policyItem) {
    }

    public static void onPolicyItemSelected(PolicyView view, PolicyItem policyItem) {
    }

    public static void onPolicyList(PolicyView view, PolicyBean policyBean) {
    }

    public static void onPolicyLoaded(PolicyView view, PolicyBean policyBean) {
    }

    public static void onPolicyNotFound(PolicyView view) {
    }

    public static void onPolicyUpdated(PolicyView view, PolicyBean policyBean) {
    }

    public static void onRequestSuccess(PolicyView view) {
    }

    public static void onSignedListLoaded(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onSignedSuccess(PolicyView view) {
    }

    public static void onSubmitSuccess(PolicyView view) {
    }

    public static void onSystemNurseList(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onSystemNurseListLoaded(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onSystemNurseListRefreshed(PolicyView view, List<SystemNurseList> list) {
    }

    public static void onToBeChecked(PolicyView view, ToBeChecked toBeChecked) {
    }

    public static void onToBeCheckedLoaded(PolicyView view, ToBeChecked toBeChecked) {
    }

    /**
     * No-argument helper; unlike PolicyView.onPolicyLoaded, it has no bean overload here.
     */
    public static void policyLoaded(PolicyView view) {
    }

    /**
     * saveMapApiKey and savePolicy persist nothing; both bodies are empty.
     */
    public static void saveMapApiKey(PolicyView view, MapApikey mapApikey) {
    }

    public static void savePolicy(PolicyView view, PolicyBean policyBean) {
    }

    /**
     * The selection list is ignored, and no nurse selection is stored.
     */
    public static void selectSystemNurses(PolicyView view, List<SystemNurseList> list) {
    }

    public static void showMapApikey(PolicyView view, MapApikey mapApikey) {
    }

    public static void showNurseList(PolicyView view, List<SystemNurseList> list) {
    }

    public static void showNurses(PolicyView view, List<SystemNurseList> list) {
    }

    /**
     * The pending notices are not passed to the view's onPendingNotices hook.
     */
    public static void showPendingNotices(PolicyView view, ToBeChecked toBeChecked) {
    }

    public static void showPolicy(PolicyView view, PolicyBean policyBean) {
    }

    public static void showPolicyDetail(PolicyView view, PolicyBean policyBean) {
    }

    public static void showPolicyItem(PolicyView view, PolicyItem policyItem) {
    }

    /**
     * Static counterpart of PolicyView.showPolicyList, without its calls to onPolicyList and
     * onPolicyLoaded.
     */
    public static void showPolicyList(PolicyView view, PolicyBean policyBean) {
    }

    public static void showSystemNurseList(PolicyView view, List<SystemNurseList> list) {
    }

    public static void showSystemNurses(PolicyView view, List<SystemNurseList> list) {
    }

    /**
     * Does not forward to the view's onPendingNotices or onToBeChecked.
     */
    public static void showToBeChecked(PolicyView view, ToBeChecked toBeChecked) {
    }

    /**
     * Last helper; the PolicyItem is ignored, so no onPolicyUpdated call follows.
     */
    public static void updatePolicyItem(PolicyView view, PolicyItem policyItem) {
    }
}
