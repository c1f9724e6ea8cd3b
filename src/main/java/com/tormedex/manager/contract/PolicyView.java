/*
 * Company-policy screen callbacks that extend BaseView, each with a default body. Most are empty,
 * and several show and submit methods forward to on-hooks. A few names are overloaded by parameter
 * type, so the argument decides which default runs: onPolicySaved() and onPolicySaved(PolicyBean),
 * onPolicyLoaded() and onPolicyLoaded(PolicyBean), and onPolicyUpdated(PolicyItem) and
 * onPolicyUpdated(PolicyBean).
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;

import java.util.List;

public interface PolicyView extends BaseView {

    default void showPolicy(PolicyBean result) { }

    default void hidePolicyLoading() { }

    default void showSystemNurses(List<SystemNurseList> result) { }

    /**
     * Goes to the PolicyItem overload of onPolicyUpdated, not the PolicyBean one at the end.
     */
    default void showPolicyItem(PolicyItem result) { onPolicyUpdated(result); }

    default void showSystemNurseList(List<SystemNurseList> result) { }

    /**
     * Calls onPendingNotices and then onToBeChecked; onToBeCheckedLoaded is not reached.
     */
    default void showToBeChecked(ToBeChecked result) { onPendingNotices(result); onToBeChecked(result); }

    default void onPolicySaved() { }

    /**
     * Forwards to onMapApiKey, with a capital K. The similarly named onMapApikey,
     * onMapApikeyLoaded and onMapApiKeyLoaded are separate empty hooks.
     */
    default void showMapApikey(MapApikey mapApikey) { onMapApiKey(mapApikey); }

    default void showPolicyDetail(PolicyBean result) { }

    /**
     * Calls onPolicyList, then the PolicyBean overload of onPolicyLoaded; the no-argument
     * onPolicyLoaded is not reached.
     */
    default void showPolicyList(PolicyBean policyBean) { onPolicyList(policyBean); onPolicyLoaded(policyBean); }
    /**
     * Signed nurses reach onNurseListLoaded.
     */
    default void showSignedNurses(List<SystemNurseList> systemNurseLists) { onNurseListLoaded(systemNurseLists); }
    /**
     * Unsigned nurses reach onSignedListLoaded.
     */
    default void showUnsignedNurses(List<SystemNurseList> systemNurseLists) { onSignedListLoaded(systemNurseLists); }
    default void showCompanyPolicies(PolicyBean policyBean) { }
    /**
     * An offline submission reaches onSubmitSuccess only, whereas onSignSubmitted also calls
     * onSignedSuccess before it.
     */
    default void onOfflineSignSubmitted() { onSubmitSuccess(); }
    /**
     * onSignedSuccess runs before onSubmitSuccess, so an override of onSubmitSuccess runs for both
     * sign paths.
     */
    default void onSignSubmitted() { onSignedSuccess(); onSubmitSuccess(); }
    default void onAgree() { }
    default void onDisagree() { }
    /**
     * Target of showMapApikey.
     */
    default void onMapApiKey(MapApikey mapApikey) { }
    default void onSystemNurseList(List<SystemNurseList> systemNurseLists) { }
    default void onPendingNotices(ToBeChecked toBeChecked) { }
    default void onPolicyDetail(PolicyBean policyBean) { }
    default void onPolicyItem(PolicyItem policyItem) { }
    default void onSystemNurseSelected(List<SystemNurseList> systemNurseLists) { }
    /**
     * PolicyBean overload; the no-argument onPolicySaved above is a separate method.
     */
    default void onPolicySaved(PolicyBean policyBean) { }
    default void onPolicyLoaded() { }
    default void onPolicyRefresh() { }
    default void onSignedSuccess() { }
    default void onSubmitSuccess() { }
    default void showNurses(List<SystemNurseList> systemNurseLists) { }
    default void onPolicyList(PolicyBean policyBean) { }
    default void onToBeChecked(ToBeChecked toBeChecked) { }
    default void onPolicyBean(PolicyBean policyBean) { }
    default void onRequestSuccess() { }
    default void onNurseList(List<SystemNurseList> systemNurseLists) { }
    default void onMapApikey(MapApikey mapApikey) { }
    default void showNurseList(List<SystemNurseList> systemNurseLists) { }
    default void onLoadSucceeded() { }
    default void onPolicyUpdated(PolicyItem policyItem) { }
    default void onMapApikeyLoaded(MapApikey mapApikey) { }
    default void onPolicyItemLoaded(PolicyItem policyItem) { }
    default void onPolicyLoaded(PolicyBean policyBean) { }
    default void onNurseListLoaded(List<SystemNurseList> systemNurseLists) { }
    default void onPolicyDetailLoaded(PolicyBean policyBean) { }
    default void onPolicyNotFound() { }
    default void onPolicyCancelled() { }
    default void onSignedListLoaded(List<SystemNurseList> systemNurseLists) { }
    default void onToBeCheckedLoaded(ToBeChecked toBeChecked) { }
    default void onSystemNurseListLoaded(List<SystemNurseList> systemNurseLists) { }
    default void onNurseListEmpty() { }
    default void onNurseListError() { }
    default void onPolicyItemSelected(PolicyItem policyItem) { }
    default void onSystemNurseListRefreshed(List<SystemNurseList> systemNurseLists) { }
    default void onMapApiKeyLoaded(MapApikey mapApikey) { }
    default void onPolicyUpdated(PolicyBean policyBean) { }
}
