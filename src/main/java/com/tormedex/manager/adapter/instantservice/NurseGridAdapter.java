/*
 * Binds nurse entries into a layout chosen by the caller. The price is always shown; the other
 * fields depend on a flag. With the flag on, a row shows the nurse's avatar, order and service
 * counts, and escort name. With it off, a row shows only the service count and the customer name.
 */
package com.tormedex.manager.adapter.instantservice;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.NurseList;

import java.util.List;

public class NurseGridAdapter extends BaseQuickAdapter<NurseList, BaseViewHolder> {

   /**
    * Fixed at construction; every row in this adapter uses the same branch.
    */
   private boolean showNurseInfo;

    /**
     * The layout passed in must contain txt_price, txt_service and txt_name_escort, and also
     * img_nurse when show is true.
     */
    public NurseGridAdapter(int layoutId, List<NurseList> list,boolean show) {
        super(layoutId, list);
        this.showNurseInfo = show;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NurseList nurseList) {

        baseViewHolder.setText(R.id.txt_price,NumberFormats.formatFloatSimple(nurseList.getAmount())+"元");

        if(showNurseInfo){
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.no_escort);
            Glide.with(mContext).load(nurseList.getHeadUrl()).apply(options).into((ImageView)baseViewHolder.getView(R.id.img_nurse));
            // For orderNum 3 and serviceNum 5, this gives "3单   5次", with three spaces between the
            // parts.
            baseViewHolder.setText(R.id.txt_service,nurseList.getOrderNum()+"单   "+nurseList.getServiceNum()+"次");
            baseViewHolder.setText(R.id.txt_name_escort,nurseList.getEscortName());
        }else {
            // No image is loaded in this branch, so img_nurse is never touched.
            baseViewHolder.setText(R.id.txt_service,nurseList.getServiceNum()+"次");
            baseViewHolder.setText(R.id.txt_name_escort,nurseList.getCustomName());
        }


    }
}
