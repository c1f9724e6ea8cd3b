/*
 * Carries a personnel report on escorters: headcounts by sex and job status, evaluation and
 * complaint rates, average age and work years, and counts grouped into age bands, work-year bands
 * and education levels. build() returns a separate sample instance with fixed values and the
 * success flag set. The rest of the class is plain getters and setters with no checks and no
 * derived values.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class PersonnelStatementBean extends BaseResponse implements BaseModel {

    /**
     * Headcounts are independent: in the sample, 500 male plus 665 female gives 1165 against a
     * total of 1500, and nothing here reconciles them.
     */
    private int totalEscorterNum;
    private int maleEscorterNum;
    private int femaleEscorterNum;
    private int waitingJobNum;
    /**
     * Rates and averages are stored exactly as passed, with no scaling or range check; the sample
     * sets 89 and 10.
     */
    private float goodEvaluationRate;
    private float complaintRate;
    private float avgAge;
    /**
     * Age-band counts use one field per band, and num6100 is the last band. Nothing ties their sum
     * to the total: the sample bands add up to 1314.
     */
    private int num0_30;
    private int num31_35;
    private int num36_40;
    private int num41_45;
    private int num46_50;
    private int num51_55;
    private int num56_60;
    private int num6100;
    private float avgWorkYear;
    /**
     * Work-year bands in the sample add up to 1770, which again is not tied to any total here.
     */
    private int workYear0_1;
    private int workYear1_2;
    private int workYear3_4;
    private int workYear5;
    /**
     * Education-level counts take six fields, and the sample values sum to 2932.
     */
    private int undergraduateNum;
    private int juniorCollegeNum;
    private int secondarySpecializedNum;
    private int highSchoolNum;
    private int juniorHighSchoolNum;
    private int primarySchoolNum;

    /**
     * Creates and returns a new instance rather than filling this one; because the cast is
     * unchecked, a mismatched T fails with ClassCastException at the caller's assignment.
     */
    @Override
    public <T extends BaseModel> T build() {
        PersonnelStatementBean fakeModel = new PersonnelStatementBean();
        // Marks the sample as a successful response for code that checks the BaseResponse flag.
        fakeModel.setSuccess(true);
        fakeModel.setTotalEscorterNum(1500);
        fakeModel.setMaleEscorterNum(500);
        fakeModel.setFemaleEscorterNum(665);
        fakeModel.setWaitingJobNum(150);

        fakeModel.setGoodEvaluationRate(89);
        fakeModel.setComplaintRate(10);

        // Integer literals passed to the float setters widen without loss, so getAvgAge then
        // returns 66.0.
        fakeModel.setAvgAge(66);

        fakeModel.setNum0_30(23);
        fakeModel.setNum31_35(45);
        fakeModel.setNum36_40(787);
        fakeModel.setNum41_45(98);
        fakeModel.setNum46_50(98);
        fakeModel.setNum51_55(98);
        fakeModel.setNum56_60(98);
        fakeModel.setNum6100(67);


        fakeModel.setAvgWorkYear(56);

        fakeModel.setWorkYear0_1(560);
        fakeModel.setWorkYear1_2(440);
        fakeModel.setWorkYear3_4(220);
        fakeModel.setWorkYear5(550);

        fakeModel.setUndergraduateNum(34);
        fakeModel.setJuniorCollegeNum(675);
        fakeModel.setSecondarySpecializedNum(345);
        fakeModel.setHighSchoolNum(234);
        fakeModel.setJuniorHighSchoolNum(657);

        fakeModel.setPrimarySchoolNum(987);


        return (T) fakeModel;
    }

    /**
     * Getters return the raw stored values, so an unset field reads as 0 or 0.0 and cannot be told
     * apart from a real zero.
     */
    public float getAvgAge() {
        return avgAge;
    }

    public float getAvgWorkYear() {
        return avgWorkYear;
    }

    public float getComplaintRate() {
        return complaintRate;
    }

    public int getFemaleEscorterNum() {
        return femaleEscorterNum;
    }

    public float getGoodEvaluationRate() {
        return goodEvaluationRate;
    }

    public int getHighSchoolNum() {
        return highSchoolNum;
    }

    public int getJuniorCollegeNum() {
        return juniorCollegeNum;
    }

    public int getJuniorHighSchoolNum() {
        return juniorHighSchoolNum;
    }

    public int getMaleEscorterNum() {
        return maleEscorterNum;
    }

    public int getNum0_30() {
        return num0_30;
    }

    public int getNum31_35() {
        return num31_35;
    }

    public int getNum36_40() {
        return num36_40;
    }

    public int getNum41_45() {
        return num41_45;
    }

    public int getNum46_50() {
        return num46_50;
    }

    public int getNum51_55() {
        return num51_55;
    }

    public int getNum56_60() {
        return num56_60;
    }

    public int getNum6100() {
        return num6100;
    }

    public int getPrimarySchoolNum() {
        return primarySchoolNum;
    }

    public int getSecondarySpecializedNum() {
        return secondarySpecializedNum;
    }

    public int getTotalEscorterNum() {
        return totalEscorterNum;
    }

    public int getUndergraduateNum() {
        return undergraduateNum;
    }

    public int getWaitingJobNum() {
        return waitingJobNum;
    }

    public int getWorkYear0_1() {
        return workYear0_1;
    }

    public int getWorkYear1_2() {
        return workYear1_2;
    }

    public int getWorkYear3_4() {
        return workYear3_4;
    }

    public int getWorkYear5() {
        return workYear5;
    }

    /**
     * Setters accept any value, including negatives, and overwrite the field without validation or
     * side effects on other fields.
     */
    public void setAvgAge(float avgAge) {
        this.avgAge = avgAge;
    }

    public void setAvgWorkYear(float avgWorkYear) {
        this.avgWorkYear = avgWorkYear;
    }

    public void setComplaintRate(float complaintRate) {
        this.complaintRate = complaintRate;
    }

    public void setFemaleEscorterNum(int femaleEscorterNum) {
        this.femaleEscorterNum = femaleEscorterNum;
    }

    public void setGoodEvaluationRate(float goodEvaluationRate) {
        this.goodEvaluationRate = goodEvaluationRate;
    }

    public void setHighSchoolNum(int highSchoolNum) {
        this.highSchoolNum = highSchoolNum;
    }

    public void setJuniorCollegeNum(int juniorCollegeNum) {
        this.juniorCollegeNum = juniorCollegeNum;
    }

    public void setJuniorHighSchoolNum(int juniorHighSchoolNum) {
        this.juniorHighSchoolNum = juniorHighSchoolNum;
    }

    public void setMaleEscorterNum(int maleEscorterNum) {
        this.maleEscorterNum = maleEscorterNum;
    }

    public void setNum0_30(int num0_30) {
        this.num0_30 = num0_30;
    }

    public void setNum31_35(int num31_35) {
        this.num31_35 = num31_35;
    }

    public void setNum36_40(int num36_40) {
        this.num36_40 = num36_40;
    }

    public void setNum41_45(int num41_45) {
        this.num41_45 = num41_45;
    }

    public void setNum46_50(int num46_50) {
        this.num46_50 = num46_50;
    }

    public void setNum51_55(int num51_55) {
        this.num51_55 = num51_55;
    }

    public void setNum56_60(int num56_60) {
        this.num56_60 = num56_60;
    }

    public void setNum6100(int num6100) {
        this.num6100 = num6100;
    }

    public void setPrimarySchoolNum(int primarySchoolNum) {
        this.primarySchoolNum = primarySchoolNum;
    }

    public void setSecondarySpecializedNum(int secondarySpecializedNum) {
        this.secondarySpecializedNum = secondarySpecializedNum;
    }

    /**
     * Setting the total does not adjust the male, female or waiting counts, and setting those does
     * not adjust the total.
     */
    public void setTotalEscorterNum(int totalEscorterNum) {
        this.totalEscorterNum = totalEscorterNum;
    }

    public void setUndergraduateNum(int undergraduateNum) {
        this.undergraduateNum = undergraduateNum;
    }

    public void setWaitingJobNum(int waitingJobNum) {
        this.waitingJobNum = waitingJobNum;
    }

    public void setWorkYear0_1(int workYear0_1) {
        this.workYear0_1 = workYear0_1;
    }

    public void setWorkYear1_2(int workYear1_2) {
        this.workYear1_2 = workYear1_2;
    }

    public void setWorkYear3_4(int workYear3_4) {
        this.workYear3_4 = workYear3_4;
    }

    public void setWorkYear5(int workYear5) {
        this.workYear5 = workYear5;
    }
}
