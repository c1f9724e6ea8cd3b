/*
 * One part of a multi-part message: either a text part or an image part whose image_url holds the
 * URL.
 */
package com.tormedex.manager.model.ai;

public class ImageContentList {
    private ImageContentUrl image_url;
   //文本时为文本内容，图片时为空
    private String text;

    public ImageContentUrl getImage_url() {
        // Falls back to a new empty ImageContentUrl, so getImage_url().getUrl() yields an empty
        // string instead of throwing when the part is text.
        return image_url == null ? new ImageContentUrl() : image_url;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getType() {
        return type == null ? "" : type;
    }

   //文本时为“text”,图片时为“image_url”
    private String type;

    public void setImage_url(ImageContentUrl image_url) {
        this.image_url = image_url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
