/*
 * Models a set of withdrawal records as a rollCount plus a list of WithdrawBean, exposed through
 * getWithdrawBean and setWithdrawBean even though the field is named list. build() creates four
 * records, each in a different SettlementStatus, with each creation time read from the shared
 * ClockTimer instance.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.enums.SettlementStatus;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class Withdraw extends BaseResponse implements BaseModel {

    /**
     * build() sets this to 1; nothing in this class ties it to the size of the list.
     */
    private int rollCount;
    private List<WithdrawBean> list;

    public int getRollCount() {
        return rollCount;
    }

    public List<WithdrawBean> getWithdrawBean() {
        // When the field is null, each call returns a new empty list that is not stored, so
        // records must be attached through setWithdrawBean.
        return list == null ? new ArrayList<WithdrawBean>() : list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    public void setWithdrawBean(List<WithdrawBean> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        Withdraw withdraw = new Withdraw();
        withdraw.setSuccess(true);
        withdraw.setRollCount(1);
        List<WithdrawBean> withdrawBeans = new ArrayList<>();
        WithdrawBean withdrawBean = new WithdrawBean();
        withdrawBean.setAmount(100f);
        // The state is stored as the enum constant's name() string, so reading it back as an enum
        // needs SettlementStatus.valueOf, which throws IllegalArgumentException for a name it does
        // not know.
        withdrawBean.setState(SettlementStatus.AUDITING.name());
        // createTime is the clock's current reading minus 7895, and the clock is read again for
        // each record.
        withdrawBean.setCreateTime(ClockTimer.getInstance().getTime() - 7895L);
        // Nothing is computed from these values: realAmount, feeRate and fee are stored as given,
        // and every record reuses 99.4, 0.6 and 100 whatever its amount.
        withdrawBean.setRealAmount(99.4f);
        withdrawBean.setFeeRate(0.6f);
        withdrawBean.setFee(100f);
        withdrawBeans.add(withdrawBean);
        WithdrawBean withdrawBean1 = new WithdrawBean();
        withdrawBean1.setAmount(200f);
        withdrawBean1.setState(SettlementStatus.PAYING.name());
        withdrawBean1.setCreateTime(ClockTimer.getInstance().getTime() - 7895L);
        withdrawBean1.setRealAmount(99.4f);
        withdrawBean1.setFeeRate(0.6f);
        withdrawBean1.setFee(100f);
        withdrawBeans.add(withdrawBean1);
        WithdrawBean withdrawBean2 = new WithdrawBean();
        withdrawBean2.setAmount(300f);
        withdrawBean2.setState(SettlementStatus.COMPLETE.name());
        withdrawBean2.setCreateTime(ClockTimer.getInstance().getTime() - 7895L);
        withdrawBean2.setRealAmount(99.4f);
        withdrawBean2.setFeeRate(0.6f);
        withdrawBean2.setFee(100f);
        withdrawBeans.add(withdrawBean2);
        WithdrawBean withdrawBean3 = new WithdrawBean();
        withdrawBean3.setAmount(300f);
        // The fourth record uses AUDITFAIL; together the four records cover AUDITING, PAYING,
        // COMPLETE and AUDITFAIL.
        withdrawBean3.setState(SettlementStatus.AUDITFAIL.name());
        withdrawBean3.setCreateTime(ClockTimer.getInstance().getTime() - 7895L);
        withdrawBean3.setRealAmount(99.4f);
        withdrawBean3.setFeeRate(0.6f);
        withdrawBean3.setFee(100f);
        withdrawBeans.add(withdrawBean3);
        // The builder's list is attached directly, so later changes to withdrawBeans would show
        // through getWithdrawBean.
        withdraw.setWithdrawBean(withdrawBeans);
        return (T) withdraw;
    }
}
