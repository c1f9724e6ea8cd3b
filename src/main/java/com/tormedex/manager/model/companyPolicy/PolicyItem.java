/*
 * Describes one company policy record: what it is, whether it must be signed, how many have
 * completed it, when it was created and expires, and whether and why it was voided. It implements
 * the adapter library's MultiItemEntity, so a multi-type list adapter reads getItemType to choose
 * a row layout; NORMAL and HAVE_BEEN_VOIDED are the declared type values. Every String getter
 * turns null into an empty string, while the numeric fields read zero until they are set. build()
 * returns a new instance with fixed values and a random pending count.
 */
package com.tormedex.manager.model.companyPolicy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.Random;

public class PolicyItem extends BaseResponse implements BaseModel, MultiItemEntity {
    /**
     * Stays 0, which matches neither NORMAL nor HAVE_BEEN_VOIDED, until setItemType is called.
     * build() does not set it.
     */
    private int itemType;
    // 正常状态
    public static final int NORMAL = 0x01;
    // 已作废状态
    public static final int HAVE_BEEN_VOIDED = 0x02;


    /**
     * 制度标题
     */
    private String title;


    /**
     * 制度id
     */
    private String policyId;


    private boolean needSign;

    /**
     * 制度文件的签名
     */
    private String signImageUrl;

    /**
     * 已经完成数量
     */
    private int completeCount;

    /**
     * Count not yet completed; build() fills it with a random value.
     */
    private int unCompleteCount;

    /**
     * 创建时间戳
     */
    private long creationTime;

    /**
     * 失效时间戳
     */
    private long invalidationTime;


    /**
     * 是否已经作废
     */
    private boolean invalid;

    /**
     * 上传人名称
     */
    private String uploaderName;

    /**
     * 作废人名称
     */
    private String voiderName;

    /**
     * 作废理由
     */
    private String voidReason;

    /**
     * Location of the policy document; getPolicyUrl returns an empty string when it is unset.
     */
    private String policyUrl;

    /**
     * 签字类型
     */
    private int signType;
    /**
     * 签字时间戳
     */
    private long signTime;

    /**
     * Returns a fresh item rather than modifying this one. The cast to T is unchecked and fails at
     * the caller's assignment if T does not fit PolicyItem.
     */
    @Override
    public <T extends BaseModel> T build() {
        PolicyItem item = new PolicyItem();
        item.setSuccess(true);
        item.setTitle("公司制度A");
        item.setNeedSign(true); //制度需要签名
        item.setCompleteCount(10);
        Random random = new Random();
        // nextInt(1000) yields 0 to 999, so the pending count lies between 1 and 1000 and is never
        // zero. A new Random on each call means each built item can differ.
        item.setUnCompleteCount(random.nextInt(1000) + 1);
        item.setCreationTime(System.currentTimeMillis());
        // Expiry is now plus 31,536,000,000 ms, that is 365 days, computed in long because of
        // 1000L.
        item.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        item.setInvalid(false);
        // Id, sign type and sign time are left unset, so getPolicyId returns an empty string and
        // both numbers read 0.
        item.setPolicyUrl("https://example.com/policy/P001.pdf");

        return (T) item;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getInvalidationTime() {
        return invalidationTime;
    }



    /**
     * Read by the multi-type adapter to pick the layout for this row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPolicyId() {
        // Null maps to an empty string here and in every other String getter of this class.
        // Callers therefore get a non-null value even for items whose field was never filled.
        return policyId == null ? "" : policyId;
    }

    public String getPolicyUrl() {
        return policyUrl == null ? "" : policyUrl;
    }

    public String getSignImageUrl() {
        return signImageUrl == null ? "" : signImageUrl;
    }

    public long getSignTime() {
        return signTime;
    }

    public int getSignType() {
        return signType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getUnCompleteCount() {
        return unCompleteCount;
    }

    public String getUploaderName() {
        return uploaderName == null ? "" : uploaderName;
    }

    public String getVoidReason() {
        return voidReason == null ? "" :  voidReason;
    }

    public String getVoiderName() {
        return voiderName == null ? "" : voiderName;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setInvalidationTime(long invalidationTime) {
        this.invalidationTime = invalidationTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void setSignImageUrl(String signImageUrl) {
        this.signImageUrl = signImageUrl;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnCompleteCount(int unCompleteCount) {
        this.unCompleteCount = unCompleteCount;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public void setVoidReason(String voidReason) {
        this.voidReason = voidReason;
    }

    public void setVoiderName(String voiderName) {
        this.voiderName = voiderName;
    }
}
