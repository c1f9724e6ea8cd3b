/*
 * Static entry points for data-authorization screens. Each takes a DataAuthorizationView and, for
 * most, a DataAuthorizationList model, a raw list or two String ids. No body calls the view or
 * keeps state, so any call leaves the screen unchanged and no call order is required.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;

import java.util.List;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

public final class DataAuthorizationActions {
    /**
     * Raw List: elements are not checked against NurseInfo or any other type at compile time.
     */
    public static void showNurseInfoList(DataAuthorizationView view, List nurseInfoList) { }
    public static void showDataAuthorization(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthDeleted(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void showNurseList(DataAuthorizationView view, List nurseList) { }
    public static void clearDataAuthorization(DataAuthorizationView view) { }
    /**
     * Takes the same recordId and functionCode pair as DataAuthorizationView.onAuthTransferred but
     * does not forward it there.
     */
    public static void showDataAuthMessage(DataAuthorizationView view, String recordId, String functionCode) { }
    public static void hideDataAuthorization(DataAuthorizationView view) { }
    public static void onDataAuthRejected(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthUpdated(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthSaved(DataAuthorizationView view, DataAuthorizationList model) { }
    /**
     * Raw-list counterpart of onQuestionItems further down, whose typed List<QuestionList> lets
     * the compiler check elements.
     */
    public static void showQuestionList(DataAuthorizationView view, List questionList) { }
    public static void onDataAuthRefresh(DataAuthorizationView view) { }
    public static void onDataAuthRestored(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthSubmitted(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthCancelled(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthRevoked(DataAuthorizationView view, DataAuthorizationList model) { }
    public static void onDataAuthApproved(DataAuthorizationView view, DataAuthorizationList model) { }
    /**
     * Takes only the view, like refreshDataAuthorization and clearDataAuthorization, so it has no
     * data to pass on.
     */
    public static void loadDataAuthorization(DataAuthorizationView view) { }

    /**
     * Receives the same DataAuthorizationList type as the approve, reject, revoke and save methods
     * above.
     */
    public static void onDataAuthDetail(DataAuthorizationView view, DataAuthorizationList dataAuthorizationList) {
    }

    public static void onDataAuthEmpty(DataAuthorizationView view) {
    }

    /**
     * The only list method here with a typed parameter.
     */
    public static void onQuestionItems(DataAuthorizationView view, List<QuestionList> list) {
    }

    public static void refreshDataAuthorization(DataAuthorizationView view) {
    }
}
