/*
 * Response holding a list of Nur entries plus hospital-level figures: a float good-evaluation
 * rate, a judge count and a count of nurses outside the hospital. Apart from plain accessors, the
 * class implements BaseModel.build, which creates a separate NursRes, marks it successful, and
 * fills it with five Nur entries, an insurance package list on the third entry, and fixed counts.
 * The receiver of build is left unchanged; the populated object is the return value.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NursRes extends BaseResponse implements BaseModel {
    /**
     * Package-private and may be null; read it through getNurs, which substitutes an empty list.
     */
    List<Nur> nurs;
    private float hospitalGoodEvaluationRate;

    public float getHospitalGoodEvaluationRate() {
        return hospitalGoodEvaluationRate;
    }

    public void setHospitalGoodEvaluationRate(float hospitalGoodEvaluationRate) {
        this.hospitalGoodEvaluationRate = hospitalGoodEvaluationRate;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    private int judgeNum;
    private int noHospitalNurseCount;

    public int getNoHospitalNurseCount() {
        return noHospitalNurseCount;
    }

    public void setNoHospitalNurseCount(int noHospitalNurseCount) {
        this.noHospitalNurseCount = noHospitalNurseCount;
    }

    /**
     * When nurs is null, each call returns a fresh empty ArrayList that is not stored, so elements
     * added to it are lost; call setNurs to attach a list that persists.
     */
    public List<Nur> getNurs() {
        return nurs == null ? new ArrayList<>() : nurs;
    }

    public void setNurs(List<Nur> nurs) {
        this.nurs = nurs;
    }

    @Override
    public <T extends BaseModel> T build() {
        NursRes res = new NursRes();
        res.setSuccess(true);
        // Set separately from the list built below; nothing here derives it from the number of
        // entries added.
        res.setNoHospitalNurseCount(10);
        List<Nur> nurses = new ArrayList<>();
        // Each entry starts from ModelUtils.buildModel, and only the fields set after it are
        // overwritten; anything not set keeps the value buildModel gave it, e.g. the third entry
        // never calls setBindWeixin or setVerify.
        Nur nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("11");
        nurse.setLevel(1);
        nurse.setGender(1);
        nurse.setName("张小明发");
        nurse.setBindWeixin(true);
        nurse.setAvater("https://img-blog.csdnimg.cn/20190323161535761.png");
        nurse.setCityId("1");
        nurse.setIdCardNum("51010519790319714X");
        nurse.setBusy(true);
        nurse.setCert(true);
        nurse.setHasContract(true);
        nurse.setState(1);
        nurse.setDue(true);
        nurses.add(nurse);
        nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("22");
        nurse.setLevel(2);
        nurse.setGender(2);
        nurse.setName("张小明发发");
        nurse.setBindWeixin(false);
        nurse.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        nurse.setCityId("2");
        nurse.setIdCardNum("510105197909106149");
        nurse.setBusy(true);
        nurse.setCert(false);
        nurse.setVerify(true);
        nurse.setState(1);
        nurse.setDue(false);
        nurses.add(nurse);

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
        nurse.setState(2);
        nurse.setDue(false);
        // Only the third entry gets an insurance list: three packages that share mealId "e123" and
        // differ in name and state (3, 2, 1), added in that order and attached with setInsureList.
        List<InsurancePackageList> insurancePackageLists=new ArrayList<>();
        InsurancePackageList insurancePackageList=new InsurancePackageList();
        insurancePackageList.setMealId("e123");
        insurancePackageList.setMealName("护工标准版");
        insurancePackageList.setState(3);
        insurancePackageLists.add(insurancePackageList);

        InsurancePackageList insurancePackageList1=new InsurancePackageList();
        insurancePackageList1.setMealId("e123");
        insurancePackageList1.setMealName("护工豪华版");
        insurancePackageList1.setState(2);
        insurancePackageLists.add(insurancePackageList1);

        InsurancePackageList insurancePackageList2=new InsurancePackageList();
        insurancePackageList2.setMealId("e123");
        insurancePackageList2.setMealName("护工经典版");
        insurancePackageList2.setState(1);
        insurancePackageLists.add(insurancePackageList2);
        nurse.setInsureList(insurancePackageLists);
        nurses.add(nurse);

        nurse = ModelUtils.buildModel(Nur.class);
        // The fourth and fifth entries reuse cId "22" from the second entry, and the two differ
        // from each other only in name and state (2 and 4).
        nurse.setcId("22");
        nurse.setLevel(2);
        nurse.setGender(2);
        nurse.setName("张三");
        nurse.setBindWeixin(false);
        nurse.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        nurse.setCityId("2");
        nurse.setIdCardNum("2222222222");
        nurse.setBusy(true);
        nurse.setCert(false);
        nurse.setVerify(true);
        nurse.setState(2);
        nurse.setDue(false);
        nurses.add(nurse);

        nurse = ModelUtils.buildModel(Nur.class);
        nurse.setcId("22");
        nurse.setLevel(2);
        nurse.setGender(2);
        nurse.setName("李四");
        nurse.setBindWeixin(false);
        nurse.setAvater("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        nurse.setCityId("2");
        nurse.setIdCardNum("2222222222");
        nurse.setBusy(true);
        nurse.setCert(false);
        nurse.setVerify(true);
        nurse.setState(4);
        nurse.setDue(false);
        nurses.add(nurse);
        res.setNurs(nurses);
        // The int literal 45 widens to 45.0f for the float field.
        res.setHospitalGoodEvaluationRate(45);
        res.setJudgeNum(789);
        return (T) res;
    }

}
