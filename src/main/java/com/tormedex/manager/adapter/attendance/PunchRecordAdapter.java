/*
 * Shows each person's punch record with avatar, name and a status word, and colours a side line by
 * the outcome. The anomaly flag takes precedence over the status code. Otherwise status 0 means
 * not punched and 1 to 3 mean normal.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.PunchRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PunchRecordAdapter extends BaseQuickAdapter<PunchRecordList, BaseViewHolder> {
    public PunchRecordAdapter(List<PunchRecordList> data) {
        super(R.layout.item_punch_record,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchRecordList item) {
        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher_round);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(2131297299));
        helper.setText(R.id.tv_content,item.getName());
        String content="";
        // color and conColor hold colour resource ids, which are resolved to actual colours only
        // when applied below.
        int color=0;
        // Name and status text default to white, and only the not-punched case switches them to
        // dark text.
        int conColor=R.color.white;
        // The anomaly flag is checked first, so an anomalous record shows 打卡异常 with a red line
        // whatever its status code.
        if(!item.isAnomalous()) {
            switch (item.getStatus()) {
                case 0:
                    content = "未打卡";
                    color = R.color.color_aba8aa;
                    conColor=R.color.black_3;
                    break;
                case 1:
                case 2:
                case 3:
                    content = "正常";
                    color = R.color.color_059f32;
                    break;
            }
        }else {
            content = "打卡异常";
            color = R.color.color_e00000;
        }
        helper.setBackgroundColor(R.id.line, ContextCompat.getColor(mContext,color));
        helper.setTextColor(R.id.tv_content,ContextCompat.getColor(mContext,conColor));
        helper.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,conColor));
        helper.setText(R.id.tv_status,content);
    }
}
