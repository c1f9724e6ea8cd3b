/*
 * Response holding a roll count and a list of Evaluate items. build() returns a new fixed sample
 * with success set, rollCount 2 and seven Evaluate elements, each made by ModelUtils.buildModel.
 * getEvaluates never hands callers a null list.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Evaluate;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluatesRes extends BaseResponse implements BaseModel{

    int rollCount;
    List<Evaluate> evaluates;


    /**
     * The receiver is left untouched, because a separate instance is filled and returned. The
     * unchecked cast means the caller's target type must fit EvaluatesRes, or a ClassCastException
     * is thrown where the result is assigned.
     */
    @Override
    public <T extends BaseModel> T build() {
        EvaluatesRes evaluatesRes = new EvaluatesRes();
        evaluatesRes.setSuccess(true);
        evaluatesRes.setRollCount(2);
        List<Evaluate> evaluateList = new ArrayList<>();
        evaluateList.add(ModelUtils.buildModel(Evaluate.class));  evaluateList.add(ModelUtils.buildModel(Evaluate.class));
        evaluateList.add(ModelUtils.buildModel(Evaluate.class));  evaluateList.add(ModelUtils.buildModel(Evaluate.class));
        evaluateList.add(ModelUtils.buildModel(Evaluate.class));  evaluateList.add(ModelUtils.buildModel(Evaluate.class));
        evaluateList.add(ModelUtils.buildModel(Evaluate.class));
        evaluatesRes.setEvaluates(evaluateList);

        return (T) evaluatesRes;
    }

    /**
     * When the list was never set, each call returns a new empty list that is not stored, so items
     * added to it are lost.
     */
    public List<Evaluate> getEvaluates() {
        if (evaluates==null)
            return new ArrayList<>();
        return evaluates;
    }


    public int getRollCount() {
        return rollCount;
    }

    public void setEvaluates(List<Evaluate> evaluates) {
        this.evaluates = evaluates;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
