package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;

import java.util.List;

public class NurseInfoAdapter extends b_2<NurseInfo, c_2> {

    public NurseInfoAdapter(@Nullable List<NurseInfo> data) {
        super(R.layout.item_data_authorization_nurse, data);
    }

    @Override
    protected void q(c_2 helper, NurseInfo item) {
        String remark = item.getRemark();
        // Falls back to the nurse name when the remark is null or empty.
        helper.n(R.id.tv_remark,
                "备注：" + (TextUtils.isEmpty(remark) ? item.getNurseName() : remark));
        helper.n(R.id.tv_tel, "登录账户：" + item.getTel());
        helper.c(R.id.iv_delete,
                R.id.iv_edit);
    }
}
