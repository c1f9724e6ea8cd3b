/*
 * One signature-history record: a sign time, a signature picture URL, a relationship code, online
 * and new flags, and its SignAgreementList items. It implements MultiItemEntity so that a
 * multi-type adapter can pick a layout from getItemType, which returns whatever setItemType
 * stored. build() returns a single online record whose time is taken from ClockTimer.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名历史
 */
public class SignatureHistoryList extends BaseResponse implements BaseModel, MultiItemEntity {

    /**
     * These three codes are not read anywhere in this class; itemType holds only what setItemType
     * puts there.
     */
    public static final int OFFLINE_AGREEMENT = 2;//线下协议
    public static final int HISTORIC_PROTOCOL = 3;//历史协议
    public static final int ONLINE_PROTOCOL = 1;//线上协议

    private long signTime;
    private String signPicUrl;
    private int relationship;
    /**
     * Defaults to 0 until setItemType is called.
     */
    private int itemType;

    private boolean isOnline;
    private boolean isNew;

    private List<SignAgreementList> list;

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public String getSignPicUrl() {
        // A null URL becomes "", so callers can load or compare it without a null check.
        return signPicUrl == null ? "" : signPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        this.signPicUrl = signPicUrl;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public List<SignAgreementList> getList() {
        // As in SignatureHistoryBean, an unset list yields a new empty ArrayList on each call, and
        // that list is not stored.
        return list != null?list:new ArrayList<>();
    }

    public void setList(List<SignAgreementList> list) {
        this.list = list;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public <T extends BaseModel> T build() {
        SignatureHistoryList bean = new SignatureHistoryList();
        // The sign time is the current ClockTimer value minus 339988, so it differs from one
        // build() call to the next.
        bean.setSignTime(ClockTimer.getInstance().getTime() - 339988);
        bean.setSignPicUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        bean.setRelationship(1);
        bean.setOnline(true);
        return (T) bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
