/*
 * Shows each hospital with its logo, name, and a progress bar plus label for how many of its
 * people are currently covered. The ratio getSafingNum()/getNum() drives both the percentage text
 * and the bar. A tap on the row opens NursingInformationActivity with the hospital id and name as
 * extras, so this adapter handles its own row taps.
 */
package com.tormedex.manager.adapter.insurance;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.model.insuranceServices.SafeHospitalList;

import java.util.List;

public class SafeHospitalAdapter extends BaseQuickAdapter<SafeHospitalList, BaseViewHolder> {

    public SafeHospitalAdapter(List<SafeHospitalList> data) {
        super(R.layout.item_safe_hospit,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeHospitalList item) {

        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.nurse_head);
        Glide.with(mContext).load(item.getLogoUrl()).apply(options).into((ImageView) helper.getView(R.id.safe_hospit_logo));
        helper.setText(R.id.tv_item_name,item.getHospitalName());
        float proportion = 0f; //陪护比例
        int num = item.getNum(); //总人数
        // Skips the division when num is zero or negative, so the ratio and the bar both stay at
        // 0.
        if(num > 0){
            proportion = (float) item.getSafingNum()/(float) num;
        }
        helper.getView(R.id.safe_hospit_pb).setVisibility(View.VISIBLE); //展示进度条
        int safingNum = item.getSafingNum(); //陪护人数
        helper.setText(R.id.safe_hospit_label,"保障中:"+safingNum+"/"+num+"人（"+ NumberFormats.formatMinDecimals(proportion*100)+"%）");
        helper.setTextColor(R.id.safe_hospit_label, ContextCompat.getColor(mContext,R.color.blue_3096f3));
        ProgressBar safeHospitPb = helper.getView(R.id.safe_hospit_pb);
        // The cast truncates. For example, 3 of 8 gives a ratio of 0.375, which becomes 37.5 for
        // formatMinDecimals in the label and progress 37 on the bar, against ProgressBar's default
        // maximum of 100.
        safeHospitPb.setProgress((int) (proportion*100));
        // Set again on each bind and capturing the current item, so a reused row opens the
        // hospital it now displays.
        helper.itemView.setOnClickListener((v ->{
            Intent intent = new Intent(mContext, NursingInformationActivity.class);
            intent.putExtra("hospitalId", item.getHospitalId()); //赋值医院id
            intent.putExtra("hospitalName1", item.getHospitalName()); //赋值医院名称
            mContext.startActivity(intent);
        }));
    }
}
