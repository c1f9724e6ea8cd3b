/*
 * Binds one row per person in a policy's signing list, using a single layout. convert loads the
 * avatar and the card picture through Glide and sets the name, the left-job tag and the phone
 * number. It then picks the status color, label, time line and action views from the item's type.
 * The viewing or signing time is formatted once and shared by the cases that show it. A few views
 * are reset before the switch, while the others are set only by some cases.
 */
package com.tormedex.manager.adapter.policy;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.utils.DrawableUtils;

import java.util.List;

public class SystemNurseAdapter extends BaseQuickAdapter<SystemNurseList, BaseViewHolder> {
    public SystemNurseAdapter(List<SystemNurseList> data) {
        // There is one layout for every row, so there is no empty-state row type as in the policy
        // adapters.
        super(R.layout.item_system_nurse, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNurseList item) {
        // Each image gets its own RequestOptions, so the avatar and the card picture can use
        // different placeholders.
        RequestOptions options_header = new RequestOptions();
        options_header.placeholder(R.drawable.icon_header);
        // Glide binds the request to mContext. Calling into() on a reused ImageView replaces any
        // earlier request for that view.
        Glide.with(mContext).load(item.getAvatar()).apply(options_header).into((ImageView) helper.getView(R.id.iv_nurse_header));


        RequestOptions options_card = new RequestOptions();
        options_card.placeholder(R.drawable.nurse_head);
        Glide.with(mContext).load(item.getPictureUrl()).apply(options_card).into((ImageView) helper.getView(R.id.mv_nurse_card));

        helper.setText(R.id.tv_system_nurse_name,item.getName());

        // Both branches set the tag, so a recycled row never shows a left-job tag that does not
        // belong to it.
        boolean dimission = item.getDimission();
        if (dimission) {
            helper.getView(R.id.tv_leave_job).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_leave_job).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_nurse_call,item.getTel());

        // The time is formatted before the switch. Case 1 prefixes it with "查看时间" and case 3 with
        // "签字时间"; the other cases do not use it.
        String time = DateUtil2.formatDateTime(item.getViewTime(), DateUtil2.minutePattern);
        TextView tv_operation_policy = (TextView) helper.getView(R.id.tv_operation_policy);
        // This divider is shown by default, and only case 1 hides it.
        helper.getView(R.id.v_nurse_with_noSign).setVisibility(View.VISIBLE);

        // Types: 1 viewed, 2 not viewed, 3 signed, 4 not signed. Cases do not set every view. Only
        // 1, 3 and 4 touch mv_nurse_card, all four set the tv_operation_policy visibility, and only
        // 1 and 3 touch tv_call_nurse, so a view a case leaves alone keeps whatever the row showed
        // before.
        // Any other value matches no case and keeps only the reset above.
        int state = item.getType();
        switch (state) {
            case 1:
                helper.getView(R.id.v_nurse_with_noSign).setVisibility(View.GONE);
                helper.setBackgroundColor(R.id.tv_sign_state_icon, ContextCompat.getColor(mContext,R.color.purple));
                helper.setText(R.id.tv_state_sign_type,"已查看");
                helper.getView(R.id.tv_sign_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_create_time,"查看时间："+time);
                helper.getView(R.id.tv_call_nurse).setVisibility(View.GONE);
                helper.getView(R.id.tv_operation_policy).setVisibility(View.GONE);
                helper.getView(R.id.mv_nurse_card).setVisibility(View.VISIBLE);
                break;
            case 2:
                helper.setBackgroundColor(R.id.tv_sign_state_icon, ContextCompat.getColor(mContext,R.color.gray_solid));
                helper.setText(R.id.tv_state_sign_type,"未查看");
                helper.getView(R.id.tv_sign_time).setVisibility(View.GONE);
                // Cases 2 and 4 both turn tv_operation_policy into a visible action, with
                // different icons, padding values, texts and colors. Cases 1 and 3 hide it.
                DrawableUtils.setCompoundDrawable(mContext, tv_operation_policy, 10, "left",R.drawable.policy_file_notification);
                tv_operation_policy.setText("通知");
                tv_operation_policy.setTextColor(ContextCompat.getColor(mContext,R.color.purple));
                helper.getView(R.id.tv_operation_policy).setVisibility(View.VISIBLE);
                break;
            case 3:
                // A signed row picks its color and label from the online flag: purple with
                // "已线上签字", or colorPurple with "已线下签字".
                boolean isOnLine = item.isOnLine();
                if (isOnLine){
                    helper.setBackgroundColor(R.id.tv_sign_state_icon, ContextCompat.getColor(mContext,R.color.purple));
                    helper.setText(R.id.tv_state_sign_type,"已线上签字");
                } else {
                    helper.setBackgroundColor(R.id.tv_sign_state_icon, ContextCompat.getColor(mContext,R.color.colorPurple));
                    helper.setText(R.id.tv_state_sign_type,"已线下签字");
                }
                helper.getView(R.id.tv_sign_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_create_time,"签字时间："+time);
                helper.getView(R.id.tv_call_nurse).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_operation_policy).setVisibility(View.GONE);
                // The card image is shown for viewed and signed rows and hidden only for unsigned ones.
                helper.getView(R.id.mv_nurse_card).setVisibility(View.VISIBLE);

                break;
            case 4:
                helper.setBackgroundColor(R.id.tv_sign_state_icon, ContextCompat.getColor(mContext,R.color.gray_solid));
                helper.setText(R.id.tv_state_sign_type,"未签字");
                helper.getView(R.id.tv_sign_time).setVisibility(View.GONE);

                DrawableUtils.setCompoundDrawable(mContext, tv_operation_policy, 5,"left",R.drawable.policy_file_sign);
                tv_operation_policy.setText("签字");
                tv_operation_policy.setTextColor(ContextCompat.getColor(mContext,R.color.blue));
                helper.getView(R.id.tv_operation_policy).setVisibility(View.VISIBLE);
                // An unsigned row hides the card picture that was loaded above.
                helper.getView(R.id.mv_nurse_card).setVisibility(View.GONE);
                break;
        }

        // The card picture, the action text and the call view all go to the child click listener,
        // whichever views the case left visible.
        helper.addOnClickListener(R.id.mv_nurse_card,R.id.tv_operation_policy,R.id.tv_call_nurse);
    }
}
