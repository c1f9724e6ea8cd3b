/*
 * Holds a list of signature-history entries plus a change flag, as a BaseResponse that also
 * implements BaseModel. build() puts together a fixed four-entry list of SignatureHistoryList
 * objects, attaches SignAgreementList items to the first two, and returns it as a successful
 * response. Readers go through getList, which never returns null.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史签名
 */
public class SignatureHistoryBean extends BaseResponse implements BaseModel {

    private List<SignatureHistoryList> list;
    /**
     * Defaults to false, and build() leaves it that way.
     */
    private boolean hasChange;//是否有变更

    public List<SignatureHistoryList> getList() {
        // When list is unset, every call returns a new empty ArrayList, so items added to that
        // result are not kept in the bean; call setList to store them.
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public void setList(List<SignatureHistoryList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        // build() ignores this instance's own fields and fills a new bean, so calling it on any
        // instance gives the same result.
        SignatureHistoryBean bean = new SignatureHistoryBean();
        bean.setSuccess(true);

        List<SignatureHistoryList> list = new ArrayList<>();

        SignatureHistoryList list1 = new SignatureHistoryList();
        list1.setSignTime(1701942206069L);
        list1.setSignPicUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        // The four entries get relationship 1, 2, 3 and 4 in order; isNew and itemType are never
        // set, so they stay false and 0.
        list1.setRelationship(1);
        list1.setOnline(true);
        List<SignAgreementList> list12 = new ArrayList<>();
        SignAgreementList list12Item = new SignAgreementList();
        list12Item.setName("风险告知书风险告知书风险告知书风险告知书风险告知书风险告知书");
        list12Item.setType(3);
        list12Item.setPdfUrl("https://storage.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list12.add(list12Item);
        list1.setList(list12);
        list.add(list1);

        SignatureHistoryList list2 = new SignatureHistoryList();
        list2.setSignTime(1699263806000L);
        list2.setSignPicUrl("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        list2.setRelationship(2);
        list2.setOnline(true);
        // The second entry carries two agreements, of type 3 and type 1, while the first carries
        // only one.
        List<SignAgreementList> list22 = new ArrayList<>();
        SignAgreementList list22Item = new SignAgreementList();
        list22Item.setName("风险告知书风险告知书风险告知书风险告知书风险告知书风险告知书");
        list22Item.setType(3);
        list22Item.setPdfUrl("https://storage.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list22.add(list22Item);

        SignAgreementList list23Item = new SignAgreementList();
        list23Item.setName("这是协议标题这是协议标题这是协议标题这是协议标题这是协议标题这是协议标题");
        list23Item.setType(1);
        list23Item.setPdfUrl("https://storage.example/invoice_records/20231212/20231212084924_invoice_4089233.pdf");
        list22.add(list23Item);
        list2.setList(list22);
        list.add(list2);

        SignatureHistoryList list3 = new SignatureHistoryList();
        // Entries run from the largest signTime to the smallest, with the second and third equal.
        list3.setSignTime(1699263806000L);
        list3.setSignPicUrl("https://cube.elemecdn.com/6/94/4d3ea53c084bad6931a56d5158a48jpeg.jpeg");
        list3.setRelationship(3);
        // The last two entries are offline and get no agreement list, so their getList returns an
        // empty list.
        list3.setOnline(false);
        list.add(list3);

        SignatureHistoryList list4 = new SignatureHistoryList();
        list4.setSignTime(1696585406000L);
        list4.setSignPicUrl("https://fuss10.elemecdn.com/3/28/bbf893f792f03a54408b3b7a7ebf0jpeg.jpeg");
        list4.setRelationship(4);
        list4.setOnline(false);
        list.add(list4);

        bean.setList(list);

        // The cast is unchecked: the caller's type argument must be SignatureHistoryBean or a
        // supertype, or a ClassCastException arises where the result is used.
        return (T) bean;
    }
}
