/*
 * Wraps a list of PromoteList entries as a network response. build() returns a new bean marked
 * successful, holding two entries: business ids 01 and 02, commission rates 20 and 3, types 1 and
 * 2, and agented false and true.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PromoteBean extends BaseResponse implements BaseModel {
    private List<PromoteList> list;

    /**
     * Creates a fresh bean and leaves the receiver untouched; the list is built in full before
     * setList stores it. The unchecked cast to T fails at the caller if the result is bound to
     * another BaseModel type.
     */
    @Override
    public <T extends BaseModel> T build() {
        PromoteBean promoteBean = new PromoteBean();
        List<PromoteList> promoteLists = new ArrayList<>();
        PromoteList promoteList = new PromoteList();
        promoteList.setBusinessId("01");
        promoteList.setCommissionRate(20);
        promoteList.setCover("http://192.168.0.123:3000/cc.png");
        promoteList.setDescription("出院、转院护送。");
        promoteList.setTitle("就医转运");
        promoteList.setType(1);
        promoteList.setAgented(false);
        promoteList.setPrompt("就医转运主要负责病患的出院、\n转院接送服务，每推广交易成功\n一笔订单您将获得3%的佣金，\n是否推广？");
        promoteLists.add(promoteList);
        PromoteList promoteList2 = new PromoteList();
        promoteList2.setBusinessId("02");
        promoteList2.setCommissionRate(3);
        promoteList2.setCover("http://192.168.0.123:3000/cc.png");
        promoteList2.setDescription("我是测试的介绍");
        promoteList2.setTitle("我是标题");
        promoteList2.setType(2);
        promoteList2.setAgented(true);
        promoteList2.setPrompt("就医转运主要负责病患的出院、\n转院接送服务，每推广交易成功\n一笔订单您将获得3%的佣金，\n是否推广？");
        promoteLists.add(promoteList2);
        promoteBean.setList(promoteLists);
        promoteBean.setSuccess(true);
        return (T) promoteBean;
    }

    /**
     * Returns the stored list as is, so it is null when nothing was set, unlike
     * ProjectTaskBean.getList(). Callers must check for null before iterating.
     */
    public List<PromoteList> getList() {
        return list;
    }

    public void setList(List<PromoteList> list) {
        this.list = list;
    }
}
