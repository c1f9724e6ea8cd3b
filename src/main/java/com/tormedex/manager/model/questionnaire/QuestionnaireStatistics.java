/*
 * Holds the aggregated results of one questionnaire: its title, counts, creation time, target text
 * and one StatisticsList entry per question, as a BaseResponse that is also a BaseModel. build()
 * creates a new instance from fixed literals. It holds two blank-type questions with free-text
 * answers, one single-choice question and one multiple-choice question, each choice question
 * carrying SelectAnswers rows. The getters for title, target and list return an empty string or a
 * new empty list in place of null, so callers can read them without null checks.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireStatistics  extends BaseResponse implements BaseModel  {

    private String title;

    private int recoveries;//当前回收问卷总数

    private long createDate;//问卷创建时间

    private int scanCount;//浏览次数

    private String target;//问卷调查的目标用户

    /**
     * One entry per question. It stays null until setList is called, and getList hides that.
     */
    private List<StatisticsList> list;

    @Override
    public <T extends BaseModel> T build() {
        QuestionnaireStatistics build = new QuestionnaireStatistics();
        build.setSuccess(true);
        build.setTitle("火热和任何");
        build.setRecoveries(15);
        // Creation time is a fixed 336600 below the current ClockTimer reading, in the same units
        // as getTime().
        build.setCreateDate(ClockTimer.getInstance().getTime() - 336600);
        build.setScanCount(456);
        build.setTarget("三个人他个人热氧化二哈任何人爱人干哈让更多人还是挺哈尔爱的人啶如果");

        List<StatisticsList> list = new ArrayList<>();
        StatisticsList build1 = new StatisticsList();
        build1.setCid("01");
        build1.setBlankAnswers(new String[]{"让嘎然","argra","提意见认为","然后去额","thrsh","grgarg","过热换个","fhgdrgraeg","drgregrea"});
        build1.setQuestion("隔热隔热啊热");
        // setType also derives the adapter item type, so "BLANK" gives this entry TYPE_BLANK.
        build1.setType("BLANK");
        build1.setSerialNumber(1);
        list.add(build1);

        StatisticsList build2 = new StatisticsList();
        build2.setCid("02");
        build2.setBlankAnswers(new String[]{"热歌人","让Greg","安徽人特惠","是天经地义就会有","投放计划任务"});
        build2.setQuestion("是否进入天津华润人他会突然后天失调人");
        build2.setType("BLANK");
        build2.setSerialNumber(2);
        list.add(build2);

        StatisticsList build3 = new StatisticsList();
        build3.setCid("03");
        build3.setQuestion("会弹吉他人生如同问题问我try");
        // "SINGLE" maps to TYPE_SINGLE_MULTIPLE, so choice questions share one item type and
        // differ only in getType().
        build3.setType("SINGLE");
        build3.setSerialNumber(3);
        // Choice questions keep their results in selectAnswers and leave blankAnswers null, which
        // StatisticsList's getter turns into an empty array. Blank questions do the reverse.
        List<SelectAnswers> selectAnswers = new ArrayList<>();
        SelectAnswers answers = new SelectAnswers();
        answers.setOption("是");
        // percent and peoples are set separately, and nothing here derives one from the other.
        answers.setPercent(0.15f);
        answers.setPeoples(10);
        selectAnswers.add(answers);
        SelectAnswers answers1 = new SelectAnswers();
        answers1.setOption("否");
        answers1.setPercent(0.2f);
        answers1.setPeoples(15);
        selectAnswers.add(answers1);
        build3.setSelectAnswers(selectAnswers);
        list.add(build3);

        StatisticsList build4 = new StatisticsList();
        build4.setCid("04");
        build4.setQuestion("会突然就如同挺好挺好挺好二二二还有热火预热安琪儿热河和后台获取二号桥热乎热乎人的和人");
        // "MULTIPLE" gets the same TYPE_SINGLE_MULTIPLE item type as "SINGLE". Its four options
        // are kept in insertion order.
        build4.setType("MULTIPLE");
        build4.setSerialNumber(4);

        List<SelectAnswers> selectAnswers1 = new ArrayList<>();
        SelectAnswers answers3 = new SelectAnswers();
        answers3.setOption("他会突然和");
        answers3.setPercent(0.5f);
        answers3.setPeoples(5);
        selectAnswers1.add(answers3);
        SelectAnswers answers4 = new SelectAnswers();
        answers4.setOption("tshtrhstrh");
        answers4.setPercent(0.56f);
        answers4.setPeoples(10);
        selectAnswers1.add(answers4);
        SelectAnswers answers5 = new SelectAnswers();
        answers5.setOption("个用户用户通话");
        answers5.setPercent(0.15f);
        answers5.setPeoples(15);
        selectAnswers1.add(answers5);
        SelectAnswers answers6 = new SelectAnswers();
        answers6.setOption("条件和投入时间投入");
        answers6.setPercent(0.2f);
        answers6.setPeoples(20);
        selectAnswers1.add(answers6);
        build4.setSelectAnswers(selectAnswers1);

        list.add(build4);
        // The list is stored by reference, so later changes to it stay visible through getList.
        build.setList(list);
        return (T) build;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<StatisticsList> getList() {
        // A null list yields a fresh empty ArrayList on each call, so adding to that result stores
        // nothing here; use setList instead.
        return list==null?new ArrayList<>():list;
    }

    public int getRecoveries() {
        return recoveries;
    }

    public int getScanCount() {
        return scanCount;
    }

    public String getTarget() {
        // A null target is returned as "".
        return target==null?"":target;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setList(List<StatisticsList> list) {
        this.list = list;
    }

    public void setRecoveries(int recoveries) {
        this.recoveries = recoveries;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
