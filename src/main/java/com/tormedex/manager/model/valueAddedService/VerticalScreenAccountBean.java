/*
 * Wraps a list of screen accounts and a protocol address from a response, with getters that
 * substitute an empty list or an empty string for null, and builds a two-account sample for
 * offline use.
 */
package com.tormedex.manager.model.valueAddedService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class VerticalScreenAccountBean extends BaseResponse implements BaseModel {
    private List<VerticalScreenAccountList> list;
    private String protocolUrl;
    @Override
    public <T extends BaseModel> T build(){
        VerticalScreenAccountBean testBean = new VerticalScreenAccountBean();
        testBean.setSuccess(true);
        testBean.setProtocolUrl("https://www.baidu.com/");
        List<VerticalScreenAccountList> list1 = new ArrayList<>();
        VerticalScreenAccountList bean1 = new VerticalScreenAccountList();
        bean1.setAccountId("01");
        bean1.setAccount("0001");
        bean1.setName("立式屏");
        bean1.setHospitalName("成都第三人民医院");
        bean1.setHospitalId("111");
        bean1.setDeadline(1678346244000L);
        bean1.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        bean1.setAdsUrl("https://media.w3.org/2010/05/sintel/trailer.mp4,https://upload-images.jianshu.io/upload_images/5809200-03bbbd715c24750e.jpg,http://www.w3school.com.cn/example/html5/mov_bbb.mp4,https://www.w3schools.com/html/movie.mp4,http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        list1.add(bean1);

        VerticalScreenAccountList bean2 = new VerticalScreenAccountList();
        bean2.setAccountId("02");
        bean2.setAccount("0002");
        bean2.setName("大屏");
        bean2.setHospitalId("222");
        bean2.setDeadline(ClockTimer.getInstance().getTime() - 336699L);
        list1.add(bean2);
        testBean.setList(list1);
        return (T) testBean;
    }

    public List<VerticalScreenAccountList> getList() {
        // A fresh empty list is returned on null, so callers can iterate without checks but must
        // call setList to store changes.
        if(list==null)
            return new ArrayList<>();
        return list;
    }

    public String getProtocolUrl() {
        // Null becomes an empty string so callers can test isEmpty instead of null.
        if(protocolUrl==null)
            return "";
        return protocolUrl;
    }

    public void setList(List<VerticalScreenAccountList> list) {
        this.list = list;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
