/*
 * Groups templates under one scene text; it is Serializable but not a BaseModel, so it has no
 * build(). The scene getter maps null to an empty string, and the list getter to a fresh ArrayList
 * that is not stored, so additions to it are lost.
 */
package com.tormedex.manager.model.material;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialList implements Serializable {

    private String materialScene;            //  场景
    private List<TemplateList> templateList; //  模板列表

    public String getMaterialScene() {
        if (materialScene == null){
            return "";
        }
        return materialScene;
    }

    public List<TemplateList> getTemplateList() {
        if (templateList == null){
            return new ArrayList<>();
        }
        return templateList;
    }

    public void setMaterialScene(String materialScene) {
        this.materialScene = materialScene;
    }

    public void setTemplateList(List<TemplateList> templateList) {
        this.templateList = templateList;
    }
}
