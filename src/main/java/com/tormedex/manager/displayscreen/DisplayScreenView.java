/*
 * Callbacks a display-screen presenter invokes with successful results: price menu, purchase
 * records, templates, a new access code, a saved order and a cancelled screen.
 */
package com.tormedex.manager.displayscreen;

import com.tormedex.manager.contract.BaseView;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;
import com.tormedex.manager.model.displayScreen.TemplateItem;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

public interface DisplayScreenView extends BaseView {
    void showNewAccessCode(NewAccessCodeBean bean);

    /**
     * screenId carries the saved screen id on success and an empty string on failure.
     */
    void showUpdateResult(boolean success, String message, String screenId);


    void onScreenCancelled();

    void showTemplates(List<TemplateItem> projectTemplateList);

    /**
     * month and amount come from the same response as the list.
     */
    void showPurchaseRecords(List<DisplayPurchaseRecordItem> list, int month, float amount);

    void showPriceMenu(List<PriceMenuList> list);
}
