/*
 * Binds each Nur to a row with an avatar, name, certification badge, a selection icon, the ID
 * number, and a nested list of that person's insurance packages. actionType, fixed at
 * construction, switches the selection icon between one replace icon for every row and a checked
 * or unchecked icon taken from the item. Each bind builds a new LinearLayoutManager and a new
 * anonymous package adapter over getInsureList() and attaches them to the nested RecyclerView.
 * Only item_nurse_action is registered as a click target.
 */
package com.tormedex.manager.adapter.insurance;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurseAdapter extends BaseQuickAdapter<Nur, BaseViewHolder> {

    /**
     * Compared with equals on every bind, so it must be non-null. The value "更换保障护工" gives every
     * row the check_to_replace icon.
     */
    private String actionType;

    public NurseAdapter(List<Nur> data, String actionType) {
        super(R.layout.adapter_layout_nurse,data);
        this.actionType = actionType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Nur nur) {
        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.default_file);
        // Glide loads the avatar into img_article_cover and shows default_file while the load is
        // pending.
        Glide.with(mContext).load(nur.getAvater()).apply(options).into((ImageView) helper.getView(R.id.img_article_cover));
        // The name is passed through SpanUtils.truncate with limit 4 before display.
        helper.setText(R.id.tv_item_name, SpanUtils.truncate(nur.getName(),4));
        helper.setImageResource(R.id.tv_item_genre, nur.isCert() ? R.mipmap.nurse_certified : R.mipmap.nurse_not_certified);
        // Both badge and item_no_work are written for each case, so certified rows hide
        // item_no_work and uncertified rows show it.
        helper.getView(R.id.item_no_work).setVisibility(nur.isCert() ? View.GONE : View.VISIBLE);
        if(actionType.equals("更换保障护工")){
            helper.setImageResource(R.id.img_select, R.mipmap.check_to_replace);
        }else {
            helper.setImageResource(R.id.img_select, nur.isChecked() ? R.mipmap.circle_check3 : R.mipmap.circle_uncheck3);
        }
        helper.setText(R.id.nurse_id,nur.getIdCardNum());

        List<InsurancePackageList> insureList = nur.getInsureList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        RecyclerView insuranceRecycler = helper.getView(R.id.insurance_recycler);
        insuranceRecycler.setLayoutManager(layoutManager);

        // Each package row starts with empty status text in insurance_status_end color. 保障中 and
        // 快到期 both show "已购" in gray_9b and append getTimeString() to the meal name. 待生效 and 待支付
        // show their own labels with the bare meal name, and any other state shows empty status
        // text.
        BaseQuickAdapter<InsurancePackageList, BaseViewHolder> packageAdapter = new BaseQuickAdapter<InsurancePackageList, BaseViewHolder>(R.layout.item_insurance_package_list,insureList) {
            @Override
            protected void convert(BaseViewHolder helper, InsurancePackageList item) {
                String status = "";
                int color = R.color.insurance_status_end;
                boolean isConsume =false;
                if(item.getState() == InsuranceStatus.待生效.getLabel()){
                    color =R.color.insurance_status_end;
                    status = "待生效";
                }else if(item.getState() == InsuranceStatus.保障中.getLabel()){
                    color =R.color.gray_9b;
                    status = "已购";
                    isConsume = true;
                }else if(item.getState() == InsuranceStatus.快到期.getLabel()){
                    color =R.color.gray_9b;
                    status = "已购";
                    isConsume = true;
                }else if(item.getState() == InsuranceStatus.待支付.getLabel()){
                    color =R.color.black_44;
                    status = "待支付";
                }
                helper.setText(R.id.time_package,status);
                helper.setTextColor(R.id.time_package,ContextCompat.getColor(mContext,color));
                if(isConsume){
                    helper.setText(R.id.nurse_package_text,"《"+item.getMealName()+"》"+item.getTimeString());
                }else {
                    helper.setText(R.id.nurse_package_text,"《"+item.getMealName()+"》");
                }
            }
        };
        // This is the same view as insuranceRecycler above; the adapter is attached after the
        // layout manager was set.
        RecyclerView package_recyclerView =helper.getView(R.id.insurance_recycler);
        package_recyclerView.setAdapter(packageAdapter);

        helper.addOnClickListener(R.id.item_nurse_action);
    }
}
