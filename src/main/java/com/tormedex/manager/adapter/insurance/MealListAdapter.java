/*
 * Binds each MealList row to two text views: the meal name with the insured amount, coloured with
 * text_highlight from index 7 to the end, and a people line giving num, count and num's share of
 * the constructor's total as a percentage. The total is fixed when the adapter is built, so it
 * must match the rows shown.
 */
package com.tormedex.manager.adapter.insurance;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.MealList;
import com.tormedex.manager.utils.SpanUtils;

import app.sysinfo.NumberFormats;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MealListAdapter extends BaseQuickAdapter<MealList, BaseViewHolder> {
    int total = 0;
    public MealListAdapter(List<MealList> data,int total) {
        super(R.layout.item_meal_list, data);
        this.total = total;
    }

    @Override
    protected void convert(BaseViewHolder helper, MealList item) {
        String content = item.getSafeMealName()+"\t\t购保："+ NumberFormats.formatFloatSimple(item.getAmount())+"元";
        helper.setText(R.id.tv_meal_name,SpanUtils.buildColoredSpan(mContext,content, R.color.text_highlight,
                7,content.length(),12,false));
        int num = item.getNum();
        int count = item.getCount();
        // A total of zero or less gives a share of 0, so there is no division by zero. For
        // example, num 3 of total 12 gives 0.25, and share*100 is 25.
        float share = total>0?(float)num/total:0f;
        String percent = NumberFormats.formatFloatSimple(share*100);

        String text =  num+"人("+count+"次)\t\t"+percent+"%";
        // With num 3, count 5 and percent "25", the text is 11 characters long and the indices
        // passed are 2 and 8. Those are the positions just after 人 and just before the percent.
        helper.setText(R.id.tv_people_number,SpanUtils.buildColoredSpan(mContext,text, R.color.colorPrimary,
                String.valueOf(num).length()+1 ,text.length()-(percent.length()+1),12,false));

    }
}
