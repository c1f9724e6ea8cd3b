package com.tormedex.manager.model.carerSalary;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetailsBean extends BaseResponse implements BaseModel {
  private int rollCount;
  private List<SalaryDetailsList> list;
  
  @Override
  public <T extends BaseModel> T build() {
    SalaryDetailsBean bean = new SalaryDetailsBean();
    bean.setSuccess(true);
    bean.setRollCount(1);
    List<SalaryDetailsList> mList = new ArrayList<>();
    SalaryDetailsList obj1 = new SalaryDetailsList();
    obj1.setHeadUrl("");
    obj1.setNurseName("张三");
    obj1.setNurseId("012");
    obj1.setRealAmount(82100.63f);
    obj1.setReduceAmount(80000f);
    obj1.setIncreaseAmount(26056.26f);
    obj1.setManagerConfirmed(true);
    obj1.setPayType(2);
    mList.add(obj1);
    
    SalaryDetailsList obj2 = new SalaryDetailsList();
    obj2.setHeadUrl("");
    obj2.setNurseName("李四");
    obj2.setNurseId("122");
    obj2.setRealAmount(82100.63f);
    obj2.setReduceAmount(80000f);
    obj2.setIncreaseAmount(26056.26f);
    obj2.setManagerConfirmed(true);
    obj2.setPayType(0);
    mList.add(obj2);
    
    // This entry repeats nurseId "122" from the previous one, so anything keyed on nurseId sees a
    // duplicate.
    SalaryDetailsList obj3 = new SalaryDetailsList();
    obj3.setHeadUrl("");
    obj3.setNurseName("王五");
    obj3.setNurseId("122");
    obj3.setRealAmount(82100.63f);
    obj3.setReduceAmount(80000f);
    obj3.setIncreaseAmount(26056.26f);
    obj3.setManagerConfirmed(false);
    obj3.setPayType(1);
    mList.add(obj3);
    
    bean.setList(mList);
    return (T) bean;
  }
  
  public List<SalaryDetailsList> getList() {
    // A null list yields a new empty list on each call, so items added to that result are not
    // kept.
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
