/*
 * Carries a list of StandardPackageList entries plus a type string. build creates a new instance
 * with setSuccess(true) and six entries in three pairs, each pair sharing one type value. Every
 * entry gets a type, cover URL, name, description, meal id, one-to-one and turn care prices,
 * hospital meal id, type id, an introduction and a recommended flag, and only the first is
 * recommended. getList and getType replace null with an empty list or an empty string.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class StandardPackageBean extends BaseResponse implements BaseModel {

    /**
     * The order set in build is the order getList returns; nothing here sorts or groups the
     * entries by type.
     */
    private List<StandardPackageList> list;
    /**
     * build never sets type, so getType on a built instance returns "".
     */
    private String type;

    @Override
    public <T extends BaseModel> T build() {
        StandardPackageBean standardPackageBean = new StandardPackageBean();
        standardPackageBean.setSuccess(true);
        List<StandardPackageList> packageList = new ArrayList<>();
        // First entry: meal id "01", type id "01", hospital meal id "100", prices 200 one-to-one
        // and 100 turn care.
        StandardPackageList standardPackageList1 = new StandardPackageList();
        standardPackageList1.setType("标准");
        standardPackageList1.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-03bbbd715c24750e.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        // Name and description are Unicode-escaped literals stored as they stand.
        standardPackageList1.setName("\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61\u6807\u51c61");
        standardPackageList1.setDes("\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61\u6211\u662f\u6807\u51c61");
        standardPackageList1.setMealId("01");
        // Both prices are whole-number float literals, so 200.00f and 100.00f are held exactly as
        // 200 and 100.
        standardPackageList1.setOneToOneCarePrice(200.00f);
        standardPackageList1.setTurnCarePrice(100.00f);
        standardPackageList1.setHospitalMealId("100");
        standardPackageList1.setTypeId("01");
        //介绍
        standardPackageList1.setIntroduces("<p class=\"child-node-is-text\">1、呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染。\n" +
                "\n" +
                "2、儿童平时在多发季节少去公共场合。尤其是是室内空气不流通的地方，比如室内儿童游乐区，往往是高发地，儿童通过呼吸、手、口细菌而传染。\n" +
                "\n" +
                "3、儿童、老人出门最好带好口罩。尤其是冬天雾霾天，减少呼吸道的刺激和感染。\n" +
                "\n" +
                "4、加强体育锻炼。增强体质抵抗力，减少被传染的几率。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://images.example/2021-01-20/140db29a-f261-4c8d-ab40-797f23984ea3.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109419649\"><i class=\"__remove\"></i></p><p>呼吸道感染怎么护理好得快？呼吸道感染主要表现为气道痰液增多，咳嗽、气喘加重。</p><p><br></p><p>1.护理方面要加强气道痰液的引流，加强气道的湿化，促进痰液咳出。</p><p><br></p><p>2.同时要保持一定的体位，促进痰液体位引流。</p><p><br></p><p>3.加强全身护理，加强全身营养支持，改善患者营养状况状态，促进患者康复。</p><p><br></p><p>4.加强翻身，拍背，促进痰液振动向体外排出。</p><p><br></p><p>5.早期配合患者积极下床活动，也有利于患者呼吸道症状的改善，和整体情况的康复，预后一般较好。</p><p><br></p><p>6.保持室内通风换气，不要闷在房间里，定期开窗通风，呼吸新鲜空气。</p><p><br></p><p>7、利用生理盐水喷鼻子、遵医嘱吃药、做好保暖工作。</p><p><br></p><p>8、多喝温水，加快人体代谢，有利于药物的吸收和恢复体力。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://images.example/2021-01-20/7a3432e5-a3e8-4ca1-85da-d408a83c7e1a.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109585669\"><i class=\"__remove\"></i></p><p><br></p>");
        // The introduction set just above is an HTML fragment of text paragraphs and two images;
        // this is the only entry set to recommended, and the other five are set to false.
        standardPackageList1.setRecommended(true);

        packageList.add(standardPackageList1);

        // Second entry follows the first with each id and price one higher: meal id "02", type id
        // "02", hospital meal id "101", prices 201 and 101.
        StandardPackageList standardPackageList = new StandardPackageList();
        standardPackageList.setType("标准");
        standardPackageList.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-4de5440a56bff58f.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        standardPackageList.setName("\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62\u6807\u51c62");
        standardPackageList.setDes("\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62\u6211\u662f\u6807\u51c62");
        standardPackageList.setMealId("02");
        standardPackageList.setOneToOneCarePrice(201.00f);
        standardPackageList.setTurnCarePrice(101.00f);
        standardPackageList.setHospitalMealId("101");
        standardPackageList.setTypeId("02");
        //介绍
        standardPackageList.setIntroduces("<p><img alt= src=\"http://images.example/2022-03-29/8EA13AD0-B53E-410F-9803-73933C280838.png\" style=\"width: 100%;height: auto;\"/>\u200b</p>");
        // Its introduction is a single paragraph holding one image.
        standardPackageList.setRecommended(false);

        packageList.add(standardPackageList);

        // The remaining four entries use plain literals and an empty introduction string rather
        // than null.
        StandardPackageList standardPackageList5 = new StandardPackageList();
        standardPackageList5.setType("骨科");
        standardPackageList5.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-48dd99da471ffa3f.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        standardPackageList5.setName("骨科1");
        standardPackageList5.setDes("我是骨科1");
        // This pair uses meal ids "011" and "012" with type ids "03" and "04".
        standardPackageList5.setMealId("011");
        standardPackageList5.setOneToOneCarePrice(202.00f);
        standardPackageList5.setTurnCarePrice(102.00f);
        standardPackageList5.setHospitalMealId("102");
        standardPackageList5.setTypeId("03");
        //介绍
        standardPackageList5.setIntroduces("");

        standardPackageList5.setRecommended(false);
        packageList.add(standardPackageList5);

        StandardPackageList standardPackageList6 = new StandardPackageList();
        standardPackageList6.setType("骨科");
        standardPackageList6.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        standardPackageList6.setName("骨科2");
        standardPackageList6.setDes("我是骨科2");
        standardPackageList6.setMealId("012");
        standardPackageList6.setOneToOneCarePrice(203.00f);
        standardPackageList6.setTurnCarePrice(103.00f);
        standardPackageList6.setHospitalMealId("103");
        standardPackageList6.setTypeId("04");
        //介绍
        standardPackageList6.setIntroduces("");
        standardPackageList6.setRecommended(false);
        packageList.add(standardPackageList6);

        StandardPackageList standardPackageList7 = new StandardPackageList();
        standardPackageList7.setType("儿科");
        // Reuses the cover URL of the first entry of the previous pair, as the next entry reuses
        // the second one's.
        standardPackageList7.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-48dd99da471ffa3f.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        standardPackageList7.setName("儿科1");
        standardPackageList7.setDes("我是儿科1");
        standardPackageList7.setMealId("021");
        // Prices and hospital meal id repeat the previous pair's first entry (202, 102, "102")
        // while meal id "021" and type id "05" differ, so the hospital meal id alone does not
        // single out one entry.
        standardPackageList7.setOneToOneCarePrice(202.00f);
        standardPackageList7.setTurnCarePrice(102.00f);
        standardPackageList7.setHospitalMealId("102");
        standardPackageList7.setTypeId("05");
        //介绍
        standardPackageList7.setIntroduces("");

        standardPackageList7.setRecommended(false);
        packageList.add(standardPackageList7);

        // Last entry; type ids run "01" to "06", one per entry in insertion order.
        StandardPackageList standardPackageList8 = new StandardPackageList();
        standardPackageList8.setType("儿科");
        standardPackageList8.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        standardPackageList8.setName("儿科2");
        standardPackageList8.setDes("我是儿科2");
        standardPackageList8.setMealId("022");
        // Likewise matches the previous pair's second entry on prices 203 and 103 and hospital
        // meal id "103".
        standardPackageList8.setOneToOneCarePrice(203.00f);
        standardPackageList8.setTurnCarePrice(103.00f);
        standardPackageList8.setHospitalMealId("103");
        standardPackageList8.setTypeId("06");
        //介绍
        standardPackageList8.setIntroduces("");
        standardPackageList8.setRecommended(false);
        packageList.add(standardPackageList8);

        // The list is handed over as built, so getList on the result returns these six entries in
        // insertion order.
        standardPackageBean.setList(packageList);
        return (T) standardPackageBean;
    }

    public List<StandardPackageList> getList() {
        // The fallback list is new on each call and is not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setList(List<StandardPackageList> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
