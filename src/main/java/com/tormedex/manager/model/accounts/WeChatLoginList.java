/*
 * One login account entry (head image URL, name, phone, company, account id and account) that
 * implements Serializable. Every getter turns a null field into "", so callers need no null
 * checks. build() returns a new instance with four fields filled in and accountId and account left
 * unset.
 */
package com.tormedex.manager.model.accounts;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;

/**
 * 账号登录
 */
public class WeChatLoginList extends BaseResponse implements BaseModel,Serializable {

    private String headUrl;
    private String name;
    private String tel;
    private String companyName;
    /**
     * Not set by build(), so getAccountId reads "" on a built instance.
     */
    private String accountId;//账号ID
    private String account;//账号

    public String getHeadUrl() {
        return headUrl == null ? "":headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name == null ? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel == null ? "":tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompanyName() {
        return companyName == null ? "":companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAccountId() {
        return accountId == null ? "":accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account == null ? "":account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Unlike WeChatLoginBean.build(), this does not call setSuccess, so the success flag keeps
        // whatever BaseResponse starts with.
        WeChatLoginList bean = new WeChatLoginList();
        bean.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        bean.setName("测试用户");
        bean.setTel("13800000000");
        bean.setCompanyName("示例机构");
        return (T) bean;
    }
}
