/*
 * Models one personal contract. It holds identifiers, name, number, start and end times, the
 * linked and own escorter names, type, state, a due flag, an id card with two image addresses, ten
 * document and ten picture address slots, bank details and the hospital name. It also implements
 * MultiItemEntity from the adapter library, so getItemType gives each entry a view type. That type
 * defaults to NORMALCY_ITEM in the constructor and changes only through setItemType. Every String
 * getter returns an empty string in place of null, while the numeric and boolean getters return
 * the raw field values.
 */
package com.tormedex.manager.model.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class PersonalContractFileList extends BaseResponse implements BaseModel, MultiItemEntity {

    /**
     * Item type value 2. An entry given this value through setItemType reports a different view
     * type from ordinary entries.
     */
    public static final int HISTORY_CONTRACT_LABEL = 2;

    /**
     * Item type value 1, the default that every instance gets from the constructor.
     */
    public static final int NORMALCY_ITEM = 1;

    private String contractId;
    private String contractName;
    private String contractNo;
    /**
     * Raw long times with no conversion here; each is 0 when unset.
     */
    private long startTime;
    private long endTime;

    private String relationEscorterName; // 关联护工名称
    private String escorterName;
    private String relationEscorterId; // 关联护工id
    /**
     * contractType and state are plain ints that default to 0. build() sets type 1 and state 2,
     * and nothing here checks their range.
     */
    private int contractType;
    private int state;
    private boolean isDue; // 合同是否到期
    private String idCard;
    /**
     * The front and back image addresses each return an empty string through their getters when
     * unset.
     */
    private String frontIdCardUrl;
    private String backIdCardUrl;
    /**
     * doc1 to doc10 are ten separate slots with no count or list. A reader must check each getter
     * for an empty string to know which slots are filled.
     */
    private String doc1;
    private String doc2;
    private String doc3;
    private String doc4;
    private String doc5;
    private String doc6;
    private String doc7;
    private String doc8;
    private String doc9;
    private String doc10;
    /**
     * pic1 to pic10 follow the same pattern as the doc slots, each returning an empty string when
     * unset.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pic6;
    private String pic7;
    private String pic8;
    private String pic9;
    private String pic10;

    /**
     * Bank details are kept as strings, including the card number, so leading zeros and long digit
     * runs survive unchanged.
     */
    private String bankUserName;
    private String bankCardNumber;
    private String bankName;
    private String bankBranchName;
    private String hospitalName;
    /**
     * The view type returned by getItemType. It starts as NORMALCY_ITEM and can be replaced with
     * setItemType, for example with HISTORY_CONTRACT_LABEL.
     */
    private int itemType;

    /**
     * Any entry made through this constructor, including the one from build(), reports view type 1
     * rather than the int default 0.
     */
    public PersonalContractFileList() {
        itemType = NORMALCY_ITEM;
    }

    /**
     * Returns a new instance and leaves this one unchanged. doc9, pic3, pic4, pic8, pic10 and
     * relationEscorterId stay unset, so their getters return empty strings, and isDue stays false.
     */
    @Override
    public <T extends BaseModel> T build() {
        PersonalContractFileList list = new PersonalContractFileList();
        list.setSuccess(true);
        list.setContractId("01");
        list.setContractName("微软分为");
        list.setContractNo("3453245");
        list.setContractType(1);
        // Start and end each call ClockTimer separately, so the two values may differ if the
        // reading changes between the calls.
        list.setStartTime(ClockTimer.getInstance().getTime());
        list.setEndTime(ClockTimer.getInstance().getTime());
        list.setState(2);
        list.setRelationEscorterName("漳卅");
        list.setEscorterName("漳卅");
        list.setIdCard("4575647354756");
        list.setFrontIdCardUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        list.setBackIdCardUrl("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        list.setDoc1("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc2("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc3("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc4("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc5("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc6("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc7("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc8("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setDoc10("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.setPic1("http://e.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697e542494057fbb2fb4316d81e.jpg");
        list.setPic2("http://c.hiphotos.baidu.com/image/pic/item/30adcbef76094b36de8a2fe5a1cc7cd98d109d99.jpg");
        list.setPic5("http://h.hiphotos.baidu.com/image/pic/item/7c1ed21b0ef41bd5f2c2a9e953da81cb39db3d1d.jpg");
        list.setPic6("http://g.hiphotos.baidu.com/image/pic/item/55e736d12f2eb938d5277fd5d0628535e5dd6f4a.jpg");
        list.setPic7("http://e.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f7e41f5cfe760e0cf3d6cad6ee.jpg");
        list.setPic9("http://b.hiphotos.baidu.com/image/pic/item/9d82d158ccbf6c81b94575cfb93eb13533fa40a2.jpg");
        list.setBankUserName("热个人");
        list.setBankCardNumber("565475675687686776");
        list.setBankName("中国农业银行");
        list.setBankBranchName("中国农业银行鹿岛支行");
        list.setHospitalName("华西医院");
        // Unchecked cast: the caller's T must be this class or a supertype, or a
        // ClassCastException arises where the result is assigned.
        return (T) list;
    }

    public String getBackIdCardUrl() {
        // Null becomes an empty string, so callers test for emptiness rather than null.
        return null == backIdCardUrl ? "" : backIdCardUrl;
    }

    public String getBankBranchName() {
        return null == bankBranchName ? "" : bankBranchName;
    }

    public String getBankCardNumber() {
        return null == bankCardNumber ? "" : bankCardNumber;
    }

    public String getBankName() {
        return null == bankName ? "" : bankName;
    }

    public String getBankUserName() {
        return null == bankUserName ? "" : bankUserName;
    }

    public String getContractId() {
        return null == contractId ? "" : contractId;
    }

    public String getContractName() {
        return null == contractName ? "" : contractName;
    }

    public String getContractNo() {
        return null == contractNo ? "" : contractNo;
    }

    /**
     * Returns 0 when the type was never set, which is the int default.
     */
    public int getContractType() {
        return contractType;
    }

    /**
     * Callers who want all documents read doc1 to doc10 one by one; an empty result marks an
     * unused slot.
     */
    public String getDoc1() {
        return null == doc1 ? "" : doc1;
    }

    public String getDoc10() {
        return null == doc10 ? "" : doc10;
    }

    public String getDoc2() {
        return null == doc2 ? "" : doc2;
    }

    public String getDoc3() {
        return null == doc3 ? "" : doc3;
    }

    public String getDoc4() {
        return null == doc4 ? "" : doc4;
    }

    public String getDoc5() {
        return null == doc5 ? "" : doc5;
    }

    public String getDoc6() {
        return null == doc6 ? "" : doc6;
    }

    public String getDoc7() {
        return null == doc7 ? "" : doc7;
    }

    public String getDoc8() {
        return null == doc8 ? "" : doc8;
    }

    public String getDoc9() {
        return null == doc9 ? "" : doc9;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEscorterName() {
        return null == escorterName ? "" : escorterName;
    }

    public String getFrontIdCardUrl() {
        return null == frontIdCardUrl ? "" : frontIdCardUrl;
    }

    public String getHospitalName() {
        return null == hospitalName ? "" : hospitalName;
    }

    public String getIdCard() {
        return null == idCard ? "" : idCard;
    }

    /**
     * Read by the MultiItemEntity adapter to choose a view type for this entry. Returns 1 unless
     * setItemType changed it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPic1() {
        return null == pic1 ? "" : pic1;
    }

    public String getPic10() {
        return null == pic10 ? "" : pic10;
    }

    public String getPic2() {
        return null == pic2 ? "" : pic2;
    }

    public String getPic3() {
        return null == pic3 ? "" : pic3;
    }

    public String getPic4() {
        return null == pic4 ? "" : pic4;
    }

    public String getPic5() {
        return null == pic5 ? "" : pic5;
    }

    public String getPic6() {
        return null == pic6 ? "" : pic6;
    }

    public String getPic7() {
        return null == pic7 ? "" : pic7;
    }

    public String getPic8() {
        return null == pic8 ? "" : pic8;
    }

    public String getPic9() {
        return null == pic9 ? "" : pic9;
    }

    public String getRelationEscorterId() {
        return null == relationEscorterId ? "" : relationEscorterId;
    }

    public String getRelationEscorterName() {
        return null == relationEscorterName ? "" : relationEscorterName;
    }

    /**
     * A raw value with no formatting or validation; 0 means it was never set.
     */
    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Stays false unless setDue(true) is called, and build() never calls it.
     */
    public boolean isDue() {
        return isDue;
    }

    public void setBackIdCardUrl(String backIdCardUrl) {
        this.backIdCardUrl = backIdCardUrl;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setDoc1(String doc1) {
        this.doc1 = doc1;
    }

    public void setDoc10(String doc10) {
        this.doc10 = doc10;
    }

    public void setDoc2(String doc2) {
        this.doc2 = doc2;
    }

    public void setDoc3(String doc3) {
        this.doc3 = doc3;
    }

    public void setDoc4(String doc4) {
        this.doc4 = doc4;
    }

    public void setDoc5(String doc5) {
        this.doc5 = doc5;
    }

    public void setDoc6(String doc6) {
        this.doc6 = doc6;
    }

    public void setDoc7(String doc7) {
        this.doc7 = doc7;
    }

    public void setDoc8(String doc8) {
        this.doc8 = doc8;
    }

    public void setDoc9(String doc9) {
        this.doc9 = doc9;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setFrontIdCardUrl(String frontIdCardUrl) {
        this.frontIdCardUrl = frontIdCardUrl;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Passing HISTORY_CONTRACT_LABEL makes getItemType return 2 instead of 1. Any int is accepted.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic10(String pic10) {
        this.pic10 = pic10;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public void setPic6(String pic6) {
        this.pic6 = pic6;
    }

    public void setPic7(String pic7) {
        this.pic7 = pic7;
    }

    public void setPic8(String pic8) {
        this.pic8 = pic8;
    }

    public void setPic9(String pic9) {
        this.pic9 = pic9;
    }

    public void setRelationEscorterId(String relationEscorterId) {
        this.relationEscorterId = relationEscorterId;
    }

    public void setRelationEscorterName(String relationEscorterName) {
        this.relationEscorterName = relationEscorterName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts any int. build() uses 2, and PersonalContractFileBean uses 1 to 4.
     */
    public void setState(int state) {
        this.state = state;
    }
}
