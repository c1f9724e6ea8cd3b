package com.tormedex.manager.adapter.policy;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.sysinfo.DateUtil2;
import c.d.a.c.a.a;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.companyPolicy.PolicyItem;

import java.util.List;

public class PolicySignAdapter extends a<PolicyItem, c_2> {
    public PolicySignAdapter(List<PolicyItem> data) {
        super(data);
        f0(1, R.layout.item_policy_sign);
        f0(2, R.layout.layout_nodata);
    }

    @Override
    protected void q(c_2 helper, PolicyItem item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 1) {
            helper.n(R.id.tv_title, item.getTitle());
            String createUpdateTime = "创建时间："+DateUtil2.formatMillis(item.getCreationTime(), DateUtil2.minutePattern);
            String voidedTime = "作废时间："+DateUtil2.formatMillis(item.getInvalidationTime(), DateUtil2.minutePattern);
            helper.n(R.id.tv_create_time, createUpdateTime);
            helper.n(R.id.tv_voided_time, voidedTime);

            String changeTime = "";

            // Formatted once and reused as either the signing time or the last-viewed time,
            // depending on isNeedSign.
            String signTime = DateUtil2.formatMillis(item.getSignTime(), DateUtil2.minutePattern);

            int state = item.getSignType();

            // Defaults first: grey operation background and blue "查看" text. Only the unsigned
            // branch below overrides them, so every other state relies on this reset when a row is
            // recycled.
            helper.g(R.id.rl_sign_operation, ContextCompat.getColor(Z,R.color.gray_light));
            helper.n(R.id.tv_sign_info,"查看");
            helper.o(R.id.tv_sign_info, ContextCompat.getColor(Z,R.color.blue));
            if (item.isNeedSign()) {
                helper.e(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                changeTime = "签字时间："+signTime;
                helper.n(R.id.tv_sign_type_lastTime, changeTime);
                helper.e(R.id.tv_nurse_state).setVisibility(View.VISIBLE);
                // Sign type 1 is signed online and 2 offline. Any other value is treated as not
                // yet signed: the button becomes blue "签字", and the time block and state text are
                // hidden.
                if (state == 1) {
                    helper.e(R.id.iv_state).setVisibility(View.GONE);
                    helper.n(R.id.tv_nurse_state,"已线上签字");
                    helper.o(R.id.tv_nurse_state, ContextCompat.getColor(Z,R.color.purple));

                } else if (state == 2) {
                    helper.e(R.id.iv_state).setVisibility(View.GONE);
                    helper.n(R.id.tv_nurse_state,"已线下签字");
                    helper.o(R.id.tv_nurse_state, ContextCompat.getColor(Z,R.color.blue));

                } else {
                    helper.e(R.id.iv_state).setVisibility(View.VISIBLE);
                    helper.k(R.id.iv_state,R.drawable.policy_img_qrcode);

                    helper.g(R.id.rl_sign_operation, ContextCompat.getColor(Z,R.color.blue));
                    helper.n(R.id.tv_sign_info,"签字");
                    helper.o(R.id.tv_sign_info, ContextCompat.getColor(Z,R.color.gray_light));

                    helper.e(R.id.cl_no_sign).setVisibility(View.GONE);
                    helper.e(R.id.tv_nurse_state).setVisibility(View.GONE);
                }
            } else {
                // For policies without a signature, sign type 3 is treated as not yet viewed.
                // Every other value counts as viewed and shows the last-view time.
                if (state == 3) {
                    helper.e(R.id.iv_state).setVisibility(View.VISIBLE);
                    helper.k(R.id.iv_state,R.drawable.policy_img_view);

                    helper.e(R.id.cl_no_sign).setVisibility(View.GONE);
                    helper.e(R.id.tv_nurse_state).setVisibility(View.GONE);
                } else {
                    helper.e(R.id.tv_nurse_state).setVisibility(View.VISIBLE);
                    helper.e(R.id.iv_state).setVisibility(View.GONE);
                    helper.n(R.id.tv_nurse_state,"已查看");
                    helper.o(R.id.tv_nurse_state, ContextCompat.getColor(Z,R.color.purple));

                    helper.e(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                    changeTime = "最近查看："+signTime;
                    helper.n(R.id.tv_sign_type_lastTime, changeTime);
                }
            }
            // Runs after the state branches, so it overrides their cl_no_sign visibility. A voided
            // policy shows the time block only when getSignTime is nonzero.
            if (item.isInvalid()) {
                helper.e(R.id.rl_policy_voided).setVisibility(View.VISIBLE);
                helper.e(R.id.rl_deprecate_sign_hint).setVisibility(View.VISIBLE);
                if (item.getSignTime() != 0) {
                    helper.e(R.id.cl_no_sign).setVisibility(View.VISIBLE);
                } else {
                    helper.e(R.id.cl_no_sign).setVisibility(View.GONE);
                }
            } else {
                helper.e(R.id.rl_policy_voided).setVisibility(View.GONE);
                helper.e(R.id.rl_deprecate_sign_hint).setVisibility(View.GONE);
            }


        }
        helper.c(R.id.cl_policy_item,R.id.cl_nodata);
        helper.c(R.id.rl_sign_operation);
    }
}
