/*
 * Wraps a list of salary detail rows with a roll count; build assembles a successful sample of
 * three rows so screens can be filled without a server reply.
 */
package com.tormedex.manager.model.carerSalary;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetailsBean extends BaseResponse implements BaseModel {
  private int rollCount;
  private List<SalaryDetailsList> list;
  
  /**
   * The three sample rows share the same amounts and differ in name, confirmation (confirmed,
   * confirmed, not confirmed) and payType (2, 0, 1).
   */
  @Override
  public <T extends BaseModel> T build() {
    SalaryDetailsBean bean = new SalaryDetailsBean();
    bean.setSuccess(true);
    bean.setRollCount(1);
    List<SalaryDetailsList> mList = new ArrayList<>();
    SalaryDetailsList detail1 = new SalaryDetailsList();
    detail1.setHeadUrl("");
    detail1.setNurseName("张三");
    detail1.setNurseId("012");
    detail1.setRealAmount(82100.63f);
    detail1.setReduceAmount(80000f);
    detail1.setIncreaseAmount(26056.26f);
    detail1.setManagerConfirmed(true);
    detail1.setPayType(2);
    mList.add(detail1);
    
    SalaryDetailsList detail2 = new SalaryDetailsList();
    detail2.setHeadUrl("");
    detail2.setNurseName("李四");
    detail2.setNurseId("122");
    detail2.setRealAmount(82100.63f);
    detail2.setReduceAmount(80000f);
    detail2.setIncreaseAmount(26056.26f);
    detail2.setManagerConfirmed(true);
    detail2.setPayType(0);
    mList.add(detail2);
    
    SalaryDetailsList detail3 = new SalaryDetailsList();
    detail3.setHeadUrl("");
    detail3.setNurseName("王五");
    detail3.setNurseId("122");
    detail3.setRealAmount(82100.63f);
    detail3.setReduceAmount(80000f);
    detail3.setIncreaseAmount(26056.26f);
    detail3.setManagerConfirmed(false);
    detail3.setPayType(1);
    mList.add(detail3);
    
    bean.setList(mList);
    return (T) bean;
  }
  
  public List<SalaryDetailsList> getList() {
    // A null list yields a new empty list that is not stored, so items added to the returned list
    // are lost until setList is called.
    return list == null ? new ArrayList<>() : list;
  }
  
  public int getRollCount() {
    return rollCount;
  }
  
  public void setList(List<SalaryDetailsList> list) {
    this.list = list;
  }
  
  public void setRollCount(int rollCount) {
    this.rollCount = rollCount;
  }
}
