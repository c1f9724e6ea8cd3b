/*
 * Holds a roll count and a list of FundsBean records. build() returns a new instance with the
 * success value set, a roll count of 1 and fourteen records.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class Funds extends BaseResponse implements BaseModel {

    private int rollCount;
    private List<FundsBean> list;

    @Override
    public <T extends BaseModel> T build() {
        Funds object = new Funds();
        object.setSuccess(true);
        object.setRollCount(1);
        // The list holds fundsBean once and fundsBean2 thirteen times. Those thirteen positions
        // are the same object, so a change made through any one of them shows in all of them.
        List<FundsBean> list = new ArrayList<>();
        FundsBean fundsBean = new FundsBean();
        fundsBean.setType(1);
        fundsBean.setAmount(456.3F);
        // Each record reads ClockTimer.getInstance().getTime() separately and subtracts 1966, so
        // the two values can differ if the reading changes between the calls.
        fundsBean.setCreateTime(ClockTimer.getInstance().getTime() - 1966);
        fundsBean.setDiscription("支付工资");
        list.add(fundsBean);
        FundsBean fundsBean2 = new FundsBean();
        fundsBean2.setType(2);
        fundsBean2.setAmount(789.5F);
        fundsBean2.setCreateTime(ClockTimer.getInstance().getTime() - 1966);
        fundsBean2.setDiscription("购买项目");
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        list.add(fundsBean2);
        object.setFundsBean(list);
        return (T) object;
    }


    /**
     * The getter and setter are named FundsBean while the field is named list. A missing list
     * yields a fresh, unstored empty list.
     */
    public List<FundsBean> getFundsBean() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setFundsBean(List<FundsBean> fundsBean) {
        this.list = fundsBean;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
