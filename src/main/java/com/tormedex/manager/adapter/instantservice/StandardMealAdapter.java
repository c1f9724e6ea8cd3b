package com.tormedex.manager.adapter.instantservice;

import android.view.View;
import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.StandardList;

import java.util.List;

/**
 * 标准套餐
 */
public class StandardMealAdapter extends b_2<StandardList, c_2> {
    /**
     * Only values 1, 2 and 3 change any visibility. Any other mode leaves every view as the layout
     * or the previous item set it.
     */
    private int mode;

    public StandardMealAdapter(List<StandardList> swipeMenuAdapter, int mode) {
        super(R.layout.list_item_standard_meal, swipeMenuAdapter);
        this.mode =mode;
    }

    @Override
    protected void q(c_2 helper, StandardList team) {

        //名称
        helper.n(R.id.tv_meal_name,team.getMealName());

        //图片
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.img_default);
        Glide.with(Z).load(team.getCover()).apply(options).into((ImageView)helper.e(R.id.meal_image));

        //描述
        helper.n(R.id.tv_meal_description,team.getMealDes());

        //价格
        helper.n(R.id.tv_price,NumberFormats.formatFloatSimple(team.getAmount()));

        // Mode 1 relabels the two buttons for deleting and editing and hides the status area. It
        // does not touch ll_bottom_btn, so that view keeps whatever state it already had.
        if(mode==1){
            helper.e(R.id.rl_is_show).setVisibility(View.GONE);
            helper.n(R.id.tv_off_shelf,"删除套餐");
            helper.n(R.id.tv_amend,"修改套餐");
            helper.e(R.id.rl_statu).setVisibility(View.GONE);

        }else if(mode ==2){
            // Mode 2 hides the whole button bar. The button labels are left unchanged.
            helper.e(R.id.rl_is_show).setVisibility(View.GONE);
            helper.e(R.id.ll_bottom_btn).setVisibility(View.GONE);


        }else if(mode == 3){
            helper.e(R.id.rl_is_show).setVisibility(View.VISIBLE);
            helper.e(R.id.ll_bottom_btn).setVisibility(View.VISIBLE);
            helper.n(R.id.tv_off_shelf,"下架套餐");
            helper.n(R.id.tv_amend,"修改价格");
            helper.e(R.id.rl_statu).setVisibility(View.VISIBLE);
        }

        // These ids are passed in every mode, even mode 2, where their container is hidden.
        helper.c(R.id.tv_off_shelf,R.id.tv_amend,R.id.rl_statu);

    }
}
