/*
 * Holds a list of escorts as a response object, each entry with an id, a name, an avatar URL,
 * gender, age, phone and an accept flag. build() returns a new instance with a filled list and the
 * success flag set. getList never returns null, giving a fresh empty list when none is set.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NurseBean extends BaseResponse implements BaseModel {
    private List<NurseList> list;

    @Override
    public <T extends BaseModel> T build() {
        NurseBean bean = new NurseBean();
        bean.setSuccess(true);
        List<NurseList> list1 = new ArrayList<>();
        NurseList nurse1 = new NurseList();
        nurse1.setEscortId("001");
        nurse1.setEscortName("触发");
        nurse1.setHeadUrl("http://images.example/avatar.jpg");
        nurse1.setGender(1);
        nurse1.setAge(35);
        nurse1.setTel("13000000001");
        // nurse1 and nurse2 are built with canAccept false and nurse3 and nurse4 with true, so the
        // list mixes both states.
        nurse1.setCanAccept(false);
        NurseList nurse2 = new NurseList();
        // nurse2 reuses escort id 001 from nurse1, and nurse4 reuses 003 from nurse3, so ids in
        // the list are not unique.
        nurse2.setEscortId("001");
        nurse2.setEscortName("发给");
        nurse2.setHeadUrl("http://images.example/avatar.jpg");
        nurse2.setGender(0);
        nurse2.setAge(22);
        nurse2.setTel("13000000002");
        nurse2.setCanAccept(false);
        NurseList nurse3 = new NurseList();
        nurse3.setEscortId("003");
        nurse3.setEscortName("难吃");
        nurse3.setHeadUrl("http://images.example/avatar.jpg");
        nurse3.setGender(0);
        nurse3.setAge(20);
        nurse3.setTel("13000000003");
        nurse3.setCanAccept(true);
        NurseList nurse4 = new NurseList();
        nurse4.setEscortId("003");
        nurse4.setEscortName("转发");
        nurse4.setHeadUrl("http://images.example/avatar.jpg");
        nurse4.setGender(0);
        nurse4.setAge(21);
        nurse4.setTel("13000000004");
        nurse4.setCanAccept(true);
        list1.add(nurse1);
        // nurse2 is added 21 times, 20 in this run plus one after the blank line, and each add
        // points at the same object. The list ends with 24 entries: nurse1 at index 0, nurse2 at 1
        // to 21, nurse3 at 22 and nurse4 at 23.
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);
        list1.add(nurse2);

        list1.add(nurse2);
        list1.add(nurse3);
        list1.add(nurse4);
        bean.setList(list1);
        return (T) bean;
    }

    /**
     * A fresh empty list comes back each time the field is null; adding to it does not attach
     * anything to this bean.
     */
    public List<NurseList> getList() {
        return list != null ? list : new ArrayList<>();
    }

    public void setList(List<NurseList> list) {
        this.list = list;
    }
}
