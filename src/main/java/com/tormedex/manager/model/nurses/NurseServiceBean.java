/*
 * Response model holding a list of NurseServiceList entries, each with a photo location, name,
 * address and order id. getList returns a fresh empty ArrayList, not stored, while the list is
 * null.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NurseServiceBean extends BaseResponse implements BaseModel {

    private List<NurseServiceList> list;

    public List<NurseServiceList> getList() {
        if (list == null){
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<NurseServiceList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        NurseServiceBean bean =  new NurseServiceBean();
        bean.setSuccess(true);

        // The first fourteen entries are the same NurseServiceList object added fourteen times, so
        // a change to one of them shows in all fourteen; the finished list has 15 entries.
        List<NurseServiceList> serviceLists = new ArrayList<>();
        NurseServiceList serviceList = new NurseServiceList();
        serviceList.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        serviceList.setName("哇哇");
        serviceList.setAddress("华西医院");
        serviceList.setOrderId("09");
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);
        serviceLists.add(serviceList);

        // A second, separate object whose address text is far longer than the first one's; it has
        // the same order id as the first object.
        NurseServiceList serviceList1 = new NurseServiceList();
        serviceList1.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        serviceList1.setName("割让");
        serviceList1.setAddress("华西医院华西医院华西医院华西医院华西医院华西医院华西医院华西医院");
        serviceList1.setOrderId("09");
        serviceLists.add(serviceList1);

        bean.setList(serviceLists);
        return (T) bean;
    }
}
