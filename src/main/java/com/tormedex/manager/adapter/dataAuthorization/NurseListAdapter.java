/*
 * Renders authorized-nurse rows whose labels, count and button visibility depend on a function
 * code read from UserPrefs on every bind, not on the item itself. Each bind first makes the cancel
 * and edit buttons visible and then hides some according to the code, so recycled rows never keep
 * another code's visibility. Taps on four views are passed to the owning screen as child clicks.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.utils.UserPrefs;

import java.util.List;

public class NurseListAdapter extends BaseQuickAdapter<NurseList, BaseViewHolder> {

    public NurseListAdapter(@Nullable List<NurseList> data) {
        super(R.layout.item_nurse_authorization_by, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseList item) {
        helper.setText(R.id.tv_nurse_name, item.getNurseName());
        helper.setText(R.id.tv_tel, item.getTel());
        helper.setText(R.id.tv_start_time, "授权数据起始日期："
                + DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.datePattern));

        int sum = 0;
        String title = "";
        String status = "";
        // An empty or unmatched code leaves sum at 0, title and status empty, and both buttons
        // visible.
        String functionCode = UserPrefs.getString("dataAuthorization_functionCode", "");

        helper.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_edit).setVisibility(View.VISIBLE);

        // For "001" and "002", getDepartmentList() is called, and for "010"
        // getQuestionnaireList(), so that list must not be null for those codes.
        if (functionCode.equals("001")) {
            sum = item.getDepartmentList().size();
            title = "营业详情数据";
            status = "已授权科室";
        } else if (functionCode.equals("002")) {
            sum = item.getDepartmentList().size();
            title = "订单详情数据";
            status = "已授权科室";
        } else if (functionCode.equals("003")) {
            sum = 0;
            title = "资料详情数据";
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("004")) {
            sum = 0;
            title = "持证详情数据";
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("005")) {
            sum = 0;
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("006")) {
            sum = 0;
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("007")) {
            sum = 0;
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("008")) {
            sum = 0;
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("009")) {
            sum = 0;
            title = "服务好评率详情";
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        } else if (functionCode.equals("010")) {
            sum = item.getQuestionnaireList().size();
            title = "";
            status = "已授权问卷";
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_type, title);
        helper.setText(R.id.tv_author_status, status);
        // tv_cancel_empower is set as a checkable view whose checked state follows hasDetailAuth.
        helper.setChecked(R.id.tv_cancel_empower, item.isHasDetailAuth());
        // For example, code "001" with 3 departments shows "(3个)"; codes that don't set sum show
        // "(0个)".
        helper.setText(R.id.tv_number, "(" + sum + "个)");
        //是已授权科室
        if (status.equals("已授权科室")) {
            helper.getView(R.id.tv_attention).setVisibility(View.VISIBLE);
        } else {
            if (item.getStartTime() == 0) {
                helper.getView(R.id.tv_attention).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_attention).setVisibility(View.VISIBLE);
            }
        }
        helper.addOnClickListener(R.id.ll, R.id.tv_edit, R.id.tv_cancel,
                R.id.tv_cancel_empower);
    }
}
