/*
 * Holds service-quality figures: a frequency, five int fields ending in C, five matching fields
 * ending in L, and a long serviceTime. build() returns a sample with success set and fixed
 * numbers, except for the time, which is taken from the clock.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ServiceQualityRes extends BaseResponse implements BaseModel {

    /**
     * The sample sets the C fields to values from 2 to 100 and the L fields to 0, 1 or 2, each
     * paired by the same prefix (skill, security, service, ceremony, discipline).
     */
    @Override
    public <T extends BaseModel> T build() {
        ServiceQualityRes serviceQualityRes=new ServiceQualityRes();
        serviceQualityRes.setSuccess(true);
        serviceQualityRes.setFrequency(500);
        serviceQualityRes.setCeremonyC(10);
        serviceQualityRes.setDisciplineC(2);
        serviceQualityRes.setSecurityC(13);
        // System.currentTimeMillis() gives epoch milliseconds, so two samples built at different
        // moments differ in this field.
        serviceQualityRes.setServiceTime(System.currentTimeMillis());
        serviceQualityRes.setServiceC(59);
        serviceQualityRes.setSkillC(100);
        serviceQualityRes.setServiceL(0);
        serviceQualityRes.setCeremonyL(1);
        serviceQualityRes.setSkillL(2);
        serviceQualityRes.setSecurityL(0);
        serviceQualityRes.setDisciplineL(1);
        return (T) serviceQualityRes;
    }

    /**
     * Every figure is a plain int with no default handling, so an unset field reads as 0.
     */
    int frequency;
    int skillC;
    int securityC;
    int serviceC;
    int ceremonyC;
    int disciplineC;
    int skillL;
    int securityL;
    int serviceL;
    int ceremonyL;
    int disciplineL;
    long serviceTime;


    public int getFrequency() {
        return frequency;
    }

    public int getSkillC() {
        return skillC;
    }

    public int getSecurityC() {
        return securityC;
    }

    public int getServiceC() {
        return serviceC;
    }

    public int getCeremonyC() {
        return ceremonyC;
    }

    public int getDisciplineC() {
        return disciplineC;
    }

    public int getSkillL() {
        return skillL;
    }

    public int getSecurityL() {
        return securityL;
    }

    public int getServiceL() {
        return serviceL;
    }

    public int getCeremonyL() {
        return ceremonyL;
    }

    public int getDisciplineL() {
        return disciplineL;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setSkillC(int skillC) {
        this.skillC = skillC;
    }

    public void setSecurityC(int securityC) {
        this.securityC = securityC;
    }

    public void setServiceC(int serviceC) {
        this.serviceC = serviceC;
    }

    public void setCeremonyC(int ceremonyC) {
        this.ceremonyC = ceremonyC;
    }

    public void setDisciplineC(int disciplineC) {
        this.disciplineC = disciplineC;
    }

    public void setSkillL(int skillL) {
        this.skillL = skillL;
    }

    public void setSecurityL(int securityL) {
        this.securityL = securityL;
    }

    public void setServiceL(int serviceL) {
        this.serviceL = serviceL;
    }

    public void setCeremonyL(int ceremonyL) {
        this.ceremonyL = ceremonyL;
    }

    public void setDisciplineL(int disciplineL) {
        this.disciplineL = disciplineL;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
