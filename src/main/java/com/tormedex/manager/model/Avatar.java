package com.tormedex.manager.model;

import java.io.Serializable;

/**
 * A named file address: a carer's head picture or a contract document (name, url).
 */
public class Avatar implements Serializable {
    private String name;
    private String url;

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
}
