/*
 * BaseView extension receiving a typed list of ReasonEndList items plus two abstract end-related
 * events.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.ReasonEndList;

import java.util.List;

public interface ReasonEndView extends BaseView {
    void showReasonEnds(List<ReasonEndList> reasonEnds);
    void onEndSuccess();
    void onFinishApplyAudited();
}
