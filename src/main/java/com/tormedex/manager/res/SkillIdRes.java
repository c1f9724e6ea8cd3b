/*
 * Carries a string array of skill ids. build() fills it with three sample ids, and the getter
 * never returns null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class SkillIdRes  extends BaseResponse implements BaseModel {

    @Override
    public <T extends BaseModel> T build() {
        SkillIdRes skillIdRes=new SkillIdRes();
        skillIdRes.setSuccess(true);
        String[] skillId={"a001","a002","a003"};
        skillIdRes.setSkillId(skillId);
        return (T) skillIdRes;
    }

    String[] skillId;

    /**
     * A missing array becomes a new zero-length array, so loops over the result simply run zero
     * times.
     */
    public String[] getSkillId() {
        return skillId==null?new String[0]:skillId;
    }

    public void setSkillId(String[] skillId) {
        this.skillId = skillId;
    }
}
