/*
 * Carries a list of phone-number head strings in a BaseResponse; build() returns a successful
 * instance whose list holds the single entry "189".
 */
package com.tormedex.manager.model.accounts;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号特殊头
 */
public class PhoneNumber extends BaseResponse implements BaseModel {

    private List<String> headList;

    public List<String> getHeadList() {
        // A null list yields a new empty list on each call, and that list is not stored in the
        // bean.
        return headList == null?new ArrayList<>():headList;
    }

    public void setHeadList(List<String> headList) {
        this.headList = headList;
    }

    @Override
    public <T extends BaseModel> T build() {
        PhoneNumber bean = new PhoneNumber();
        bean.setSuccess(true);
        List<String> arr = new ArrayList<>();
        arr.add("189");
        bean.setHeadList(arr);

        return  (T) bean;
    }
}
