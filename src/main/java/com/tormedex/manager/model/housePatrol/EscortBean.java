/*
 * Wraps a list of escort records. Through build(), it returns a response holding two entries with
 * fixed literal values, one set to Gender.MALE and one to Gender.FEMALE. The getter never returns
 * null.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.api.Gender;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class EscortBean extends BaseResponse implements BaseModel {

    /**
     * 陪护人列表
     */
    private List<EscortList> escorterList;

    public List<EscortList> getEscorterList() {
        // A null field gives a new empty list on each call, and that list is not stored back.
        return escorterList == null ? new ArrayList<>() : escorterList;
    }

    public void setEscorterList(List<EscortList> escorterList) {
        this.escorterList = escorterList;
    }

    @Override
    public <T extends BaseModel> T build() {
        EscortBean result = new EscortBean();
        result.setSuccess(true);
        List<EscortList> resultList = new ArrayList<>();
        EscortList data = new EscortList();
        data.setEscorterId("01");
        data.setHeadUrl("http://image.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data.setEscorterName("娃娃");
        // Sex is kept as the name() string of the Gender constant, not as the enum value.
        data.setSex(Gender.MALE.name());
        data.setAge("36");
        data.setMobile("13000000000");
        resultList.add(data);

        EscortList data1 = new EscortList();
        data1.setEscorterId("01");
        data1.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        data1.setEscorterName("方法");
        data1.setSex(Gender.FEMALE.name());
        data1.setAge("27");
        data1.setMobile("13000000000");
        resultList.add(data1);
        result.setEscorterList(resultList);
        // This cast is unchecked; only an EscortBean target accepts the result.
        return (T) result;
    }
}
