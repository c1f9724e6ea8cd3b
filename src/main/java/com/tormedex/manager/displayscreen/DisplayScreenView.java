package com.tormedex.manager.displayscreen;

import com.tormedex.manager.contract.BaseView;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;
import com.tormedex.manager.model.displayScreen.TemplateItem;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

/**
 * View contract driven by DisplayScreenPresenter. Each method is called from a task's
 * deliverResult after the loading indicator is dismissed.
 */
public interface DisplayScreenView extends BaseView {
    void showNewAccessCode(NewAccessCodeBean bean);

    /**
     * b is the success flag. url carries the saved screenId on success and an empty string on
     * failure.
     */
    void showUpdateResult(boolean b, String message, String url);


    void onScreenChecked();

    void showTemplates(List<TemplateItem> projectTemplateList);

    void showPurchaseRecords(List<DisplayPurchaseRecordItem> list, int month, float amount);

    void showPriceMenu(List<PriceMenuList> list);
}
