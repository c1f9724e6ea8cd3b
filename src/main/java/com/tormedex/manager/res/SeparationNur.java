/*
 * Wraps a list of Nur records in a response. build() assembles three distinct sample records, and
 * the last of them carries a nested list of InsurancePackageList entries. The getter substitutes
 * an empty list when none was set.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class SeparationNur extends BaseResponse implements BaseModel {

    List<Nur> list;

    /**
     * The first two records are added as soon as they are filled in; the third is added only
     * later, after its insurance list is attached.
     */
    @Override
    public <T extends BaseModel> T build() {
        SeparationNur separationNur = new SeparationNur();
        separationNur.setSuccess(true);
        List<Nur> nurseList = new ArrayList<>();
        Nur nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("11");
        nurse.setLevel(1);
        nurse.setGender(1);
        nurse.setName("张小明发");
        nurse.setBindWeixin(false);
        nurse.setAvater("https://img-blog.csdnimg.cn/20190323161535761.png");
        nurse.setCityId("1");
        nurse.setIdCardNum("1111111111");
        nurse.setBusy(true);
        nurse.setCert(true);
        nurseList.add(nurse);

        // The same variable is reassigned to a fresh buildModel result, so the record already
        // added to the list is left unchanged.
        nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("22");
        nurse.setLevel(2);
        nurse.setGender(2);
        nurse.setName("张小明发发");
        nurse.setBindWeixin(false);
        nurse.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        nurse.setCityId("2");
        nurse.setIdCardNum("2222222222");
        nurse.setBusy(true);
        nurse.setCert(false);
        nurse.setVerify(true);
        nurseList.add(nurse);
        // This record never calls setBindWeixin or setVerify, so those keep whatever values
        // buildModel gave it.
        nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("33");
        nurse.setLevel(3);
        nurse.setGender(1);
        nurse.setName("王小明");
        nurse.setAvater("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        nurse.setCityId("3");
        nurse.setIdCardNum("3333333333");
        nurse.setBusy(false);
        nurse.setCert(false);

        // All three packages share the same mealId and differ only in name and in state, which
        // runs 3, 2, 1 in list order.
        List<InsurancePackageList> insureList = new ArrayList<>();
        InsurancePackageList insurancePackageList = new InsurancePackageList();
        insurancePackageList.setMealId("e123");
        insurancePackageList.setMealName("护工标准版");
        insurancePackageList.setState(3);
        insureList.add(insurancePackageList);

        insurancePackageList = new InsurancePackageList();
        insurancePackageList.setMealId("e123");
        insurancePackageList.setMealName("护工豪华版");
        insurancePackageList.setState(2);
        insureList.add(insurancePackageList);
        insurancePackageList = new InsurancePackageList();
        insurancePackageList.setMealId("e123");
        insurancePackageList.setMealName("护工经典版");
        insurancePackageList.setState(1);
        insureList.add(insurancePackageList);
        nurse.setInsureList(insureList);


        // The same third record is appended six times, so the list has eight entries and its last
        // six are one shared object; changing any of those six changes all of them.
        nurseList.add(nurse);
        nurseList.add(nurse);
        nurseList.add(nurse);
        nurseList.add(nurse);
        nurseList.add(nurse);
        nurseList.add(nurse);
        separationNur.setList(nurseList);

        return (T) separationNur;
    }

    /**
     * An unset list yields a new empty list that is not stored, so additions to it are not kept.
     */
    public List<Nur> getList() {

        return list==null?new ArrayList<>():list;
    }

    public void setList(List<Nur> list) {
        this.list = list;
    }
}
