/*
 * Response wrapping a list of MealType entries with no roll count. build() sets success and
 * attaches six elements made by ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.MealType;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MealTypesRes extends BaseResponse implements BaseModel {

    private List<MealType> mealTypes;

    @Override
    public <T extends BaseModel> T build() {
        MealTypesRes mealTypesRes = new MealTypesRes();
        ArrayList mealTypes = new ArrayList<MealType>();
        // Success is set on the new instance before the list is filled and attached, and both end
        // up on the same returned object.
        mealTypesRes.setSuccess(true);
        Collections.addAll(mealTypes, ModelUtils.buildModel(MealType.class), ModelUtils.buildModel(MealType.class)
                , ModelUtils.buildModel(MealType.class), ModelUtils.buildModel(MealType.class)
                , ModelUtils.buildModel(MealType.class), ModelUtils.buildModel(MealType.class));
        mealTypesRes.setMealTypes(mealTypes);
        return (T) mealTypesRes;
    }

    /**
     * When the list was never set, each call returns a new empty list that is not stored, so
     * callers can iterate without a null check.
     */
    public List<MealType> getMealTypes() {
        if (mealTypes==null)
            return new ArrayList<>();
        return mealTypes;
    }


    public void setMealTypes(List<MealType> mealTypes) {
        this.mealTypes = mealTypes;
    }

}
