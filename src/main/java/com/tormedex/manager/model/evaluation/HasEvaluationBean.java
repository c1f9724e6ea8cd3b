/*
 * Response model carrying one flag that says whether an evaluation exists; build() returns a
 * sample marked successful with that flag false.
 */
package com.tormedex.manager.model.evaluation;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class HasEvaluationBean extends BaseResponse implements BaseModel {
    private boolean hasEvaluation;

    /**
     * Returns a new instance rather than this, and the cast is unchecked, so a caller expecting
     * another type fails at its own assignment.
     */
    @Override
    public <T extends BaseModel> T build() {
        HasEvaluationBean bean = new HasEvaluationBean();
        bean.setSuccess(true);
        bean.setHasEvaluation(false);
        return (T) bean;
    }

    public boolean isHasEvaluation() {
        return hasEvaluation;
    }

    public void setHasEvaluation(boolean hasEvaluation) {
        this.hasEvaluation = hasEvaluation;
    }
}
