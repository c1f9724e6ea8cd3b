/*
 * Describes one package offering: its id, name, description, cover image URL, introduction URL,
 * price id and amount. build() returns a new instance that is marked successful and filled with
 * fixed literal values, with an amount of 111.0f. The String getters map null to an empty string,
 * except getPriceId.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class StandardList extends BaseResponse implements BaseModel {

    private String mealId;
    private String cover;
    private String mealName;
    private String mealDes;
    private String introduceUrl;
    private float amount;
    private String priceId;

    /**
     * priceId is left unset here, so calling getPriceId() on the built instance returns null.
     */
    @Override
    public <T extends BaseModel> T build() {
        StandardList list = new StandardList();
        list.setSuccess(true);
        list.setMealId("001");
        list.setCover("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        list.setMealName("我是标准套餐1");
        list.setMealDes("我是标准套餐的描述1我是标准套餐的描述1我是标准套餐的描述1我是标准套餐的描述1我是标准套餐的描述1我是标准套餐的描述1");
        list.setIntroduceUrl("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        list.setAmount(111);
        return (T) list;
    }

    public float getAmount() {
        return amount;
    }

    public String getCover() {
        if (cover == null) {
            return "";
        }
        return cover;
    }

    public String getIntroduceUrl() {
        if (introduceUrl == null) {
            return "";
        }
        return introduceUrl;
    }

    public String getMealDes() {
        if (mealDes == null) {
            return "";
        }
        return mealDes;
    }

    public String getMealId() {
        if (mealId == null) {
            return "";
        }
        return mealId;
    }

    public String getMealName() {
        if (mealName == null) {
            return "";
        }
        return mealName;
    }

    /**
     * Unlike the other String getters this one has no null guard, so callers must handle a null
     * result themselves.
     */
    public String getPriceId() {
        return priceId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public void setMealDes(String mealDes) {
        this.mealDes = mealDes;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }
}
