/*
 * Wraps a list of AdminList entries as one response; getList never returns null, and build() fills
 * a new instance with four sample administrators.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AdminBean extends BaseResponse implements BaseModel {

    private List<AdminList> list;

    /**
     * Builds a new object with success set and four AdminList entries in a fixed order. The
     * entries differ in lock, admin flag and permission count, and only the last two carry a phone
     * number. adminId repeats across the last three, so the sample does not give each entry a
     * distinct id.
     */
    @Override
    public <T extends BaseModel> T build() {
        AdminBean adminBean = new AdminBean();
        adminBean.setSuccess(true);

        List<AdminList> adminLists = new ArrayList<>();
        AdminList adminList1 = new AdminList();
        adminList1.setAdminId("01");
        adminList1.setAccount("123456");
        adminList1.setName("张三");
        adminList1.setLock(false);
        adminList1.setAdmin(true);
        adminList1.setAuthCount(45);
        adminLists.add(adminList1);

        AdminList adminList2 = new AdminList();
        adminList2.setAdminId("02");
        adminList2.setAccount("456789");
        adminList2.setName("方法");
        adminList2.setLock(true);
        adminList2.setAdmin(true);
        adminList2.setAuthCount(12);
        adminLists.add(adminList2);

        AdminList adminList3 = new AdminList();
        adminList3.setAdminId("02");
        adminList3.setAccount("595926");
        adminList3.setName("个人");
        adminList3.setLock(true);
        adminList3.setAdmin(false);
        adminList3.setAuthCount(15);
        adminList3.setTel("13800000000");
        adminLists.add(adminList3);

        AdminList adminList4 = new AdminList();
        adminList4.setAdminId("02");
        adminList4.setAccount("1561543");
        adminList4.setName("就给");
        adminList4.setLock(true);
        adminList4.setAdmin(false);
        adminList4.setAuthCount(12);
        adminList4.setTel("13800000001");
        adminLists.add(adminList4);

        adminBean.setList(adminLists);
        return (T) adminBean;
    }

    /**
     * Returns a new empty list, not stored, when none was set, so adding to that result leaves
     * this object unchanged.
     */
    public List<AdminList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdminList> list) {
        this.list = list;
    }
}
