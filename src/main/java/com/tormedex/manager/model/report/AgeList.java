/*
 * Holds one labelled count with a percentage; it is used as a list entry by the other report beans
 * here and also stands alone as a response. Its build method returns a filled sample instance.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AgeList extends BaseResponse implements BaseModel {
    private String label;
    private String name;
    private int num;
    private float percent;

    @Override
    public <T extends BaseModel> T build() {
        AgeList bean = new AgeList();
        bean.setLabel("30岁以下");
        bean.setNum(1200);
        bean.setPercent(45);
        bean.setName("洗头");
        return (T) bean;
    }

    /**
     * A null label or name reads back as an empty string, so callers never get null; num and
     * percent stay zero until set.
     */
    public String getLabel() {
        return label==null?"":label;
    }

    public String getName() {
        return name==null?"":name;
    }

    public int getNum() {
        return num;
    }

    public float getPercent() {
        return percent;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
