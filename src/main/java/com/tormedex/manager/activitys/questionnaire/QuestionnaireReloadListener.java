/*
 * Confirm-dialog listener: confirming shows a loading message and runs the questionnaire
 * activity's deleteLoader task, and cancelling does nothing.
 */
package com.tormedex.manager.activitys.questionnaire;

import com.tormedex.manager.view.ConfirmDialog2;

class QuestionnaireReloadListener implements ConfirmDialog2.OnConfirmListener {
    final MyQuestionnaireActivity activity;

    QuestionnaireReloadListener(MyQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showLoadingMessage("");
        activity.executeTasks(activity.deleteLoader);
    }

    @Override
    public void onCancel() {
    }
}
