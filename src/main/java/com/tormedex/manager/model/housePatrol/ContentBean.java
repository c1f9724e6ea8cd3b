/*
 * Carries a patrol staff member's id and name together with a list of inspection items, and
 * build() returns an instance filled with fixed literal values. Each built item has an item type
 * of 1 or 0, a comma-separated options string and an empty answer. The getters replace null with
 * an empty string or a fresh empty list.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ContentBean extends BaseResponse implements BaseModel {

    /**
     * 巡房员工Id
     */
    private String patrolStaffId;

    /**
     * 巡房员工姓名
     */
    private String patrolStaffName;


    /**
     * 检查项目列表
     */
    private List<ItemList> list;

    /**
     * The accessors are named ItemList while the field is named list; a null field yields a new
     * empty list on each call, and that list is not stored.
     */
    public List<ItemList> getItemList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getPatrolStaffId() {
        return patrolStaffId == null ? "" : patrolStaffId;
    }

    public String getPatrolStaffName() {
        return patrolStaffName == null ? "" : patrolStaffName;
    }

    public void setItemList(List<ItemList> list) {
        this.list = list;
    }

    public void setPatrolStaffId(String patrolStaffId) {
        this.patrolStaffId = patrolStaffId;
    }

    public void setPatrolStaffName(String patrolStaffName) {
        this.patrolStaffName = patrolStaffName;
    }

    @Override
    public <T extends BaseModel> T build() {
        ContentBean result = new ContentBean();
        result.setSuccess(true);
        result.setPatrolStaffId("01");
        result.setPatrolStaffName("二万");
        // Items keep insertion order, so ids come out as 01, 04, 02, 03 rather than sorted, and
        // the two type-1 items come before the two type-0 items.
        List<ItemList> list = new ArrayList<>();
        ItemList inspection = new ItemList();
        inspection.setItemType(1);
        inspection.setItemId("01");
        inspection.setItemName("着装规范");
        inspection.setOptions("合格,不合格");
        inspection.setAnswer("");
        list.add(inspection);

        ItemList inspection2 = new ItemList();
        inspection2.setItemType(1);
        inspection2.setItemId("04");
        inspection2.setItemName("物品摆放");
        inspection2.setOptions("达标,未达标");
        inspection2.setAnswer("");
        list.add(inspection2);

        ItemList inspection3 = new ItemList();
        inspection3.setItemType(0);
        inspection3.setItemId("02");
        inspection3.setItemName("服务态度");
        inspection3.setOptions("好,不好");
        inspection3.setAnswer("");
        list.add(inspection3);

        ItemList inspection4 = new ItemList();
        inspection4.setItemType(0);
        inspection4.setItemId("03");
        inspection4.setItemName("病人清洁");
        // This options string splits on commas into four choices, against two for each of the
        // other items.
        inspection4.setOptions("完成,未完成,不安逸,不舒服");
        inspection4.setAnswer("");
        list.add(inspection4);
        result.setItemList(list);
        return (T) result;
    }
}
