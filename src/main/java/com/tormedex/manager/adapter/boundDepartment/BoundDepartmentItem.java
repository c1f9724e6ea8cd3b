/*
 * Binds one NursesBoundDepartmentList record into a holder row: phone, nurse name and a formatted
 * start date, with taps on the delete icon forwarded to the presenter typed as OnDeleteListener.
 * The annotated views are filled from the layout named in @LayoutRes before bind runs. When no
 * presenter is set, delete taps do nothing.
 */
package com.tormedex.manager.adapter.boundDepartment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nurses.NursesBoundDepartmentList;

import java.text.ParseException;

@LayoutRes(R.layout.bound_department_item)
public class BoundDepartmentItem extends BaseHolder<BoundDepartmentItem.OnDeleteListener> {

    @BindView
    ImageView ivDelete;                 //删除
    @BindView
    TextView tvTel;                     //手机号
    @BindView
    TextView tvRemark;                  //备注
    @BindView
    TextView tvTime;                    //授权起始时间

    @Override
    protected void bind(Context context, Object data) {
        super.bind(context, data);

        // data must be a NursesBoundDepartmentList, or this cast throws ClassCastException.
        final NursesBoundDepartmentList item = (NursesBoundDepartmentList) data;

        //手机号
        tvTel.setText(item.getTel());
        //备注
        tvRemark.setText(item.getNurseName());
        //起始日期
        String createTime = "";
        // If formatting throws for any reason, the stack trace is printed and createTime stays
        // empty, so the row still shows the label but with no date.
        try {
            createTime = DateUtil2.formatDateTime(item.getStartTime(), DateUtil2.datePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //授权开始日期
        tvTime.setText("授权数据起始日期：" + createTime);
        //删除
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != presenter) {
                    // item is final and captured here, so the listener passes the record bound in
                    // this call; each rebind installs a new listener for the new record.
                    presenter.onDeleteClick(item);
                }
            }
        });
    }

    public interface OnDeleteListener extends HolderPresenter {
        void onDeleteClick(NursesBoundDepartmentList item);
    }
}
