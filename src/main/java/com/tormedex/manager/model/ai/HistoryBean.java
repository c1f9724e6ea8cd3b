/*
 * Response holding a list of HistoryList entries. build() returns a sample marked successful with
 * two entries stamped with the current time, each pointing at a JSON file URL and leaving
 * historyId unset.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryBean extends BaseResponse implements BaseModel {
    private List<HistoryList> list;

    public List<HistoryList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<HistoryList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        HistoryBean bean = new HistoryBean();
        bean.setSuccess(true);
        List<HistoryList> list = new ArrayList<>();
        HistoryList item = new HistoryList();
        item.setTime(System.currentTimeMillis());
        item.setTitle("测试1");
        item.setUrl("http://files.example/D86AF238-939E-408A-9937-CB1A950A081C/Documents/AD50D3D6-F998-4163-B017-FDAD6DA15C18.json");
        list.add(item);
        // The bean holds the list by reference, so item2, added after this call, still shows up in
        // the bean.
        bean.setList(list);
        HistoryList item2 = new HistoryList();
        item2.setTime(System.currentTimeMillis());
        item2.setTitle("查看小明的报告");
        item2.setUrl("http://files.example/2025-04-09/f123dfd4-904c-4721-883a-6f9666f15937.json");
        list.add(item2);
        bean.setList(list);
        return (T) bean;
    }
}
