/*
 * Wraps a list of SystemNurseList entries in a response object. build() returns a new bean holding
 * three fixed sample entries that differ in name, contact number and resigned flag, with view
 * times taken from the current clock. getList never returns null, so callers can iterate its
 * result directly.
 */
package com.tormedex.manager.model.companyPolicy;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SystemNurseBean extends BaseResponse implements BaseModel {

    /**
     * Null until setList or build supplies a list; reads go through getList, which covers that
     * case.
     */
    private List<SystemNurseList> list;
    /**
     * Creates and fills a separate bean, so this instance keeps its own list. The unchecked cast
     * to T fails at the caller's assignment if T does not fit.
     */
    @Override
    public <T extends BaseModel> T build() {
        SystemNurseBean systemNurseBean = new SystemNurseBean();
        systemNurseBean.setSuccess(true);
        List<SystemNurseList> list = new ArrayList<>();
        SystemNurseList systemNurse1 = new SystemNurseList();
        systemNurse1.setAvatar("https://cdn.pixabay.com/photo/2015/04/23/22/00/tree-736885_960_720.jpg");
        systemNurse1.setName("张三");
        systemNurse1.setTel("13800138000");
        systemNurse1.setHospitalName("北京协和医院");
        systemNurse1.setViewTime(System.currentTimeMillis());
        systemNurse1.setDimission(false);
        systemNurse1.setPictureUrl("https://images.pexels.com/photos/268533/pexels-photo-268533.jpeg");
        systemNurse1.setNurseId("nurse1");
        list.add(systemNurse1);

        SystemNurseList systemNurse2 = new SystemNurseList();
        systemNurse2.setAvatar("https://cdn.pixabay.com/photo/2015/04/23/22/00/tree-736885_960_720.jpg");
        systemNurse2.setName("李四");
        systemNurse2.setTel("13800138001");
        systemNurse2.setHospitalName("四川华西医院");
        systemNurse2.setViewTime(System.currentTimeMillis());
        systemNurse2.setDimission(true);
        systemNurse2.setPictureUrl("https://images.pexels.com/photos/268533/pexels-photo-268533.jpeg");
        systemNurse2.setNurseId("nurse2");
        list.add(systemNurse2);


        SystemNurseList systemNurse3 = new SystemNurseList();
        systemNurse3.setAvatar("https://via.placeholder.com/150");
        systemNurse3.setName("王二");
        systemNurse3.setTel("13800138002");
        systemNurse3.setHospitalName("四川华西医院");
        systemNurse3.setViewTime(System.currentTimeMillis());
        systemNurse3.setDimission(true);
        systemNurse3.setOnLine(true);
        systemNurse3.setPictureUrl("https://images.pexels.com/photos/268533/pexels-photo-268533.jpeg");
        systemNurse3.setNurseId("nurse3");
        list.add(systemNurse3);
        systemNurseBean.setList(list);
        return (T) systemNurseBean;
    }


    public List<SystemNurseList> getList() {
        // On null, a new empty list is returned on each call and is not stored, so items added to
        // it are lost. Call setList to keep them.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SystemNurseList> list) {
        this.list = list;
    }
}
