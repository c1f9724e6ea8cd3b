/*
 * Wraps a list of WeChatLoginList accounts in a Serializable BaseResponse. build() returns a
 * successful instance with one account whose head URL, name, tel and company are filled in; its
 * accountId and account stay null and so read as "".
 */
package com.tormedex.manager.model.accounts;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录
 */
public class WeChatLoginBean extends BaseResponse implements BaseModel,Serializable {

    private List<WeChatLoginList> list;

    public List<WeChatLoginList> getList() {
        // When the list is unset, each call returns a new empty list that is not kept, so getList
        // never returns null.
        return list == null?new ArrayList<>():list;
    }

    public void setList(List<WeChatLoginList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        WeChatLoginBean bean = new WeChatLoginBean();
        bean.setSuccess(true);

        List<WeChatLoginList> list = new ArrayList<>();

        WeChatLoginList list1 = new WeChatLoginList();
        list1.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setName("测试用户");
        list1.setTel("13800000000");
        list1.setCompanyName("示例机构");
        list.add(list1);

        bean.setList(list);

        return (T)bean;
    }
}
