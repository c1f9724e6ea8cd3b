/*
 * Holds a list of NurseInfo records. build() fills it with five entries made through the
 * five-argument NurseInfo constructor, each with an id, name, phone, avatar URL and account, and
 * marks the response successful. getList returns a new empty list when nothing was set.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NurseAuthInfo extends BaseResponse implements BaseModel {
  private List<NurseInfo> list;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    NurseAuthInfo result = new NurseAuthInfo();
    result.setSuccess(true);
    // The entries are built with the constructor rather than with setters, so isChecked stays
    // false and remark stays null, which reads back as an empty string.
    List<NurseInfo> nurseList = new ArrayList<>();
    nurseList.add(
        new NurseInfo(
            "N001",
            "张护士",
            "13800138001",
            "https://img-blog.csdnimg.cn/20190323161159133.png",
            "ac1"));
    nurseList.add(
        new NurseInfo(
            "N002",
            "李护士",
            "13800138002",
            "https://img-blog.csdnimg.cn/20190323161221635.png",
            "ac2"));
    nurseList.add(
        new NurseInfo(
            "N003",
            "王护士",
            "13800138003",
            "https://img-blog.csdnimg.cn/20190323161242873.png",
            "ac3"));
    // The fourth and fifth entries reuse the first entry's avatar URL, so only three distinct
    // images appear across the five entries.
    nurseList.add(
        new NurseInfo(
            "N004",
            "赵护士",
            "13800138004",
            "https://img-blog.csdnimg.cn/20190323161159133.png",
            "ac4"));
    nurseList.add(
        new NurseInfo(
            "N005",
            "刘护士",
            "13800138005",
            "https://img-blog.csdnimg.cn/20190323161159133.png",
            "ac5"));
    result.setList(nurseList);
    return (T) result;
  }

  public List<NurseInfo> getList() {
    return list == null ? new ArrayList<NurseInfo>() : list;
  }

  public void setList(List<NurseInfo> list) {
    this.list = list;
  }
}
