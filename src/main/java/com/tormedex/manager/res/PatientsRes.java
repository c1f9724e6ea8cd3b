/*
 * Response with a list of Patient and a roll count; build returns a separate successful instance
 * holding two buildModel patients whose setGander values are 1 and 0, with rollCount 2.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.Patient;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PatientsRes extends BaseResponse implements BaseModel {
    List<Patient> patients;
    int rollCount;

    /**
     * A null field is returned as a new empty list on each call; the field stays null until
     * setPatients runs.
     */
    public List<Patient> getPatients() {
        return patients == null ? new ArrayList<>() : patients;
    }

    public void setPatients(List<Patient> patients) {
        this.patients = patients;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        PatientsRes res = new PatientsRes();
        res.setSuccess(true);
        List<Patient> patients = new ArrayList<>();
        Patient patient = ModelUtils.buildModel(Patient.class);
        // Only setGander is overwritten; every other field comes from buildModel.
        patient.setGander(1);
        patients.add(patient);
        patient = ModelUtils.buildModel(Patient.class);
        patient.setGander(0);
        patients.add(patient);
        res.setPatients(patients);
        res.setRollCount(2);
        return (T) res;
    }
}
