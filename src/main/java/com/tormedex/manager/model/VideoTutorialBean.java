/*
 * Response model that carries a list of tutorial entries on top of BaseResponse. build returns a
 * new sample with success set to true and five VideoTutorialList entries whose codes run from "1"
 * to "5" in list order. getList never returns null, and setList stores the list reference it is
 * given.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTutorialBean extends BaseResponse implements BaseModel {

    /**
     * Null until setList is called. Until then, getList hands out a new empty list each time, so
     * elements added to that result are lost.
     */
    private List<VideoTutorialList> list;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        VideoTutorialBean videoTutorialBean = new VideoTutorialBean();
        videoTutorialBean.setSuccess(true);
        List<VideoTutorialList> videoTutorialLists = new ArrayList<>();
        // Each entry is a separate instance. Reusing one object would make every list slot share
        // the last values set on it.
        VideoTutorialList videoTutorialList = new VideoTutorialList();
        videoTutorialList.setCode("1");
        videoTutorialList.setName("第一页");
        videoTutorialList.setFileUrl("http://videos.example/tutorial.mp4");
        videoTutorialLists.add(videoTutorialList);
        VideoTutorialList videoTutorialList1 = new VideoTutorialList();
        videoTutorialList1.setCode("2");
        videoTutorialList1.setName("第二页");
        videoTutorialList1.setFileUrl("http://videos.example/tutorial.mp4");
        videoTutorialLists.add(videoTutorialList1);
        VideoTutorialList videoTutorialList2 = new VideoTutorialList();
        videoTutorialList2.setCode("3");
        videoTutorialList2.setName("第三页");
        videoTutorialList2.setFileUrl("http://videos.example/tutorial.mp4");
        videoTutorialLists.add(videoTutorialList2);
        VideoTutorialList videoTutorialList3 = new VideoTutorialList();
        videoTutorialList3.setCode("4");
        videoTutorialList3.setName("第四页");
        videoTutorialList3.setFileUrl("http://videos.example/tutorial.mp4");
        videoTutorialLists.add(videoTutorialList3);
        VideoTutorialList videoTutorialList4 = new VideoTutorialList();
        videoTutorialList4.setCode("5");
        videoTutorialList4.setName("第五页");
        videoTutorialList4.setFileUrl("https://files.example/records/record.pdf");
        videoTutorialLists.add(videoTutorialList4);
        videoTutorialBean.setList(videoTutorialLists);
        // This cast is unchecked. The runtime type is always VideoTutorialBean, so a caller that
        // binds T to another type fails at its own assignment.
        return (T) videoTutorialBean;
    }

    public List<VideoTutorialList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<VideoTutorialList> list) {
        this.list = list;
    }
}
