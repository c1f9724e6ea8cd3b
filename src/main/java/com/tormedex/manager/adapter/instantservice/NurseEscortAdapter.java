/*
 * Fills each nurse row with an avatar, name, gender, age, phone and an accept toggle. A mode given
 * at construction picks which of two check views is visible. Only the toggle is registered for
 * child clicks.
 */
package com.tormedex.manager.adapter.instantservice;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.NurseList;

import java.util.List;

public class NurseEscortAdapter extends BaseQuickAdapter<NurseList, BaseViewHolder> {

   /**
    * Set once in the constructor. A value of 1 shows rv_check and hides img_check; every other
    * value does the reverse.
    */
   int mode;

    public NurseEscortAdapter(List<NurseList> nurseList,int mode) {
        super(R.layout.list_item_nurse_escort_info,nurseList);
        this.mode = mode;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NurseList nurseList) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_nurse_avatar);
        // Glide shows default_nurse_avatar while the head image loads.
        Glide.with(mContext).load(nurseList.getHeadUrl()).apply(options).into((ImageView)baseViewHolder.getView(R.id.img_nurse));
        baseViewHolder.setText(R.id.txt_nurse_name,nurseList.getEscortName());
        baseViewHolder.setText(R.id.txt_sex,nurseList.getGender());
        // The age is shown as a bare number with a "岁" suffix, for example 30 becomes "30岁".
        baseViewHolder.setText(R.id.txt_age,nurseList.getAge()+"岁");
        baseViewHolder.setText(R.id.txt_phone_num,nurseList.getTel());
        // The checked state is set on every bind from isCanAccept, so a recycled row never keeps
        // the previous nurse's toggle state.
        baseViewHolder.setChecked(R.id.img_status,nurseList.isCanAccept());

        if (mode==1){
            baseViewHolder.getView(R.id.rv_check).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.img_check).setVisibility(View.GONE);
        }else {
            baseViewHolder.getView(R.id.rv_check).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.img_check).setVisibility(View.VISIBLE);
        }
        baseViewHolder.addOnClickListener(R.id.img_status);
    }
}
