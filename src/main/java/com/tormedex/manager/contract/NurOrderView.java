/*
 * BaseView extension with three abstract methods receiving a NurRes, an OrderProgressBean and a
 * NumberMessageBean, all of which implementers must handle.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.NumberMessageBean;
import com.tormedex.manager.model.nursr.order.OrderProgressBean;
import com.tormedex.manager.res.NurRes;

public interface NurOrderView extends BaseView {
    void showNur(NurRes res);
    void showOrderProgress(OrderProgressBean progress);
    void showNumberMessage(NumberMessageBean message);
}
