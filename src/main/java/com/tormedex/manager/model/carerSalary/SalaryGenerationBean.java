/*
 * Holds a list of salary generation summaries, and build assembles a successful sample of three of
 * them. The entries share every amount, the month and the person count. They differ only in allPay
 * and allConfirm, which gives paid-unconfirmed, unpaid-unconfirmed and unpaid-confirmed cases.
 */
package com.tormedex.manager.model.carerSalary;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class SalaryGenerationBean extends BaseResponse implements BaseModel {
  private List<SalaryGenerationList> list;
  
  @Override
  public <T extends BaseModel> T build() {
    SalaryGenerationBean bean = new SalaryGenerationBean();
    // setSuccess is called on the outer bean only, not on the entries.
    bean.setSuccess(true);
    List<SalaryGenerationList> mList = new ArrayList<>();
    SalaryGenerationList salaryGenerationList = new SalaryGenerationList();
    salaryGenerationList.setMonth(5);
    // Each entry reads ClockTimer separately, so the three createTime values can differ slightly
    // if the clock moves between calls; each is 336699 below its own reading.
    salaryGenerationList.setCreateTime(ClockTimer.getInstance().getTime() - 336699);
    salaryGenerationList.setPersonCount(15);
    // Because totalAmount is a float, 1000000.56 is stored as the nearest float, 1000000.5625,
    // since floats near one million are spaced 0.0625 apart; display code should round.
    salaryGenerationList.setTotalAmount(1000000.56f);
    salaryGenerationList.setRateAmount(45.00f);
    salaryGenerationList.setReduceAmount(12.00f);
    salaryGenerationList.setIncreaseAmount(45.00f);
    salaryGenerationList.setShouldAmount(22.00f);
    salaryGenerationList.setAllPay(true);
    salaryGenerationList.setAllConfirm(false);
    mList.add(salaryGenerationList);
    SalaryGenerationList salaryGenerationList1 = new SalaryGenerationList();
    salaryGenerationList1.setMonth(5);
    salaryGenerationList1.setCreateTime(ClockTimer.getInstance().getTime() - 336699);
    salaryGenerationList1.setPersonCount(15);
    salaryGenerationList1.setTotalAmount(1000000.56f);
    salaryGenerationList1.setRateAmount(45.00f);
    salaryGenerationList1.setReduceAmount(12.00f);
    salaryGenerationList1.setIncreaseAmount(45.00f);
    salaryGenerationList1.setShouldAmount(22.00f);
    salaryGenerationList1.setAllPay(false);
    salaryGenerationList1.setAllConfirm(false);
    mList.add(salaryGenerationList1);
    SalaryGenerationList salaryGenerationList2 = new SalaryGenerationList();
    salaryGenerationList2.setMonth(5);
    salaryGenerationList2.setCreateTime(ClockTimer.getInstance().getTime() - 336699);
    salaryGenerationList2.setPersonCount(15);
    salaryGenerationList2.setTotalAmount(1000000.56f);
    salaryGenerationList2.setRateAmount(45.00f);
    salaryGenerationList2.setReduceAmount(12.00f);
    salaryGenerationList2.setIncreaseAmount(45.00f);
    salaryGenerationList2.setShouldAmount(22.00f);
    salaryGenerationList2.setAllPay(false);
    salaryGenerationList2.setAllConfirm(true);
    mList.add(salaryGenerationList2);
    bean.setList(mList);
    return (T) bean;
  }
  
  public List<SalaryGenerationList> getList() {
    // A null list gives a fresh empty list on each call; it is not kept, so adding to it has no
    // lasting effect.
    return list == null ? new ArrayList<>() : list;
  }
  
  public void setList(List<SalaryGenerationList> list) {
    this.list = list;
  }
}
