/*
 * Response pairing one Evaluate with a list of EvaluateNur entries. build() returns a new sample
 * with success set, one Evaluate and four EvaluateNur elements, all made by ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Evaluate;
import com.tormedex.manager.model.EvaluateNur;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluteRes extends BaseResponse  implements BaseModel {

    Evaluate evaluate;
    List<EvaluateNur> evaluateNurs;

    @Override
    public <T extends BaseModel> T build() {
        EvaluteRes evaluteRes = new EvaluteRes();
        evaluteRes.setSuccess(true);
        evaluteRes.setEvaluate(ModelUtils.buildModel(Evaluate.class));

        // This local list shadows the field of the same name, so it reaches the new instance only
        // through setEvaluateNurs, never through the builder's own field.
        List<EvaluateNur> evaluateNurs = new ArrayList<>();
        evaluateNurs.add(ModelUtils.buildModel(EvaluateNur.class));
        evaluateNurs.add(ModelUtils.buildModel(EvaluateNur.class));
        evaluateNurs.add(ModelUtils.buildModel(EvaluateNur.class));
        evaluateNurs.add(ModelUtils.buildModel(EvaluateNur.class));

        evaluteRes.setEvaluateNurs(evaluateNurs);
        return (T) evaluteRes;
    }


    /**
     * Unlike the list getter, this returns null when no Evaluate was set.
     */
    public Evaluate getEvaluate() {
        return evaluate;
    }

    /**
     * A null field yields a new, unstored empty list on every call.
     */
    public List<EvaluateNur> getEvaluateNurs() {
        if (evaluateNurs==null)
            return new ArrayList<>();
        return evaluateNurs;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    public void setEvaluateNurs(List<EvaluateNur> evaluateNurs) {
        this.evaluateNurs = evaluateNurs;
    }

}
