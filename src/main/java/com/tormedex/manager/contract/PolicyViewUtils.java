package com.tormedex.manager.contract;

import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;

import java.util.List;

/**
 * No-op handlers for PolicyView callbacks.
 */
public final class PolicyViewUtils {

    /**
     * No method forwards to the view, so applyPolicy, for example, never reaches
     * PolicyView.showPolicy.
     */
    public static void refreshPolicy(PolicyView view) {
        // no-op
    }

    public static void resetPolicy(PolicyView view) {
        // no-op
    }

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
     * The raw List parameters accept any element type, unlike the List<SystemNurseList> the view
     * methods declare.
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
}
