/*
 * Shows nurse rows with contact and navigation actions. Each Nur gets an avatar, age, underlined
 * phone, gender and age tinted by gender, a name, a status view shown only when busy, and an
 * authentication icon. The right-hand icon is either a selection checkbox or an arrow, chosen by
 * showCheckbox. Tapping the phone calls the nurse, and tapping the avatar or status view opens a
 * detail or service screen keyed by the nurse's cId.
 */
package com.tormedex.manager.adapter.nurse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.activitys.nurse.NurseServiceActivity;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.UiUtils;

import java.util.List;

public class NurseListAdapter extends BaseQuickAdapter<Nur,BaseViewHolder> {
    /**
     * Defaults to true, and only the two-argument constructor can turn it off.
     */
    boolean showCheckbox = true;

    public NurseListAdapter(List<Nur> data) {
        super(R.layout.item_list_nurse, data);
    }

    public NurseListAdapter(List<Nur> data,boolean showCheckbox) {
        super(R.layout.item_list_nurse, data);
        this.showCheckbox = showCheckbox;

    }

    @Override
    protected void convert(BaseViewHolder helper, Nur item) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_avater);
        Glide.with(mContext).load(item.getAvater()).apply(options).into((ImageView) helper.getView(R.id.img_avater));

        helper.setText(R.id.tv_age,item.getAge()+"岁");
        // The underline tags make the phone look like a link; the click handler below does the
        // actual call.
        helper.setText(R.id.tv_nur_phone, Html.fromHtml("<u>"+item.getPhone()+"</u>"));
        helper.setText(R.id.tv_gender,item.getGender());
        // Only an exact match on 男 gets man_gender, and other values get warn_red. A null gender
        // throws NullPointerException.
        if(item.getGender().equals("男")){
            helper.setTextColor(R.id.tv_gender, ContextCompat.getColor(mContext,R.color.man_gender));
            helper.setTextColor(R.id.tv_age,ContextCompat.getColor(mContext,R.color.man_gender));
        }else{
            helper.setTextColor(R.id.tv_gender,ContextCompat.getColor(mContext,R.color.warn_red));
            helper.setTextColor(R.id.tv_age,ContextCompat.getColor(mContext,R.color.warn_red));
        }

        helper.getView(R.id.tv_nur_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is cast to Activity, so the RecyclerView's context must be an Activity
                // or the tap throws ClassCastException.
                UiUtils.callPhone((Activity) mContext, item.getPhone());
            }
        });
        helper.setText(R.id.tv_name,item.getName());
        // The status view is GONE for nurses who are not busy, so its click handler below can only
        // fire for busy ones.
        helper.getView(R.id.tv_cur_status).setVisibility(item.isBusy()?View.VISIBLE:View.GONE);


        // With showCheckbox on, the icon follows isChecked. With it off, every row shows the arrow
        // whatever its checked state.
        if(showCheckbox)
            helper.setImageResource(R.id.iv_check_box,item.isChecked()?R.mipmap.ic_selected:R.mipmap.ic_not_selected);
        else
            helper.setImageResource(R.id.iv_check_box,R.mipmap.ic_arrow_right_green);
        helper.setImageResource(R.id.img_sign_icon,item.isAuthentication()?R.mipmap.ic_signed:R.mipmap.ic_not_sign);
        // Listeners are reattached on each bind, so each captures the item currently in this row.
        helper.getView(R.id.img_avater).setOnClickListener(view->{
            Intent intent = new Intent(mContext, NurInformationActivity.class);
            intent.putExtra("nurId",item.getcId());
            mContext.startActivity(intent);
        });
        // The service screen receives the nurse's cId under escortId together with the name.
        helper.getView(R.id.tv_cur_status).setOnClickListener(view->{
            mContext.startActivity(new Intent(mContext, NurseServiceActivity.class)
                    .putExtra("escortId",item.getcId()).putExtra("name",item.getName()));
        });
    }
}
