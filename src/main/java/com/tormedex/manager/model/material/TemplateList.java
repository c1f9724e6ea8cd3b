/*
 * Holds one template's code, file location and thumbnail location. Unlike the other models here
 * its getters return the fields as stored, so any of them can be null and callers must check
 * before use.
 */
package com.tormedex.manager.model.material;

import java.io.Serializable;

public class TemplateList implements Serializable {

    private String code;            //  模板编号
    private String templateUrl;     //  模板地址
    private String thumbnailUrl;    //  缩略图地址

    public String getCode() {
        return code;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
