/*
 * Binds a caregiver billing record to one list row, and the record's state (1, 2 or 3) decides
 * which status image, fee line, action buttons, pay-type label and reason text are shown. After
 * that branch, every row gets the same header, customer, amount and settlement-time fields. Taps
 * on the cancel and exception-handling buttons are only registered here. They reach the host
 * through the adapter's child-click listener, so the host must attach that listener to act on
 * them.
 */
package com.tormedex.manager.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.CaregiverBillingList;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

public class CaregiverBillingAdapter extends BaseQuickAdapter<CaregiverBillingList,BaseViewHolder> {

    public CaregiverBillingAdapter(List<CaregiverBillingList> data) {
        super(R.layout.item_carebilling,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaregiverBillingList item) {
        // Self-care records hide the whole bottom block. Every other record shows it, so a
        // recycled row never keeps the wrong setting.
        helper.getView(R.id.bottom_layout).setVisibility(item.isSelf()?View.GONE:View.VISIBLE);//判断是否为个人护理

        // "##.##" prints at most two decimals and drops trailing zeros, so a rate of 12.5 shows as
        // "12.5" and 8.0 shows as "8". This management-fee text is what state 2 displays. State 1
        // overwrites it below, and state 3 hides the view.
        DecimalFormat decimalFormat=new DecimalFormat("##.##");
        helper.setText(R.id.serv_fee,"管理费("+decimalFormat.format(item.getRate())+"%)");
        // Each branch sets the visibility of every view it manages, so a recycled row does not
        // keep the previous record's layout. States other than 1, 2 and 3 change no visibility
        // here.
        int stage=item.getState();
        if(stage==1){
            helper.getView(R.id.nurse_status).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nurse_status,R.mipmap.order_state_120);
            helper.getView(R.id.serv_fee).setVisibility(View.VISIBLE);
            helper.getView(R.id.cancel_readon).setVisibility(View.GONE);
            helper.getView(R.id.cancel).setVisibility(View.GONE);
            helper.getView(R.id.change_store).setVisibility(View.GONE);
            helper.getView(R.id.exception_handling).setVisibility(View.GONE);
            helper.getView(R.id.tv_confirm_tips).setVisibility(View.GONE);

            helper.getView(R.id.pay_type).setVisibility(View.VISIBLE);

            // Only pay type 1 shows the record's real service fee with a blue label. Every other
            // value gets a gray label and a fee of 0.
            if(item.getPayType()==1) {//是否为平台代发
                helper.setText(R.id.pay_type, "平台代发");
                helper.setBackgroundRes(R.id.pay_type, R.drawable.label_blue);
                helper.setText(R.id.serv_fee,"服务费："+item.getServiceFee());
            }else{
                helper.setText(R.id.pay_type, "其他方式");
                helper.setBackgroundRes(R.id.pay_type, R.drawable.label_gray);
                helper.setText(R.id.serv_fee,"服务费：0");
            }

        }else if(stage==2){
            helper.getView(R.id.cancel).setVisibility(View.VISIBLE);
            helper.getView(R.id.serv_fee).setVisibility(View.VISIBLE);
            helper.getView(R.id.exception_handling).setVisibility(View.VISIBLE);

            helper.getView(R.id.nurse_status).setVisibility(View.GONE);
            helper.getView(R.id.change_store).setVisibility(View.GONE);
            helper.getView(R.id.cancel_readon).setVisibility(View.GONE);

            // The duplicate-payment warning appears only in state 2 and only when a salary already
            // exists for the record. Its text is filled in near the end of this method.
            helper.getView(R.id.tv_confirm_tips).setVisibility(item.isHasSalary()?View.VISIBLE:View.GONE);

            helper.getView(R.id.pay_type).setVisibility(View.GONE);
        }else if(stage==3){
            helper.getView(R.id.nurse_status).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.nurse_status,R.mipmap.order_state_found);
            helper.getView(R.id.change_store).setVisibility(View.VISIBLE);
            helper.getView(R.id.cancel_readon).setVisibility(View.VISIBLE);

            helper.getView(R.id.serv_fee).setVisibility(View.GONE);
            helper.getView(R.id.cancel).setVisibility(View.GONE);
            helper.getView(R.id.exception_handling).setVisibility(View.GONE);
            helper.getView(R.id.tv_confirm_tips).setVisibility(View.GONE);

            helper.getView(R.id.pay_type).setVisibility(View.GONE);
        }
        
        // While the head image loads, or if the URL gives nothing, the nurse placeholder is shown.
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.placeholder(R.mipmap.nurse);
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.nurse_icon));


        helper.setText(R.id.nurse_name,item.getNurseName());

        helper.setText(R.id.teltext,item.getNurseTel());

        String serveAddress=item.getServiceAddress();

        helper.setText(R.id.acceptpaddress,serveAddress);

        String customerTeltext=item.getCustomTel();
        String tel="";
        // Only an 11-character number is masked down to its last four digits, so "13812345678"
        // shows as "(*5678)". Any other length shows as "(*)".
        if(customerTeltext.length()==11){
            tel=customerTeltext.substring(customerTeltext.length()-4);
        }

        helper.setText(R.id.customer_name,"服务客户："+item.getCustomer()+"(*"+tel+")");

        String laborCost= NumberFormats.formatFloatSimple(item.getNurseAmount())+"元";

        helper.setText(R.id.labor_cost,laborCost);

        String payedDate ="";
        long finishTime = item.getFinishTime();
        String yearText="";
        String monthText="";
        // If formatting throws, all three strings stay empty. The row then shows the settlement
        // label with no time, and the warning text reads with blank year and month.
        try {
            payedDate = DateUtil2.formatDateTime(finishTime, DateUtil2.minutePattern);
            yearText=DateUtil2.formatDateTime(finishTime,DateUtil2.yearPattern);
            monthText=DateUtil2.formatDateTime(finishTime,DateUtil2.monthPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_time,"结算时间："+payedDate);

        // The invalid reason is set in every state but is visible only in state 3.
        helper.setText(R.id.cancel_readon,item.getInvalidReason());

        // Both ids are registered as child-click views, so taps go to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.exception_handling,R.id.cancel);

        // The year and month come from the finish time formatted above. For example, a finish time
        // in March 2023 produces "2023年03月份…" when the month pattern pads to two digits.
        helper.setText(R.id.tv_confirm_tips,yearText+"年"+monthText+"月份劳务费已生成，此处付款可能会重复");

    }
}
