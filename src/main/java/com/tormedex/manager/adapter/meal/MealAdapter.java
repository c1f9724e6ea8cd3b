/*
 * Renders meal-type rows where the checked flag drives both a finish marker and the background
 * colour, and only the row at position 0 shows an extra icon.
 */
package com.tormedex.manager.adapter.meal;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.MealType;

import java.util.List;

public class MealAdapter extends BaseQuickAdapter<MealType, BaseViewHolder> {

    public MealAdapter(@Nullable List<MealType> data) {
        super(R.layout.diet_meal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MealType item) {
        // Checked rows show the marker on an R.color.normal background; unchecked rows hide it and
        // use R.color.bf.
        helper.getView(R.id.iv_diet_use_finish).setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_meal).setBackgroundColor(ContextCompat.getColor(mContext,
                item.isCheck() ? R.color.normal : R.color.bf));
        helper.setText(R.id.item_meal_tv_meal, item.getName());
        // The icon follows adapter position 0 at bind time, not a particular meal, so reordering
        // the list moves it to whichever item comes first.
        helper.getView(R.id.iv_icon).setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
    }
}
