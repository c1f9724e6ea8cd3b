package com.tormedex.manager.model;

import java.io.Serializable;

/**
 * A picture to upload or uploaded: its name, its address once uploaded and a tag telling what it
 * is for (e.g. the certificate type).
 */
public class Picture implements Serializable {
    private String name;
    private String url;
    private String tag;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
