/*
 * Binds a SpecificProjectList row: the name, hospital+department+bed joined with no separators,
 * the executor name and underlined phone, a frequency line, the executed count and a done/not-done
 * status. The frequency line is also written back into the model through setClaimStr, so the item
 * carries the same text that is shown. Tapping the phone dials it through UiUtils; tapping the row
 * reports the position to the OnItemClickListener presenter.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.SpecificProjectList;
import com.tormedex.manager.utils.UiUtils;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_specific_project)
public class SpecificProjectHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    LinearLayout ll_item;
    @BindView
    TextView tv_status;
    @BindView
    TextView tv_name;
    @BindView
    TextView tv_hospital;
    @BindView
    TextView executorName;
    @BindView
    TextView executorPhone;
    @BindView
    TextView tv_claim;
    @BindView
    TextView tv_implement;

    @Override
    protected void bindPosition(final Context context, Object item, Map<Object, Object> map, final int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        final SpecificProjectList specificProjectList = (SpecificProjectList) item;
        tv_name.setText(specificProjectList.getName());
        tv_hospital.setText(specificProjectList.getHospital()+specificProjectList.getDepartment()+specificProjectList.getBed());
        executorName.setText("执行人："+specificProjectList.getExecutorName());
        executorPhone.setText(specificProjectList.getExecutorPhone());
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing has to be switched back on in the next line.
        executorPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        executorPhone.getPaint().setAntiAlias(true);//抗锯齿
        // The line joins times, days and claim. For example, times 3, days 7 and claim X give
        // 3次/7天，X.
        tv_claim.setText(specificProjectList.getTimes()+"次/"+specificProjectList.getDays()+"天，"+specificProjectList.getClaim());
        tv_implement.setText("已执行："+specificProjectList.getImplement()+"次");
        specificProjectList.setClaimStr(specificProjectList.getTimes()+"次/"+specificProjectList.getDays()+"天，"+specificProjectList.getClaim());
        // Done means the executed count has reached the required times: implement 3 with times 3
        // is done, 2 is not. With times 0 every item counts as done.
        if (specificProjectList.getImplement()>=specificProjectList.getTimes()){
            tv_status.setText("(已完成)");
            tv_status.setTextColor(context.getResources().getColor(R.color.font_dark_green));
        }else {
            tv_status.setText("(未完成)");
            tv_status.setTextColor(context.getResources().getColor(R.color.font_noraml));
        }
        executorPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to BaseActivity, so this holder must be bound with a
                // BaseActivity context before the phone is tapped.
                UiUtils.callPhone(((BaseActivity) context),specificProjectList.getExecutorPhone());
            }
        });
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter!=null){
                    presenter.onItemClick(position);
                }
            }
        });
    }

}
