/*
 * A final class made only of static methods. Each takes a DisplayScreenView first, followed by the
 * same kind of data one of its callbacks receives. Every body is empty, so a call leaves the view
 * untouched.
 */
package com.tormedex.manager.displayscreen;

import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;

import java.util.List;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.TemplateItem;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

public final class DisplayScreenViewHelper {

    public static void showEmpty(DisplayScreenView view) {
    }

    /**
     * Takes an int total and a float amount, the same types showPurchaseRecords passes as month
     * and amount.
     */
    public static void showSummary(DisplayScreenView view, List items, int total, float amount) {
    }

    public static void showList(DisplayScreenView view, List items) {
    }

    public static void showTemplateList(DisplayScreenView view, List items) {
    }

    public static void showAccessCode(DisplayScreenView view, NewAccessCodeBean bean) {
    }

    /**
     * Takes a url string in the place where DisplayScreenView.showUpdateResult takes a screenId.
     */
    public static void showResult(DisplayScreenView view, boolean success, String message, String url) {
    }

    public static void onScreenCancelled(DisplayScreenView view) {
    }

    public static void showNewAccessCode(DisplayScreenView view, NewAccessCodeBean newAccessCodeBean) {
    }

    public static void showPriceMenu(DisplayScreenView view, List<PriceMenuList> list) {
    }

    /**
     * Same parameter types as the view's showPurchaseRecords, with the int named total rather than
     * month.
     */
    public static void showPurchaseRecords(DisplayScreenView view, List<DisplayPurchaseRecordItem> list, int total, float amount) {
    }

    public static void showTemplates(DisplayScreenView view, List<TemplateItem> list) {
    }

    public static void showUpdateOrPurchaseResult(DisplayScreenView view, boolean success, String message, String url) {
    }
}
