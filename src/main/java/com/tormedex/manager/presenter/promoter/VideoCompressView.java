package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ReasonEndView;

/**
 * Finish-application contract: the reason list, the application and its audit. Note that
 * applyFinish takes the finish time as a long.
 */
public interface VideoCompressView extends DataCallback<ReasonEndView> {

    void loadFinishReasons();

    void applyFinish(String orderCid, String reasonEnding, long finishApplyTime);

    void auditFinishApply(String orderCid, boolean isAgree);


}
