/*
 * Holds a summary with a total amount, count and num, plus two child lists: one of MealList and
 * one of SafeHospitalList. build() returns a new instance filled with fixed values for all of
 * them. The list getters never return null; a null field yields a fresh empty ArrayList that is
 * not stored, so items added to it are lost unless setHospitalList or setMealList is called.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InsuranceStatistic extends BaseResponse implements BaseModel {
    private float amount;
    private int count;
    private List<SafeHospitalList> hospitalList;
    private List<MealList> mealList;
    private int num;

    @Override
    public <T extends BaseModel> T build() {
        InsuranceStatistic bean=new InsuranceStatistic();
        bean.setSuccess(true);
        bean.setAmount(6565);
        bean.setNum(54);
        bean.setCount(445);
        List<MealList> mealLists=new ArrayList<>();
        // list is reassigned to a new MealList before each fill, so the three entries are distinct
        // objects.
        MealList list=new MealList();
        list.setSafeMealName("护工标准版");
        list.setAmount(220);
        list.setNum(22);
        list.setCount(12);
        mealLists.add(list);
        list=new MealList();
        list.setSafeMealName("护工高级版");
        list.setAmount(221);
        list.setNum(10);
        list.setCount(13);
        mealLists.add(list);
        list=new MealList();
        list.setSafeMealName("护工豪华版");
        list.setAmount(222);
        list.setNum(22);
        list.setCount(14);
        mealLists.add(list);
        List<SafeHospitalList> hospitalLists=new ArrayList<>();
        SafeHospitalList hospitalList=new SafeHospitalList();
        hospitalList.setLogoUrl("https://upload-images.jianshu.io/upload_images/" +
                "5809200-736bc3917fe92142.jpg?imageMogr2/auto-orient/strip%7C" +
                "imageView2/2/w/1240");
        hospitalList.setHospitalId("001");
        hospitalList.setHospitalName("长江医院");
        hospitalList.setNum(4565);
        hospitalList.setSafingNum(555);
        // The same SafeHospitalList instance is added six times, so the list has six entries that
        // share state and a setter called on one changes all six; its percentage is never set and
        // stays 0.0.
        hospitalLists.add(hospitalList);
        hospitalLists.add(hospitalList);
        hospitalLists.add(hospitalList);
        hospitalLists.add(hospitalList);
        hospitalLists.add(hospitalList);
        hospitalLists.add(hospitalList);
        bean.setMealList(mealLists);
        bean.setHospitalList(hospitalLists);
        return (T) bean;
    }

    public float getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public List<SafeHospitalList> getHospitalList() {
        if (this.hospitalList==null){
            return new ArrayList<>();
        }
        return hospitalList;
    }

    public List<MealList> getMealList() {
        if (this.mealList==null){
            return new ArrayList<>();
        }
        return mealList;
    }

    public int getNum() {
        return num;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHospitalList(List<SafeHospitalList> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public void setMealList(List<MealList> mealList) {
        this.mealList = mealList;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
