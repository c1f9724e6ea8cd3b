/*
 * Response wrapping a list of Meal entries with no roll count. build() attaches five elements made
 * by ModelUtils.buildModel and marks the sample successful.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Meal;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MealsRes extends BaseResponse implements BaseModel {

    private List<Meal> meals;

    @Override
    public <T extends BaseModel> T build() {
        MealsRes mealsRes = new MealsRes();
        ArrayList meals = new ArrayList<Meal>();
        // Collections.addAll appends the five arguments in the order written.
        Collections.addAll(meals, ModelUtils.buildModel(Meal.class), ModelUtils.buildModel(Meal.class)
                , ModelUtils.buildModel(Meal.class), ModelUtils.buildModel(Meal.class)
                , ModelUtils.buildModel(Meal.class));
        mealsRes.setMeals(meals);
        mealsRes.setSuccess(true);
        return (T) mealsRes;
    }

    /**
     * A null field gives a new, unstored empty list on each call, so additions to it are not kept.
     */
    public List<Meal> getMeals() {
        if (meals==null)
            return new ArrayList<>();
        return meals;
    }
    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }


}
