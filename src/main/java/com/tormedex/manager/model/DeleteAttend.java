package com.tormedex.manager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attendance records of one group to delete: the group's id and the start times of its
 * checked records.
 */
public class DeleteAttend implements Serializable {
    private String cId;
    private List<Long> time = new ArrayList<>();

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public List<Long> getTime() {
        return time;
    }

    public void setTime(List<Long> time) {
        this.time = time;
    }
}
