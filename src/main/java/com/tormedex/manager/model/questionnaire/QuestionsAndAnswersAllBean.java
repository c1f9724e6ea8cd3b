/*
 * Carries a set of free-text replies (ReplyBean) plus two counters, dataSize and rollCount, as a
 * BaseResponse that is also a BaseModel. build() returns a new instance with two replies, the
 * first named after the current session user's nickname. getList returns a new empty list when
 * none is set.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.application.SessionManager;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAndAnswersAllBean extends BaseResponse implements BaseModel {
    private List<ReplyBean> list;
    /**
     * Both counters are plain values from the caller or build(). Nothing here derives them from
     * the list: build() stores two replies but sets dataSize to 35.
     */
    private int dataSize;
    private int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        QuestionsAndAnswersAllBean build = new QuestionsAndAnswersAllBean();
        build.setSuccess(true);
        build.setRollCount(2);
        build.setDataSize(35);

        List<ReplyBean> list = new ArrayList<>();
        ReplyBean build1 = new ReplyBean();
        // build() needs SessionManager to have a current user, since the first reply takes that
        // user's nickname.
        build1.setNickName(SessionManager.getInstance().getUser().getNickname());
        // An empty head URL reads the same as an unset one, because ReplyBean's getter also
        // returns "" for null.
        build1.setHeadUrl("");
        build1.setBlankAnswer("发生过还是让咖啡馆和任何人,发生过还是让咖啡馆和任何人发生过还是让咖啡馆和任何人发生过还是让咖啡馆和任何人发生过还是让咖啡馆和任何人发生过还是让咖啡馆和任何人");
        build1.setCreateDate(1585558696000L);
        list.add(build1);

        ReplyBean build2 = new ReplyBean();
        build2.setNickName("隔热");
        build2.setHeadUrl("");
        build2.setBlankAnswer("荒古手套合同如火如荼会突然");
        build2.setCreateDate(1585558696000L);
        list.add(build2);

        build.setList(list);
        return (T) build;
    }

    public int getDataSize() {
        return dataSize;
    }

    public List<ReplyBean> getList() {
        // A null list yields a new empty list on each call, so items added to the result are not
        // kept.
        return list==null?new ArrayList<>():list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setList(List<ReplyBean> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
