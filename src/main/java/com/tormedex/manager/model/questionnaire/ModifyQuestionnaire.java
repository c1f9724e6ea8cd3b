/*
 * Response bean that describes one questionnaire, with its question entries, share and read
 * counts, a creation time and a doctor name. Unlike the Questionnaire bean, every getter here
 * returns the field unchanged, so the string and list getters can return null when nothing was
 * set. build() assembles a sample with eight InitiateModifyQuestionnaire entries and fixed
 * counters, and it does not depend on the receiver.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModifyQuestionnaire extends BaseResponse implements BaseModel {

    //问卷id
    private String cid;
    //标题
    private String title;
    //向谁发问卷
    private String target;

    //问卷列表
    private List<InitiateModifyQuestionnaire> list;

    //分享次数
    private int shares;
    //浏览人数
    private int reads;
    //创建时间
    private long createDate;

    //医生姓名
    private String doctorName;

    public String getCid() {
        return cid;
    }

    /**
     * Returns 0 when unset, because long fields default to zero.
     */
    public long getCreateDate() {
        return createDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes also change this bean's list; it
     * is null if setList was never called.
     */
    public List<InitiateModifyQuestionnaire> getList() {
        return list;
    }

    /**
     * Both reads and shares stay at 0 until they are set.
     */
    public int getReads() {
        return reads;
    }

    public int getShares() {
        return shares;
    }

    /**
     * The target is returned exactly as stored, so callers that show it must handle null
     * themselves.
     */
    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Keeps the given reference rather than copying it.
     */
    public void setList(List<InitiateModifyQuestionnaire> list) {
        this.list = list;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Builds a new instance instead of filling this one, so the receiver's fields stay as they
        // were.
        ModifyQuestionnaire modifyQuestionnaire = new ModifyQuestionnaire();
        modifyQuestionnaire.setSuccess(true);
        modifyQuestionnaire.setCid("586578678");
        modifyQuestionnaire.setTitle("他仿佛他还说他");
        modifyQuestionnaire.setTarget("人hare爱人还是让他还是让他啊如何让哈瑞特合同啊如何如何干扰而提高人体过热啊热哈哈虽然他何如让人讨厌人额外REYHTRSJUYDJURSTHYSTAREHYAETAEUR的反应就是身体如何如有合适人员和然后她和他");
        // Entries are added in serial-number order from 1 to 8, and each one has a two-digit cid
        // that matches its position.
        List<InitiateModifyQuestionnaire> list = new ArrayList<>();
        // Each entry is a fresh object, so no two list slots share an instance, unlike the
        // hospital and questionnaire list samples.
        InitiateModifyQuestionnaire initiateModifyQuestionnaire = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire.setCid("01");
        initiateModifyQuestionnaire.setSerialNumber(1);
        // This sample uses the type strings SINGLE, MULTIPLE and BLANK, and each choice type gets
        // a four-item options array.
        initiateModifyQuestionnaire.setType("SINGLE");
        initiateModifyQuestionnaire.setQuestion("赫斯特海斯特(单选)");
        initiateModifyQuestionnaire.setOptions(new String[]{"我","来","了","哦"});
        list.add(initiateModifyQuestionnaire);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire2 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire2.setCid("02");
        initiateModifyQuestionnaire2.setSerialNumber(2);
        // BLANK entries are built without a call to setOptions, so their options stay at whatever
        // InitiateModifyQuestionnaire starts with.
        initiateModifyQuestionnaire2.setType("BLANK");
        initiateModifyQuestionnaire2.setQuestion("安若天哈斯特然后爱的人哈哈瑞特以后热狗(问答)");
        list.add(initiateModifyQuestionnaire2);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire3 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire3.setCid("03");
        initiateModifyQuestionnaire3.setSerialNumber(3);
        initiateModifyQuestionnaire3.setType("MULTIPLE");
        initiateModifyQuestionnaire3.setQuestion("是个人哈德暗杀的任何的人哈日哈让韩国人的(多选)");
        initiateModifyQuestionnaire3.setOptions(new String[]{"咨询医生","问亲戚朋友","默默忍受","不知道"});
        list.add(initiateModifyQuestionnaire3);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire4 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire4.setCid("04");
        initiateModifyQuestionnaire4.setSerialNumber(4);
        initiateModifyQuestionnaire4.setType("BLANK");
        initiateModifyQuestionnaire4.setQuestion("他就是今天阿尔hare呵呵(问答)");
        list.add(initiateModifyQuestionnaire4);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire5 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire5.setCid("05");
        initiateModifyQuestionnaire5.setSerialNumber(5);
        initiateModifyQuestionnaire5.setType("SINGLE");
        initiateModifyQuestionnaire5.setQuestion("发hare华人阿瑟然后让哈然后(单选)");
        initiateModifyQuestionnaire5.setOptions(new String[]{"让嘎然","爱人和热情而","让人哈","啊热乎热乎"});
        list.add(initiateModifyQuestionnaire5);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire6 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire6.setCid("06");
        initiateModifyQuestionnaire6.setSerialNumber(6);
        initiateModifyQuestionnaire6.setType("MULTIPLE");
        initiateModifyQuestionnaire6.setQuestion("爱他就爱听啊让人哈哈他会突然(多选)");
        initiateModifyQuestionnaire6.setOptions(new String[]{"任达华和","让人哈人","2","f"});
        list.add(initiateModifyQuestionnaire6);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire7 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire7.setCid("07");
        initiateModifyQuestionnaire7.setSerialNumber(7);
        initiateModifyQuestionnaire7.setType("SINGLE");
        initiateModifyQuestionnaire7.setQuestion("听交通台(单选)");
        initiateModifyQuestionnaire7.setOptions(new String[]{"让太阳和人","然而又","恶徒额u","骚扰电话"});
        list.add(initiateModifyQuestionnaire7);
        InitiateModifyQuestionnaire initiateModifyQuestionnaire8 = new InitiateModifyQuestionnaire();
        initiateModifyQuestionnaire8.setCid("08");
        initiateModifyQuestionnaire8.setSerialNumber(8);
        initiateModifyQuestionnaire8.setType("SINGLE");
        initiateModifyQuestionnaire8.setQuestion("对于天空体育(单选)");
        initiateModifyQuestionnaire8.setOptions(new String[]{"a","bv","s","r"});
        list.add(initiateModifyQuestionnaire8);
        // The list is attached only after all eight entries are added; setList stores this same
        // reference, so later additions to it would still show up in the bean.
        modifyQuestionnaire.setList(list);
        modifyQuestionnaire.setShares(15);
        modifyQuestionnaire.setReads(456);
        modifyQuestionnaire.setCreateDate(1584927952000L);
        modifyQuestionnaire.setDoctorName("花花");
        // This is an unchecked cast: the caller's T decides the static type, and a mismatched T
        // fails with a ClassCastException at the caller.
        return (T) modifyQuestionnaire;
    }
}
