/*
 * Describes one entry of a rules table: a name, a link and a flag marking the entry as a title
 * row; the getters return an empty string for a null name or url.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 规则表中的数据
 */
public class InsuringAgreementList extends BaseResponse implements BaseModel {
    private String name;
    private String url;
    private boolean isTitle;

    @Override
    public <T extends BaseModel> T build() {
        InsuringAgreementList bean=new InsuringAgreementList();
        bean.setName("我是协议名称");
        bean.setUrl("https://www.baidu.com/");
        return (T) bean;
    }

    public String getName() {
        if (this.name==null){
            return "";
        }
        return name;
    }

    public String getUrl() {
        if (this.url==null){
            return "";
        }
        return url;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
