/*
 * Holds the URL of an image part; getUrl turns null into an empty string.
 */
package com.tormedex.manager.model.ai;

public class ImageContentUrl {
   //自定义data:image/jpeg;base64,
   private String url;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
