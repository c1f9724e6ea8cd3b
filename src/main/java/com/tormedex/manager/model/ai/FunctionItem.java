/*
 * Display entry pairing a title with two int values, Image and bgColor; both ints stay 0 when
 * never set, and only the title getter has a null fallback.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class FunctionItem extends BaseResponse implements BaseModel {
    private String title;
    private int Image;
    private int bgColor;

    public int getBgColor() {
        return bgColor;
    }

    public int getImage() {
        return Image;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Assigns the capitalised field Image, whose name differs from the parameter only in case.
     */
    public void setImage(int image) {
        Image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public <T extends BaseModel> T build() {
        return null;
    }
}
