/*
 * Models one clock-in record row for a multi-type list adapter: getItemType tells the adapter
 * which row layout to use, and build yields a filled sample record.
 */
package com.tormedex.manager.model.attendance;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class WorkList implements BaseModel, MultiItemEntity {
  /**
   * Values for itemType, which the MultiItemEntity adapter reads through getItemType to pick a row
   * view.
   */
  public static final int NORMALCY_ITEM = 1;
  public static final int HISTORY_CONTRACT_LABEL = 2;
  public static final int ALL_EVEN_CLOCK_IN = 3;
  private long clockTime;
  private int type;
  private int exceptionType;
  private String address;
  /**
   * Rows default to the normal type unless setItemType changes it; build keeps that default.
   */
  private int itemType = NORMALCY_ITEM;
  
  /**
   * Returns a new sample with a fixed clock time, an address and exception type 1, while type
   * stays 0; the cast to T is unchecked, so a caller expecting another type fails at the
   * assignment.
   */
  @Override
  public <T extends BaseModel> T build() {
    WorkList bean = new WorkList();
    bean.setClockTime(1723507254000L);
    bean.setAddress("示例花园一号楼");
    bean.setExceptionType(1);
    return (T) bean;
  }
  
  public String getAddress() {
    return address == null ? "" : address;
  }
  
  public long getClockTime() {
    return clockTime;
  }
  
  public int getExceptionType() {
    return exceptionType;
  }
  
  @Override
  public int getItemType() {
    return itemType;
  }
  
  public int getType() {
    return type;
  }
  
  public void setAddress(String address) {
    this.address = address;
  }
  
  public void setClockTime(long clockTime) {
    this.clockTime = clockTime;
  }
  
  public void setExceptionType(int exceptionType) {
    this.exceptionType = exceptionType;
  }
  
  public void setItemType(int itemType) {
    this.itemType = itemType;
  }
  
  public void setType(int type) {
    this.type = type;
  }
}
