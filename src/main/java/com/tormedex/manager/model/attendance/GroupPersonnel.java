/*
 * Wraps a list of PersonList as a BaseResponse. build() returns a successful response with two
 * sample people. They fill the escorterId, name, avater, gender, age and phone fields, not the
 * personId, headUrl, mobile and sex fields used by PersonList.build().
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupPersonnel extends BaseResponse implements BaseModel {

    private List<PersonList> list;

    @Override
    public <T extends BaseModel> T build() {
        GroupPersonnel bean = new GroupPersonnel();
        bean.setSuccess(true);
        List<PersonList> list = new ArrayList<>();
        PersonList person = new PersonList();
        person.setEscorterId("90");
        person.setName("护工1");
        person.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        // Gender 1 here and 0 on the second person give one of each label from
        // PersonList.getGender().
        person.setGender(1);
        person.setAge(20);
        person.setPhone("18000000000");
        list.add(person);

        PersonList person1 = new PersonList();
        person1.setEscorterId("91");
        person1.setName("护工2");
        person1.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person1.setGender(0);
        person1.setAge(21);
        person1.setPhone("18000000001");
        list.add(person1);
        bean.setList(list);
        return (T) bean;
    }

    /**
     * Null yields a new empty list on each call, and that list is not stored.
     */
    public List<PersonList> getList() {
        return list == null ? new ArrayList<>(): list;
    }

    public void setList(List<PersonList> list) {
        this.list = list;
    }
}
