/*
 * Lists nurses with a remark line and a login-account line, and registers the delete and remark
 * views as child-click targets for the owning screen.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;

import java.util.List;

public class NurseInfoAdapter extends BaseQuickAdapter<NurseInfo, BaseViewHolder> {

    public NurseInfoAdapter(@Nullable List<NurseInfo> data) {
        super(R.layout.item_data_authorization_nurse, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseInfo item) {
        String remark = item.getRemark();
        // Falls back to the nurse name when the remark is null or empty, e.g. remark "" with name
        // "A" shows "备注：A".
        helper.setText(R.id.tv_remark,
                "备注：" + (TextUtils.isEmpty(remark) ? item.getNurseName() : remark));
        helper.setText(R.id.tv_tel, "登录账户：" + item.getTel());
        // Only these two views are registered; a tap on either reaches the owner's child-click
        // listener along with the row position.
        helper.addOnClickListener(R.id.ll_del,
                R.id.ll_remark);
    }
}
