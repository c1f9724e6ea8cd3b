package com.tormedex.manager.adapter.nurse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.activitys.nurse.NurseServiceActivity;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.UiUtils;

import java.util.List;

/**
 * Tapping the avatar opens the nurse's details. Tapping the busy badge opens the service screen.
 * Both are keyed by getcId().
 */
public class NurseListAdapter extends b_2<Nur,c_2> {
    /**
     * Defaults to true, so the one-argument constructor shows the selection state. Passing false
     * replaces it with a right arrow.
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
    protected void q(c_2 helper, Nur item) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_avater);
        Glide.with(Z).load(item.getAvater()).apply(options).into((ImageView) helper.e(R.id.img_avater));

        helper.n(R.id.tv_age,item.getAge()+"岁");
        // The phone number is underlined and, below, made tappable to place a call.
        helper.n(R.id.tv_nur_phone, Html.fromHtml("<u>"+item.getPhone()+"</u>"));
        helper.n(R.id.tv_gender,item.getGender());
        if(item.getGender().equals("男")){
            helper.o(R.id.tv_gender, ContextCompat.getColor(Z,R.color.man_gender));
            helper.o(R.id.tv_age,ContextCompat.getColor(Z,R.color.man_gender));
        }else{
            helper.o(R.id.tv_gender,ContextCompat.getColor(Z,R.color.warn_red));
            helper.o(R.id.tv_age,ContextCompat.getColor(Z,R.color.warn_red));
        }

        helper.e(R.id.tv_nur_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value cast here must be an Activity, or the tap throws ClassCastException.
                UiUtils.callPhone((Activity) Z, item.getPhone());
            }
        });
        helper.n(R.id.tv_name,item.getName());
        // GONE takes no space for idle nurses. Because the badge is also the link to the service
        // screen, only busy nurses show that entry.
        helper.e(R.id.tv_cur_status).setVisibility(item.isBusy()?View.VISIBLE:View.GONE);


        if(showCheckbox)
            helper.k(R.id.iv_check_box,item.isChecked()?R.mipmap.ic_selected:R.mipmap.ic_not_selected);
        else
            helper.k(R.id.iv_check_box,R.mipmap.ic_arrow_right_green);
        helper.k(R.id.img_sign_icon,item.isAuthentication()?R.mipmap.ic_signed:R.mipmap.ic_not_sign);
        helper.e(R.id.img_avater).setOnClickListener(view->{
            Intent intent = new Intent(Z, NurInformationActivity.class);
            // The id is passed as "nurId" here, and as "escortId" together with the name for the
            // service screen.
            intent.putExtra("nurId",item.getcId());
            Z.startActivity(intent);
        });
        helper.e(R.id.tv_cur_status).setOnClickListener(view->{
            Z.startActivity(new Intent(Z, NurseServiceActivity.class)
                    .putExtra("escortId",item.getcId()).putExtra("name",item.getName()));
        });
    }
}
