/*
 * Holds one day entry with two text fields and a checked flag; the text getters turn a null field
 * into an empty string.
 */
package com.tormedex.manager.model.attendance;

public class WeekBean {
  String dateTime;
  String dayTime;
  boolean isCheck;
  
  public String getDateTime() {
    return dateTime == null ? "" : dateTime;
  }
  
  public String getDayTime() {
    return dayTime == null ? "" : dayTime;
  }
  
  public boolean isCheck() {
    return isCheck;
  }
  
  public void setCheck(boolean check) {
    isCheck = check;
  }
  
  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }
  
  public void setDayTime(String dayTime) {
    this.dayTime = dayTime;
  }
  
  @Override
  public String toString() {
    // Prints only the two text fields as they are, so a null shows as null; the checked flag is
    // left out.
    return "WeekBean{" +
        "dateTime='" + dateTime + '\'' +
        ", dayTime='" + dayTime + '\'' +
        '}';
  }
}
