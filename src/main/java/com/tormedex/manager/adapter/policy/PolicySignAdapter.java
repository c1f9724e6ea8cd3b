/*
 * Binds rows in a policy list as seen from the signing side, with a no-data placeholder as the
 * second row type. For a policy row, convert first resets the sign/view button to a gray "查看"
 * default. It then branches on whether signing is needed and on the sign type to choose the status
 * text, the icon, the last-action time and whether the button turns into a blue "签字" button. A
 * voided policy finally overrides the visibility of the time block, based only on whether a sign
 * time exists.
 */
package com.tormedex.manager.adapter.policy;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.companyPolicy.PolicyItem;

import java.util.List;

public class PolicySignAdapter extends BaseMultiItemQuickAdapter<PolicyItem, BaseViewHolder> {
    public PolicySignAdapter(List<PolicyItem> data) {
        super(data);
        // Type 1 uses the sign card layout and type 2 the no-data layout.
        addItemType(1, R.layout.item_policy_sign);
        addItemType(2, R.layout.layout_nodata);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyItem item) {
        int itemViewType = helper.getItemViewType();
        // A type 2 row binds nothing and only registers its click ids below.
        if (itemViewType == 1) {
            helper.setText(R.id.tv_title, item.getTitle());
            String createTime = "创建时间："+DateUtil2.formatDateTime(item.getCreationTime(), DateUtil2.minutePattern);
            String voidedTime = "作废时间："+DateUtil2.formatDateTime(item.getInvalidationTime(), DateUtil2.minutePattern);
            helper.setText(R.id.tv_create_time, createTime);
            helper.setText(R.id.tv_voided_time, voidedTime);

            // changeTime is filled only in the branches that show the tv_sign_type_lastTime block;
            // its prefix names either a signing time or a most-recent viewing time.
            String changeTime = "";

            // The sign time is formatted once and reused by both prefixes.
            String signTime = DateUtil2.formatDateTime(item.getSignTime(), DateUtil2.minutePattern);

            int state = item.getSignType();

            // These three defaults apply to every row. Only the branch for a signature still
            // needed overrides them, so a recycled row that showed "签字" returns to "查看".
            helper.setBackgroundColor(R.id.rl_sign_operation, ContextCompat.getColor(mContext,R.color.gray_light));
            helper.setText(R.id.tv_sign_info,"查看");
            helper.setTextColor(R.id.tv_sign_info, ContextCompat.getColor(mContext,R.color.blue));
            // When signing is needed, sign type 1 and sign type 2 each show a status text in its
            // own color. Any other value shows the QR icon and hides both the status text and the
            // time block.
            if (item.isNeedSign()) {
                helper.getView(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                changeTime = "签字时间："+signTime;
                helper.setText(R.id.tv_sign_type_lastTime, changeTime);
                helper.getView(R.id.tv_nurse_state).setVisibility(View.VISIBLE);
                // Types 1 and 2 show the time block that was set just above, prefixed "签字时间".
                if (state == 1) {
                    helper.getView(R.id.iv_state).setVisibility(View.GONE);
                    helper.setText(R.id.tv_nurse_state,"已线上签字");
                    helper.setTextColor(R.id.tv_nurse_state, ContextCompat.getColor(mContext,R.color.purple));

                } else if (state == 2) {
                    helper.getView(R.id.iv_state).setVisibility(View.GONE);
                    helper.setText(R.id.tv_nurse_state,"已线下签字");
                    helper.setTextColor(R.id.tv_nurse_state, ContextCompat.getColor(mContext,R.color.blue));

                } else {
                    helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_state,R.drawable.policy_img_qrcode);

                    // The button colors are swapped against the default: a blue background with a
                    // light gray label.
                    helper.setBackgroundColor(R.id.rl_sign_operation, ContextCompat.getColor(mContext,R.color.blue));
                    helper.setText(R.id.tv_sign_info,"签字");
                    helper.setTextColor(R.id.tv_sign_info, ContextCompat.getColor(mContext,R.color.gray_light));

                    helper.getView(R.id.cl_no_sign).setVisibility(View.GONE);
                    helper.getView(R.id.tv_nurse_state).setVisibility(View.GONE);
                }
            } else {
                // When signing is not needed, type 3 shows the view icon with no status text or
                // time. Every other value shows "已查看" with the most recent viewing time.
                if (state == 3) {
                    helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_state,R.drawable.policy_img_view);

                    helper.getView(R.id.cl_no_sign).setVisibility(View.GONE);
                    helper.getView(R.id.tv_nurse_state).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_nurse_state).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_state).setVisibility(View.GONE);
                    helper.setText(R.id.tv_nurse_state,"已查看");
                    helper.setTextColor(R.id.tv_nurse_state, ContextCompat.getColor(mContext,R.color.purple));

                    helper.getView(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                    changeTime = "最近查看："+signTime;
                    helper.setText(R.id.tv_sign_type_lastTime, changeTime);
                }
            }
            // This check runs last, so for a voided policy it replaces whatever the branches above
            // decided for cl_no_sign.
            if (item.isInvalid()) {
                helper.getView(R.id.rl_policy_voided).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_deprecate_sign_hint).setVisibility(View.VISIBLE);
                // A sign time of 0 hides the time block even when the branch above showed it. Any
                // non-zero time shows the block even for a row that had hidden it.
                if (item.getSignTime() != 0) {
                    helper.getView(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.cl_no_sign).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.rl_policy_voided).setVisibility(View.GONE);
                helper.getView(R.id.rl_deprecate_sign_hint).setVisibility(View.GONE);
            }


        }
        // The whole card, the no-data view and the action button are all registered as child
        // clicks; the listener tells them apart by view id.
        helper.addOnClickListener(R.id.cl_policy_item,R.id.cl_nodata);
        helper.addOnClickListener(R.id.rl_sign_operation);
    }
}
