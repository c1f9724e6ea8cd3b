/*
 * Wraps a list of Skill records in a response. build() produces five sample skills, and the getter
 * guards against a null list.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Skill;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillsRes extends BaseResponse implements BaseModel {

    /**
     * The types run 0, 1, 0, 0, 1. The first two skills only have their type set, while the last
     * three also get names and the ids a001 to a003, the same ids that SkillIdRes's sample
     * returns.
     */
    @Override
    public <T extends BaseModel> T build() {
        SkillsRes skillsRes=new SkillsRes();
        skillsRes.setSuccess(true);
        List<Skill> skills=new ArrayList<>();
        Skill skill= ModelUtils.buildModel(Skill.class);
        skill.setType(0);
        skills.add(skill);

        skill= ModelUtils.buildModel(Skill.class);
        skill.setType(1);
        skills.add(skill);

        skill= ModelUtils.buildModel(Skill.class);
        skill.setType(0);
        skill.setName("喂早饭");
        skill.setcId("a001");
        skills.add(skill);

        skill= ModelUtils.buildModel(Skill.class);
        skill.setType(0);
        skill.setName("翻身");
        skill.setcId("a002");
        skills.add(skill);

        skill= ModelUtils.buildModel(Skill.class);
        skill.setType(1);
        skill.setName("打胃管");
        skill.setcId("a003");
        skills.add(skill);
        skillsRes.setSkills(skills);

        return (T) skillsRes;
    }

    List<Skill> skills;

    /**
     * Returns a fresh, unstored empty list when the field is null.
     */
    public List<Skill> getSkills() {

        return skills==null?new ArrayList<>():skills;
    }

    public void setSkills(List<Skill> skills) {
        this.skills = skills;
    }
}
