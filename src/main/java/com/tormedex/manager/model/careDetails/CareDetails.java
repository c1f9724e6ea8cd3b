/*
 * Holds two web addresses from a response, one for care details and one for a report; the getters
 * give an empty string for a missing address.
 */
package com.tormedex.manager.model.careDetails;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class CareDetails extends BaseResponse implements BaseModel {
  private String careDetailsUrl;
  private String viewReportUrl;
  
  /**
   * Builds a successful sample that points both addresses at the same placeholder page.
   */
  @Override
  public <T extends BaseModel> T build() {
    CareDetails bean=new CareDetails();
    bean.setSuccess(true);
    bean.setCareDetailsUrl("https://www.baidu.com/");
    bean.setViewReportUrl("https://www.baidu.com/");
    return (T) bean;
  }
  
  public String getCareDetailsUrl() {
    return careDetailsUrl == null ? "" : careDetailsUrl;
  }
  
  public String getViewReportUrl() {
    return viewReportUrl == null ? "" : viewReportUrl;
  }
  
  public void setCareDetailsUrl(String careDetailsUrl) {
    this.careDetailsUrl = careDetailsUrl;
  }
  
  public void setViewReportUrl(String viewReportUrl) {
    this.viewReportUrl = viewReportUrl;
  }
}
