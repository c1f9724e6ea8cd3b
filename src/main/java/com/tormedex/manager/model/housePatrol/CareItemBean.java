/*
 * Holds a list of service items, each with its own option list. Its build() returns a response
 * instance filled with fixed literal values: two service items, the first with one option and the
 * second with four. The getter never returns null, and build() assembles the nested CareItemList
 * and OptionList objects before attaching them to the outer bean.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CareItemBean extends BaseResponse implements BaseModel {

    private List<CareItemList> list; //服务类型

    public List<CareItemList> getList() {
        // A null field yields a fresh empty list on every call. That list is not stored, so items
        // added to it are lost; call setList to keep a list.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<CareItemList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        CareItemBean viewData = new CareItemBean();
        viewData.setSuccess(true);
        List<CareItemList> careItemList = new ArrayList<>();
        CareItemList careItem = new CareItemList();
        careItem.setServiceItemId("01");
        careItem.setServiceItemName("测试偶发");
        List<OptionList> optionList = new ArrayList<>();
        OptionList option = new OptionList();
        option.setOptionId("01");
        option.setOptionName("测试");
        optionList.add(option);
        careItem.setOptionList(optionList);
        careItemList.add(careItem);

        CareItemList viewDataDetail1 = new CareItemList();
        viewDataDetail1.setServiceItemId("02");
        viewDataDetail1.setServiceItemName("卧位护理");
        List<OptionList> optionList2 = new ArrayList<>();
        OptionList option2 = new OptionList();
        option2.setOptionId("020");
        option2.setOptionName("户外散步");
        optionList2.add(option2);

        OptionList option3 = new OptionList();
        option3.setOptionId("021");
        option3.setOptionName("翻身拍背");
        optionList2.add(option3);

        OptionList option4 = new OptionList();
        option4.setOptionId("022");
        option4.setOptionName("催乳");
        optionList2.add(option4);

        OptionList option5 = new OptionList();
        option5.setOptionId("023");
        option5.setOptionName("协助床上移动");
        optionList2.add(option5);

        viewDataDetail1.setOptionList(optionList2);
        careItemList.add(viewDataDetail1);

        // The same list object is attached, so later changes to careItemList would still show
        // through getList().
        List<CareItemList> viewDataDetailList = careItemList;
        viewData.setList(viewDataDetailList);
        // This cast is unchecked: a caller that assigns the result to a type other than
        // CareItemBean fails with ClassCastException at that assignment.
        return (T) viewData;
    }
}
