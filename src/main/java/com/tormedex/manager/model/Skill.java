/*
 * Describes a skill entry by name, cId and int type, plus isCheck and isEnd flags that only the
 * setters change. build() returns a fixed skill with cId, name and type set.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Skill implements BaseModel {
    String name;
    String cId;
    int type;
    boolean isCheck;
    boolean isEnd;

    @Override
    public <T extends BaseModel> T build() {
        Skill skill = new Skill();
        skill.setcId("JN012");
        skill.setName("XX技能");
        skill.setType(1);
        return (T) skill;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getcId() {
        return cId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * The parameter is called chose but it writes isCheck, which isCheck() reads.
     */
    public void setCheck(boolean chose) {
        this.isCheck = chose;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
