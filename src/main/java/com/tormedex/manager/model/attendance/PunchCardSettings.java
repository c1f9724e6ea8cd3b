/*
 * Holds one attendance punch-card rule group: a type, go-to-work and after-work times, four minute
 * windows, seven day-of-week flags, a list of punch locations and two lists of people, plus the
 * response fields it inherits from BaseResponse. Callers fill it through the setters and read it
 * through getters that never return null for strings or lists. build() ignores the receiver and
 * returns a newly made instance filled with fixed sample values, cast to whatever BaseModel
 * subtype the caller asks for.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable means the two list fields are serialized with the object, so their element types
 * must also be serializable for Java serialization of an instance to succeed.
 */
public class PunchCardSettings extends BaseResponse implements BaseModel, Serializable {

    /**
     * groupId and name are stored exactly as given, including null; only their getters substitute
     * an empty string.
     */
    private String groupId;

    private String name;

    /**
     * type is a plain int with no range check in its setter; build() uses 1.
     */
    private int type;

    /**
     * gotoWorkTime and afterWorkTime are longs. In build() they are 1724200200000 and
     * 1724234400000, which are 34,200,000 apart, that is 9.5 hours if read as milliseconds.
     */
    private long gotoWorkTime;

    private long afterWorkTime;

    /**
     * The four can...Minute fields are plain ints whose setters accept any value, negatives
     * included; build() sets each to 180, which is three hours if read as minutes.
     */
    private int canGotoWorkStartMinute;

    private int canGotoWorkEndMinute;

    private int canAfterWorkStartMinute;

    private int canAfterWorkEndMinute;

    /**
     * weekDay1 to weekDay7 are seven independent flags, and nothing checks that at least one is
     * set; build() turns on weekDay1 to weekDay5 and leaves weekDay6 and weekDay7 off.
     */
    private boolean weekDay1;

    private boolean weekDay2;

    private boolean weekDay3;

    private boolean weekDay4;

    private boolean weekDay5;

    private boolean weekDay6;

    private boolean weekDay7;

    private List<AddressList> addressList;

    private List<PersonList> personList;

    /**
     * list has the same element type as personList, but build() fills it through different
     * PersonList setters (escorter id, avater, gender, phone) rather than person id, head url, sex
     * and mobile, so code reading one list should not expect the other's fields to be set.
     */
    private List<PersonList> list;


    public String getGroupId() {
        // Returns an empty string instead of null, so a setter call with null and a never-set
        // value both read back as empty and callers need no null check.
        return groupId == null ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGotoWorkTime() {
        return gotoWorkTime;
    }

    public void setGotoWorkTime(long gotoWorkTime) {
        this.gotoWorkTime = gotoWorkTime;
    }

    public long getAfterWorkTime() {
        return afterWorkTime;
    }

    public void setAfterWorkTime(long afterWorkTime) {
        this.afterWorkTime = afterWorkTime;
    }

    public int getCanGotoWorkStartMinute() {
        return canGotoWorkStartMinute;
    }

    public void setCanGotoWorkStartMinute(int canGotoWorkStartMinute) {
        this.canGotoWorkStartMinute = canGotoWorkStartMinute;
    }

    public int getCanGotoWorkEndMinute() {
        return canGotoWorkEndMinute;
    }

    public void setCanGotoWorkEndMinute(int canGotoWorkEndMinute) {
        this.canGotoWorkEndMinute = canGotoWorkEndMinute;
    }

    public int getCanAfterWorkStartMinute() {
        return canAfterWorkStartMinute;
    }

    public void setCanAfterWorkStartMinute(int canAfterWorkStartMinute) {
        this.canAfterWorkStartMinute = canAfterWorkStartMinute;
    }

    public int getCanAfterWorkEndMinute() {
        return canAfterWorkEndMinute;
    }

    public void setCanAfterWorkEndMinute(int canAfterWorkEndMinute) {
        this.canAfterWorkEndMinute = canAfterWorkEndMinute;
    }

    public boolean isWeekDay1() {
        return weekDay1;
    }

    public void setWeekDay1(boolean weekDay1) {
        this.weekDay1 = weekDay1;
    }

    public boolean isWeekDay2() {
        return weekDay2;
    }

    public void setWeekDay2(boolean weekDay2) {
        this.weekDay2 = weekDay2;
    }

    public boolean isWeekDay3() {
        return weekDay3;
    }

    public void setWeekDay3(boolean weekDay3) {
        this.weekDay3 = weekDay3;
    }

    public boolean isWeekDay4() {
        return weekDay4;
    }

    public void setWeekDay4(boolean weekDay4) {
        this.weekDay4 = weekDay4;
    }

    public boolean isWeekDay5() {
        return weekDay5;
    }

    public void setWeekDay5(boolean weekDay5) {
        this.weekDay5 = weekDay5;
    }

    public boolean isWeekDay6() {
        return weekDay6;
    }

    public void setWeekDay6(boolean weekDay6) {
        this.weekDay6 = weekDay6;
    }

    public boolean isWeekDay7() {
        return weekDay7;
    }

    public void setWeekDay7(boolean weekDay7) {
        this.weekDay7 = weekDay7;
    }

    public List<AddressList> getAddressList() {
        // When the field is null, a new empty ArrayList is returned on each call and not stored,
        // so adding to it leaves the field null; use setAddressList to attach a list. When the
        // field is set, the stored list itself is returned, so edits made through it change this
        // object.
        return addressList == null ? new ArrayList<>() : addressList;
    }

    public void setAddressList(List<AddressList> addressList) {
        this.addressList = addressList;
    }

    public List<PersonList> getPersonList() {
        // Same null rule as getAddressList: the empty list is a throwaway, while a non-null list
        // is shared with the caller.
        return personList == null ? new ArrayList<>() : personList;
    }

    public void setPersonList(List<PersonList> personList) {
        this.personList = personList;
    }

    public List<PersonList> getList() {
        // Same null rule again; an empty result can mean either a null field or an empty stored
        // list.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<PersonList> list) {
        this.list = list;
    }




    /**
     * build() neither copies nor reads this instance. It constructs a separate PunchCardSettings,
     * fills every field with constant sample data and returns it through an unchecked cast to T,
     * so a caller that binds T to an unrelated BaseModel type gets a ClassCastException at its own
     * assignment rather than inside this method.
     */
    @Override
    public <T extends BaseModel> T build() {
        PunchCardSettings bean = new PunchCardSettings();
        // Sets the success flag inherited from BaseResponse to true on the sample.
        bean.setSuccess(true);
        bean.setGroupId("111");
        bean.setName("工会地图");
        bean.setType(1);
        bean.setGotoWorkTime(1724200200000L);
        bean.setAfterWorkTime(1724234400000L);
        bean.setCanGotoWorkStartMinute(180);
        bean.setCanGotoWorkEndMinute(180);
        bean.setCanAfterWorkStartMinute(180);
        bean.setCanAfterWorkEndMinute(180);
        bean.setWeekDay1(true);
        bean.setWeekDay2(true);
        bean.setWeekDay3(true);
        bean.setWeekDay4(true);
        bean.setWeekDay5(true);
        bean.setWeekDay6(false);
        bean.setWeekDay7(false);

        // Three AddressList entries are built, each with a place id, an address, a short name, a
        // range and a longitude/latitude pair; the ranges 500, 300 and 400 are passed as given,
        // with no unit set in this code.
        List<AddressList> addressArray = new ArrayList<>();
        AddressList address = new AddressList();
        address.setPlaceId("001");
        address.setAddress("青羊区金沙万瑞中心C座");
        address.setPosName("金沙万瑞中心C座");
        address.setRange(500);
        address.setLongitude(103.99848937988281);
        address.setLatitude(30.67424774169922);
        addressArray.add(address);

        AddressList address2 = new AddressList();
        address2.setPlaceId("002");
        address2.setAddress("锦江区春熙路步行街");
        address2.setPosName("春熙路步行街");
        address2.setRange(300);
        address2.setLongitude(104.07279205322266);
        address2.setLatitude(30.658601760864258);
        addressArray.add(address2);

        AddressList address3 = new AddressList();
        address3.setPlaceId("003");
        address3.setAddress("武侯区天府三街");
        address3.setPosName("天府三街");
        address3.setRange(400);
        address3.setLongitude(104.06958770751953);
        address3.setLatitude(30.54924774169922);
        addressArray.add(address3);

        bean.setAddressList(addressArray);

        // Six people go into personList with distinct person ids 1, 2, 11, 12, 21 and 22. Entries
        // three and four also set an escorter id equal to their person id, and entries five and
        // six set an admin id equal to their person id.
        List<PersonList> personList = new ArrayList<>();
        PersonList person = new PersonList();
        person.setName("发特");
        person.setPersonId("1");
        person.setUserType("ESCORT_COMPANY_MANAGER");
        person.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        person.setMobile("13000000001");
        person.setSex(0);
        person.setAge(44);
        personList.add(person);

        PersonList person2 = new PersonList();
        person2.setName("工人");
        person2.setPersonId("2");
        person2.setUserType("ESCORTER");
        person2.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person2.setMobile("13000000002");
        person2.setSex(1);
        person2.setAge(25);
        personList.add(person2);

        PersonList person3 = new PersonList();
        person3.setName("护工1");
        person3.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person3.setSex(0);
        person3.setAge(10);
        person3.setMobile("18000000000");
        person3.setPersonId("11");
        person3.setEscorterId("11");
        person3.setUserType("ESCORT_COMPANY_MANAGER");
        personList.add(person3);

        PersonList person4 = new PersonList();
        person4.setName("护工2");
        person4.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person4.setSex(1);
        person4.setAge(20);
        person4.setMobile("18000000000");
        person4.setPersonId("12");
        person4.setEscorterId("12");
        person4.setUserType("ESCORTER");
        personList.add(person4);

        PersonList person5 = new PersonList();
        person5.setName("管理员1");
        person5.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person5.setSex(0);
        person5.setAge(30);
        person5.setMobile("18000000000");
        person5.setPersonId("21");
        person5.setUserType("ESCORT_COMPANY_MANAGER");
        person5.setAdminId("21");
        personList.add(person5);

        PersonList person6 = new PersonList();
        person6.setName("管理员2");
        person6.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person6.setSex(1);
        person6.setAge(40);
        person6.setMobile("18000000000");
        person6.setPersonId("22");
        person6.setUserType("ESCORT_COMPANY_MANAGER");
        person6.setAdminId("22");
        personList.add(person6);

        bean.setPersonList(personList);

        // The two entries for list use escorter ids 90 and 91, which appear nowhere in personList,
        // and set no person id.
        List<PersonList> unbindpersonList = new ArrayList<>();
        PersonList unbindperson = new PersonList();
        unbindperson.setEscorterId("90");
        unbindperson.setName("护工1");
        unbindperson.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        unbindperson.setGender(1);
        unbindperson.setAge(20);
        unbindperson.setPhone("18000000000");
        unbindpersonList.add(unbindperson);

        PersonList person7 = new PersonList();
        person7.setEscorterId("91");
        person7.setName("护工2");
        person7.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        person7.setGender(0);
        person7.setAge(21);
        person7.setPhone("18000000001");
        unbindpersonList.add(person7);

        bean.setList(unbindpersonList);

        return (T) bean;
    }
}
