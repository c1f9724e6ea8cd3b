/*
 * BaseView extension for data-authorization statistics and management. Most statistic callbacks
 * receive the same DataAuthorizationList type, so which method is called, not the argument type,
 * tells which figure arrived. Implementers must supply every abstract method, while
 * showTotalCount, onStartTimeUpdated and showDataAuthorization default to nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import java.util.List;

public interface DataAuthorizationView extends BaseView {
    default void showTotalCount(DataAuthorizationList totalCount) { }
    /**
     * Receives the same two Strings that DataAuthorizationActions.showDataAuthMessage takes.
     */
    void onAuthTransferred(String recordId, String functionCode);
    default void onStartTimeUpdated() { }
    void showStatServiceGoodRate(DataAuthorizationList rate);
    void showNurseList(List<NurseList> nurseList);
    void showQuestionItems(List<QuestionList> questionItems);
    void showNurseInfos(List<NurseInfo> nurseInfos);
    void showTurnover(DataAuthorizationList turnover);
    void showAddOrderCount(DataAuthorizationList orderCount);
    void showServiceGoodRate(DataAuthorizationList rate);
    void showAuthenticationRate(DataAuthorizationList rate);
    void showInsureRate(DataAuthorizationList rate);
    void onFunctionAuthChecked(DataAuthorizationList function);
    void showLostRate(DataAuthorizationList rate);
    void showCertificateRate(DataAuthorizationList rates);
    void onQuestionnaireUpdated();
    void onAuthRemoved();
    void onDepartmentUpdated();

    default void showDataAuthorization(DataAuthorizationList dataAuthorizationList) { }
}
