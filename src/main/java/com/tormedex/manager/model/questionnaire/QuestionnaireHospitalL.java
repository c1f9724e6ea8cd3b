/*
 * Hospital entry with an id, a name and two boolean flags; its string getters turn null into an
 * empty string. It extends the response base class, yet its build() does not call setSuccess,
 * unlike the other builders here, and it returns a fresh sample with both flags false.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class QuestionnaireHospitalL extends BaseResponse implements BaseModel {

    //医院id
    private String hospitalId;
    //医院名称
    private String hospitalName;
    //是否陪诊
    private boolean escortOpen;
    /**
     * Defaults to false, as boolean fields do, until setImmediatelyOpen is called.
     */
    private boolean  immediatelyOpen;


    public String getHospitalId() {
        return hospitalId==null?"":hospitalId;
    }

    public String getHospitalName() {
        return hospitalName==null?"":hospitalName;
    }

    /**
     * The two flags are independent of each other; the sample list in QuestionnaireHospitalB uses
     * all four combinations of them.
     */
    public boolean isEscortOpen() {
        return escortOpen;
    }

    public boolean isImmediatelyOpen() {
        return immediatelyOpen;
    }

    public void setEscortOpen(boolean escortOpen) {
        this.escortOpen = escortOpen;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setImmediatelyOpen(boolean immediatelyOpen) {
        this.immediatelyOpen = immediatelyOpen;
    }

    @Override
    public <T extends BaseModel> T build() {
        QuestionnaireHospitalL questionnaireHospitalL = new QuestionnaireHospitalL();
        questionnaireHospitalL.setHospitalId("001");
        questionnaireHospitalL.setHospitalName("华西");
        questionnaireHospitalL.setEscortOpen(false);
        questionnaireHospitalL.setImmediatelyOpen(false);
        return (T) questionnaireHospitalL;
    }
}
