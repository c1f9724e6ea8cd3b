/*
 * Shows escort staff as rows with avatar, name, sex, age and mobile number. Company managers get
 * an extra label, and the sex and age texts are coloured by the sex value. The avatar loads
 * through Glide with the launcher icon as placeholder, and the delete button is registered as a
 * child click target.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.PersonList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EscortPersonAdapter extends BaseQuickAdapter<PersonList, BaseViewHolder> {

    public EscortPersonAdapter(List<PersonList> empLists) {
        super(R.layout.item_stop_real_layout,empLists);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonList item) {
        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher_round);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_person));
        // Managers show the extra label and plain escorters hide it.
        if(item.getUserType().equals("ESCORT_COMPANY_MANAGER")){
            helper.getView(R.id.tv_other).setVisibility(View.VISIBLE);
        }else if(item.getUserType().equals("ESCORTER")){
            helper.getView(R.id.tv_other).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_person_name, item.getName());
        helper.setText(R.id.tv_gender, item.getSex());
        // Age gets the 岁 suffix, so 30 becomes 30岁.
        helper.setText(R.id.tv_age,item.getAge()+"岁");
        helper.setText(R.id.tv_person_phone,item.getMobile());
        // Male, female and any other value each set both colours. This means a recycled row always
        // has its sex and age colours reset.
        if(item.getSex().equals("男")){
            helper.setTextColor(R.id.tv_gender,ContextCompat.getColor(mContext,R.color.color_ff6666));
            helper.setTextColor(R.id.tv_age,ContextCompat.getColor(mContext,R.color.color_ff6666));
        }else if(item.getSex().equals("女")){
            helper.setTextColor(R.id.tv_gender,ContextCompat.getColor(mContext,R.color.color_f71268));
            helper.setTextColor(R.id.tv_age,ContextCompat.getColor(mContext,R.color.color_f71268));
        }else{
            helper.setTextColor(R.id.tv_gender,ContextCompat.getColor(mContext,R.color.black_3));
            helper.setTextColor(R.id.tv_age,ContextCompat.getColor(mContext,R.color.black_3));
        }
        // Delete taps go to the item-child-click listener.
        helper.addOnClickListener(R.id.btnItemDel);
    }


}
