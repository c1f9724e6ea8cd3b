package com.tormedex.manager.contract;

import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import java.util.List;

/**
 * Over twenty abstract methods including BaseView's; implementers must supply every one.
 */
public interface DataAuthorizationView extends BaseView {
    default void showDataAuthDetail(DataAuthorizationList detail) { }
    /**
     * The result code is a String, not an int.
     */
    void showDataAuthResult(String resultCode, String message);
    /**
     * Separate from the inherited showEmpty; both need implementing.
     */
    default void onDataAuthEmpty() { showDataAuthEmpty(); }
    void showDataAuthSubmitted(DataAuthorizationList submitted);
    void showNurseList(List<NurseList> nurseList);
    void showQuestionItems(List<QuestionList> questionItems);
    void showNurseInfos(List<NurseInfo> nurseInfos);
    void showDataAuthSaved(DataAuthorizationList saved);
    void showDataAuthUpdated(DataAuthorizationList updated);
    void showDataAuthDeleted(DataAuthorizationList deleted);
    void showDataAuthCancelled(DataAuthorizationList cancelled);
    void showDataAuthRevoked(DataAuthorizationList revoked);
    void showDataAuthApproved(DataAuthorizationList approved);
    void showDataAuthRejected(DataAuthorizationList rejected);
    void showDataAuthRestored(DataAuthorizationList restored);
    void onDataAuthSubmitSuccess();
    /**
     * Same name as DataAuthorizationActions.onDataAuthRefresh but takes no view argument.
     */
    void onDataAuthRefresh();
    void onDataAuthReset();

    default void showTurnover(DataAuthorizationList dataAuthorizationList) { }
    default void showDataAuthEmpty() { }
    default void showDataAuthorization(DataAuthorizationList dataAuthorizationList) { }
}
