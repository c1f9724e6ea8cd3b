/*
 * Holds one service package's details (identifier, cover image address, title, day count,
 * description, three prices, an HTML introduction and a list of item groups) and can build a fully
 * populated sample of itself. Every String and List getter returns "" or a fresh empty ArrayList
 * in place of null, so callers never get null from them; the float and int getters return Java's
 * zero defaults when unset. build() ignores the receiver's state: it creates a new instance, fills
 * every field, nests two PackageDetailsItem groups with two PackageDetailsItemContent entries
 * each, and returns it as the caller's chosen type.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailsBean extends BaseResponse implements BaseModel {

    private String setMealCId;
    private String setMealCover;
    private String setMealTitle;
    private int setMealDays;
    private String setMealDescription;
    private float specialPrice;
    private float turnPrice;
    private String introduces;
    private float setMealPrice;
    /**
     * Item groups for the package; null until setList or build assigns it.
     */
    private List<PackageDetailsItem> list;

    public String getIntroduces() {
        return introduces == null ? "" : introduces;
    }

    public List<PackageDetailsItem> getList() {
        // When list is null, each call returns a new ArrayList that is not stored, so adding to it
        // leaves the bean's list null; call setList to attach entries.
        return list == null ? new ArrayList<PackageDetailsItem>() : list;
    }

    public String getSetMealCId() {
        return setMealCId == null ? "" : setMealCId;
    }

    public String getSetMealCover() {
        return setMealCover == null ? "" : setMealCover;
    }

    public int getSetMealDays() {
        return setMealDays;
    }

    public String getSetMealDescription() {
        return setMealDescription == null ? "" : setMealDescription;
    }

    public float getSetMealPrice() {
        return setMealPrice;
    }

    public String getSetMealTitle() {
        return setMealTitle == null ? "" : setMealTitle;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public float getTurnPrice() {
        return turnPrice;
    }

    public void setIntroduces(String introduces) {
        this.introduces = introduces;
    }

    public void setList(List<PackageDetailsItem> list) {
        this.list = list;
    }

    public void setSetMealCId(String setMealCId) {
        this.setMealCId = setMealCId;
    }

    public void setSetMealCover(String setMealCover) {
        this.setMealCover = setMealCover;
    }

    public void setSetMealDays(int setMealDays) {
        this.setMealDays = setMealDays;
    }

    public void setSetMealDescription(String setMealDescription) {
        this.setMealDescription = setMealDescription;
    }

    public void setSetMealPrice(float setMealPrice) {
        this.setMealPrice = setMealPrice;
    }

    public void setSetMealTitle(String setMealTitle) {
        this.setMealTitle = setMealTitle;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setTurnPrice(float turnPrice) {
        this.turnPrice = turnPrice;
    }

    @Override
    public <T extends BaseModel> T build() {
        PackageDetailsBean packageDetailsBean = new PackageDetailsBean();
        // Sets the success flag inherited from BaseResponse, so the sample reads as a successful
        // response.
        packageDetailsBean.setSuccess(true);
        packageDetailsBean.setSetMealCId("01");
        packageDetailsBean.setSetMealCover("https://img-blog.csdn.net/20160413112832792?watermark/2/text/aHR0cDovL2Jsb2cuY3Nkbi5uZXQv/font/5a6L5L2T/fontsize/400/fill/I0JBQkFCMA==/dissolve/70/gravity/Center");
        packageDetailsBean.setSetMealTitle("全天服务");
        packageDetailsBean.setSetMealPrice(100.0f);
        packageDetailsBean.setSetMealDays(1);
        packageDetailsBean.setSetMealDescription("愿世间美好与你环环相扣");
        packageDetailsBean.setSpecialPrice(800.0f);
        packageDetailsBean.setTurnPrice(700.0f);
        // Builds two groups; in each, the first entry is checked and the second is not, so the
        // sample holds both states.
        List<PackageDetailsItem> list = new ArrayList<>();
        PackageDetailsItem item1 = new PackageDetailsItem();
        item1.setTypeName("基础服务");
        // The count (10 here, 15 for the second group) is set separately from how many entries the
        // group's list holds, which is two in each group.
        item1.setCount(10);
        List<PackageDetailsItemContent> l1 = new ArrayList<>();
        PackageDetailsItemContent c1 = new PackageDetailsItemContent();
        c1.setItemName("洗袜子");
        c1.setCheked(true);
        l1.add(c1);
        PackageDetailsItemContent c2 = new PackageDetailsItemContent();
        c2.setItemName("洗鞋子");
        c2.setCheked(false);
        l1.add(c2);
        item1.setChekedItemList(l1);
        list.add(item1);


        PackageDetailsItem item2 = new PackageDetailsItem();
        item2.setTypeName("特殊服务");
        item2.setCount(15);
        List<PackageDetailsItemContent> l2 = new ArrayList<>();
        PackageDetailsItemContent c3 = new PackageDetailsItemContent();
        c3.setItemName("打拳击");
        c3.setCheked(true);
        l2.add(c3);
        PackageDetailsItemContent c4 = new PackageDetailsItemContent();
        c4.setItemName("跑步");
        c4.setCheked(false);
        l2.add(c4);
        item2.setChekedItemList(l2);
        list.add(item2);

        packageDetailsBean.setList(list);
        // The value is HTML: text paragraphs, empty line-break paragraphs and two image paragraphs
        // marked contenteditable="false". The Java literal also begins and ends with an escaped
        // quote, so the stored text itself starts and ends with a double-quote character.
        packageDetailsBean.setIntroduces("\"<p class=\"child-node-is-text\">1、呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染。\n" +
                "\n" +
                "2、儿童平时在多发季节少去公共场合。尤其是是室内空气不流通的地方，比如室内儿童游乐区，往往是高发地，儿童通过呼吸、手、口细菌而传染。\n" +
                "\n" +
                "3、儿童、老人出门最好带好口罩。尤其是冬天雾霾天，减少呼吸道的刺激和感染。\n" +
                "\n" +
                "4、加强体育锻炼。增强体质抵抗力，减少被传染的几率。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://images.example/2021-01-20/140db29a-f261-4c8d-ab40-797f23984ea3.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109419649\"><i class=\"__remove\"></i></p><p>呼吸道感染怎么护理好得快？呼吸道感染主要表现为气道痰液增多，咳嗽、气喘加重。</p><p><br></p><p>1.护理方面要加强气道痰液的引流，加强气道的湿化，促进痰液咳出。</p><p><br></p><p>2.同时要保持一定的体位，促进痰液体位引流。</p><p><br></p><p>3.加强全身护理，加强全身营养支持，改善患者营养状况状态，促进患者康复。</p><p><br></p><p>4.加强翻身，拍背，促进痰液振动向体外排出。</p><p><br></p><p>5.早期配合患者积极下床活动，也有利于患者呼吸道症状的改善，和整体情况的康复，预后一般较好。</p><p><br></p><p>6.保持室内通风换气，不要闷在房间里，定期开窗通风，呼吸新鲜空气。</p><p><br></p><p>7、利用生理盐水喷鼻子、遵医嘱吃药、做好保暖工作。</p><p><br></p><p>8、多喝温水，加快人体代谢，有利于药物的吸收和恢复体力。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://images.example/2021-01-20/7a3432e5-a3e8-4ca1-85da-d408a83c7e1a.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109585669\"><i class=\"__remove\"></i></p><p><br></p>\"");

        return (T) packageDetailsBean;
    }
}
