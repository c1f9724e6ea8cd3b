/*
 * Response holding a list of Diary objects and a rollCount int. build() returns a successful
 * instance with five diaries, each a separate object from ModelUtils.buildModel, and rollCount 1.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class DiariesRes extends BaseResponse implements BaseModel {
    List<Diary> diaries;
    int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        DiariesRes res = new DiariesRes();
        res.setSuccess(true);
        List<Diary> diaries = new ArrayList<>();

        // Each call builds a distinct Diary, unlike reusing one instance, so changing one entry
        // does not affect the others.
        diaries.add(ModelUtils.buildModel(Diary.class));
        diaries.add(ModelUtils.buildModel(Diary.class));
        diaries.add(ModelUtils.buildModel(Diary.class));
        diaries.add(ModelUtils.buildModel(Diary.class));
        diaries.add(ModelUtils.buildModel(Diary.class));

        res.setDiaries(diaries);
        res.setRollCount(1);
        return (T) res;
    }

    public List<Diary> getDiaries() {
        // When the list is null this returns a new empty list on each call, so anything added to
        // it is not kept.
        return diaries == null ? new ArrayList<>() : diaries;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setDiaries(List<Diary> diaries) {
        this.diaries = diaries;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
