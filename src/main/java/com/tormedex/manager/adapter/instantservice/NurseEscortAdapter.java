package com.tormedex.manager.adapter.instantservice;

import android.view.View;
import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.NurseList;

import java.util.List;

/**
 * Each row shows one nurse. The mode value from the constructor decides which of the two check
 * controls appears, and it is the same for every row.
 */
public class NurseEscortAdapter extends b_2<NurseList, c_2> {

   int mode;

    public NurseEscortAdapter(List<NurseList> nurseList,int mode) {
        super(R.layout.list_item_nurse_escort_info,nurseList);
        this.mode = mode;
    }


    @Override
    protected void q(c_2 baseViewHolder, NurseList nurseList) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_nurse_avatar);
        Glide.with(Z).load(nurseList.getHeadUrl()).apply(options).into((ImageView)baseViewHolder.e(R.id.img_nurse));
        baseViewHolder.n(R.id.txt_nurse_name,nurseList.getEscortName());
        baseViewHolder.n(R.id.txt_sex,nurseList.getGender());
        baseViewHolder.n(R.id.txt_age,nurseList.getAge()+"岁");
        baseViewHolder.n(R.id.txt_phone_num,nurseList.getTel());
        baseViewHolder.i(R.id.img_status,nurseList.isCanAccept());

        // Only mode 1 shows rv_check. Any other value, including 0 or a negative, shows img_check
        // instead. Both branches set both views, so a reused row never keeps the other mode's
        // state.
        if (mode==1){
            baseViewHolder.e(R.id.rv_check).setVisibility(View.VISIBLE);
            baseViewHolder.e(R.id.img_check).setVisibility(View.GONE);
        }else {
            baseViewHolder.e(R.id.rv_check).setVisibility(View.GONE);
            baseViewHolder.e(R.id.img_check).setVisibility(View.VISIBLE);
        }
        baseViewHolder.c(R.id.img_status);
    }
}
