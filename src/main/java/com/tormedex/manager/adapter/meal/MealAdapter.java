package com.tormedex.manager.adapter.meal;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.MealType;

import java.util.List;

public class MealAdapter extends b_2<MealType, c_2> {

    public MealAdapter(@Nullable List<MealType> data) {
        super(R.layout.diet_meal, data);
    }

    @Override
    protected void q(c_2 helper, MealType item) {
        // A checked meal shows the finish icon on the normal background. An unchecked one hides
        // the icon and uses bf.
        helper.e(R.id.iv_diet_use_finish).setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        helper.e(R.id.ll_meal).setBackgroundColor(ContextCompat.getColor(Z,
                item.isCheck() ? R.color.normal : R.color.bf));
        helper.n(R.id.item_meal_tv_meal, item.getName());
        // The iv_icon mark appears only on the row at position 0.
        helper.e(R.id.iv_icon).setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
    }
}
