/*
 * Binds each standard meal package to a row showing its name, cover image, description and price.
 * It then sets up the action buttons for a mode fixed at construction. Mode 1 offers delete and
 * edit. Mode 2 hides every action view. Mode 3 shows the visibility block, the status block, and
 * take-down and price-change actions.
 */
package com.tormedex.manager.adapter.instantservice;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.StandardList;

import java.util.List;

/**
 * 标准套餐
 */
public class StandardMealAdapter extends BaseQuickAdapter<StandardList, BaseViewHolder> {
    /**
     * Only 1, 2 and 3 change any views. Other values leave the action views as the layout or a
     * recycled row left them.
     */
    private int mode;

    public StandardMealAdapter(List<StandardList> data, int mode) {
        super(R.layout.list_item_standard_meal, data);
        this.mode =mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, StandardList item) {

        //名称
        helper.setText(R.id.tv_meal_name,item.getMealName());

        //图片
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.img_default);
        // Glide shows img_default while the cover loads.
        Glide.with(mContext).load(item.getCover()).apply(options).into((ImageView)helper.getView(R.id.meal_image));

        //描述
        helper.setText(R.id.tv_meal_description,item.getMealDes());

        //价格
        helper.setText(R.id.tv_price,NumberFormats.formatFloatSimple(item.getAmount()));

        if(mode==1){
            // Mode 1 does not touch ll_bottom_btn, so it relies on the layout's default visibility
            // for that bar.
            helper.getView(R.id.rl_is_show).setVisibility(View.GONE);
            helper.setText(R.id.tv_off_shelf,"删除套餐");
            helper.setText(R.id.tv_amend,"修改套餐");
            helper.getView(R.id.rl_statu).setVisibility(View.GONE);

        }else if(mode ==2){
            // Hides both the visibility block and the whole button bar, which leaves the row
            // display-only.
            helper.getView(R.id.rl_is_show).setVisibility(View.GONE);
            helper.getView(R.id.ll_bottom_btn).setVisibility(View.GONE);


        }else if(mode == 3){
            // Mode 3 explicitly shows every action view, so it also undoes any hiding left by an
            // earlier mode on a recycled row.
            helper.getView(R.id.rl_is_show).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_bottom_btn).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_off_shelf,"下架套餐");
            helper.setText(R.id.tv_amend,"修改价格");
            helper.getView(R.id.rl_statu).setVisibility(View.VISIBLE);
        }

        // Click ids are registered in every mode, including mode 2 where the views are hidden.
        helper.addOnClickListener(R.id.tv_off_shelf,R.id.tv_amend,R.id.rl_statu);

    }
}
