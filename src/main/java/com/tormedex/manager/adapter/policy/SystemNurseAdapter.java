package com.tormedex.manager.adapter.policy;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.utils.DrawableUtils;

import java.util.List;

public class SystemNurseAdapter extends b_2<SystemNurseList, c_2> {
    public SystemNurseAdapter(List<SystemNurseList> data) {
        super(R.layout.item_system_nurse, data);
    }

    @Override
    protected void q(c_2 helper, SystemNurseList item) {
        // Separate option objects give the avatar and the card image their own placeholders.
        RequestOptions options_header = new RequestOptions();
        options_header.placeholder(R.drawable.icon_header);
        Glide.with(Z).load(item.getAvatar()).apply(options_header).into((ImageView) helper.e(R.id.iv_nurse_header));


        RequestOptions options_card = new RequestOptions();
        options_card.placeholder(R.drawable.nurse_head);
        Glide.with(Z).load(item.getPictureUrl()).apply(options_card).into((ImageView) helper.e(R.id.mv_nurse_card));

        helper.n(R.id.tv_system_nurse_name,item.getName());

        boolean dimission = item.getDimission();
        if (dimission) {
            helper.e(R.id.tv_leave_job).setVisibility(View.VISIBLE);
        } else {
            helper.e(R.id.tv_leave_job).setVisibility(View.GONE);
        }

        helper.n(R.id.tv_nurse_call,item.getTel());

        // The same view time is labelled as the viewing time for type 1 and as the signing time
        // for type 3.
        String time = DateUtil2.formatMillis(item.getViewTime(), DateUtil2.minutePattern);
        TextView tv_operation_policy = (TextView) helper.e(R.id.tv_operation_policy);
        // Reset before the switch. Only type 1 hides it, so the other types rely on this line to
        // undo a recycled row.
        helper.e(R.id.v_nurse_with_noSign).setVisibility(View.VISIBLE);

        // Types: 1 viewed, 2 not viewed, 3 signed, 4 not signed. Cases do not set every view. Only
        // 3 and 4 touch mv_nurse_card and the tv_operation_policy visibility, and only 1 and 3
        // touch tv_call_nurse, so a view a case leaves alone keeps whatever the row showed before.
        // Any other value matches no case and keeps only the reset above.
        int state = item.getType();
        switch (state) {
            case 1:
                helper.e(R.id.v_nurse_with_noSign).setVisibility(View.GONE);
                helper.g(R.id.tv_sign_state_icon, ContextCompat.getColor(Z,R.color.purple));
                helper.n(R.id.tv_state_sign_type,"已查看");
                helper.e(R.id.tv_sign_time).setVisibility(View.VISIBLE);
                helper.n(R.id.tv_create_time,"查看时间："+time);
                helper.e(R.id.tv_call_nurse).setVisibility(View.GONE);
                break;
            case 2:
                helper.g(R.id.tv_sign_state_icon, ContextCompat.getColor(Z,R.color.gray_solid));
                helper.n(R.id.tv_state_sign_type,"未查看");
                helper.e(R.id.tv_sign_time).setVisibility(View.GONE);
                DrawableUtils.setTextDrawable(Z, tv_operation_policy, 10, "left",R.drawable.policy_file_notification);
                tv_operation_policy.setText("通知");
                tv_operation_policy.setTextColor(ContextCompat.getColor(Z,R.color.purple));
                break;
            case 3:
                // Signed rows split by isOnLine: online in purple, offline in colorPurple.
                boolean isOnLine = item.isOnLine();
                if (isOnLine){
                    helper.g(R.id.tv_sign_state_icon, ContextCompat.getColor(Z,R.color.purple));
                    helper.n(R.id.tv_state_sign_type,"已线上签字");
                } else {
                    helper.g(R.id.tv_sign_state_icon, ContextCompat.getColor(Z,R.color.colorPurple));
                    helper.n(R.id.tv_state_sign_type,"已线下签字");
                }
                helper.e(R.id.tv_sign_time).setVisibility(View.VISIBLE);
                helper.n(R.id.tv_create_time,"签字时间："+time);
                helper.e(R.id.tv_call_nurse).setVisibility(View.VISIBLE);
                helper.e(R.id.tv_operation_policy).setVisibility(View.GONE);
                // The card image is shown only for signed rows and hidden only for unsigned ones.
                helper.e(R.id.mv_nurse_card).setVisibility(View.VISIBLE);

                break;
            case 4:
                helper.g(R.id.tv_sign_state_icon, ContextCompat.getColor(Z,R.color.gray_solid));
                helper.n(R.id.tv_state_sign_type,"未签字");
                helper.e(R.id.tv_sign_time).setVisibility(View.GONE);

                DrawableUtils.setTextDrawable(Z, tv_operation_policy, 5,"left",R.drawable.policy_file_sign);
                tv_operation_policy.setText("签字");
                tv_operation_policy.setTextColor(ContextCompat.getColor(Z,R.color.blue));
                helper.e(R.id.tv_operation_policy).setVisibility(View.VISIBLE);
                helper.e(R.id.mv_nurse_card).setVisibility(View.GONE);
                break;
        }

        helper.c(R.id.mv_nurse_card,R.id.tv_operation_policy,R.id.tv_call_nurse);
    }
}
