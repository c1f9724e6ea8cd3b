/*
 * Renders one ReportFormRes as labelled counts and amounts. The only derived value is the share of
 * new wei orders among all new orders; every other value is shown as returned, with a unit
 * appended.
 */
package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.res.ReportFormRes;

@LayoutRes(R.layout.reportfromdetailinfo)
public class ReportFromDetailInfo extends InjectLinearLayout{
    @BindView
    TextView mNewOrder;
    @BindView
    TextView mNewWeiOrder;
    @BindView
    TextView mPayOnWei;
    //总收款
    @BindView
    TextView mTotalCollection;
    //投诉
    @BindView
    TextView mComplaints;
    //已服务顾客
    @BindView
    TextView mServiceCustomers;
    //待上门
    @BindView
    TextView mWaitingNum;

    public ReportFromDetailInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ReportFormRes reportFormRes) {
        mNewOrder.setText(reportFormRes.getNewOrderNum()+"笔");
        float total = Float.valueOf(reportFormRes.getNewOrderNum());
        // The zero guard avoids 0/0. For example, 8 new orders with 2 wei orders gives 2 / 8 * 100
        // = 25, and 0 new orders gives 0.
        float weiOrderPercent = total == 0 ? 0 : Float.valueOf(reportFormRes.getNewWeiOrderNum())/total*100;
        mNewWeiOrder.setText(reportFormRes.getNewWeiOrderNum()+"笔（ 占比"+ NumberFormats.formatFloatSimple(weiOrderPercent)+"% ）");
        mPayOnWei.setText(reportFormRes.getPayOnLine()+"次"+"（ 共"+reportFormRes.getCostWeiXin()+"元 ）");
        mTotalCollection.setText("¥"+reportFormRes.getTotalCollection());
        mComplaints.setText(reportFormRes.getComplaints()+"次");
        mServiceCustomers.setText(reportFormRes.getServiceCustomers()+"人");
        // "--" is a placeholder and is shown without the person unit; getWaitingNum must not be
        // null here.
        if (reportFormRes.getWaitingNum().equals("--")){
            mWaitingNum.setText(reportFormRes.getWaitingNum());
        }else {
            mWaitingNum.setText(reportFormRes.getWaitingNum()+"人");
        }
    }
}
