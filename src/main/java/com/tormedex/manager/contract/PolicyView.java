package com.tormedex.manager.contract;

import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;

import java.util.List;

/**
 * View contract for company policies, system nurse lists, items awaiting checks, policy details
 * and the map API key.
 */
public interface PolicyView extends BaseView {

    void showPolicy(PolicyBean result);

    void hidePolicyLoading();

    void showSystemNurses(List<SystemNurseList> result);

    void showPolicyItem(PolicyItem result);

    void showSystemNurseList(List<SystemNurseList> result);

    void showToBeChecked(ToBeChecked result);

    void onPolicySaved();

    void showMapApikey(MapApikey mapApikey);

    /**
     * This takes the same PolicyBean type as showPolicy but is a separate callback.
     */
    void showPolicyDetail(PolicyBean result);
}
