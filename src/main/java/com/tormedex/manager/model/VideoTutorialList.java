/*
 * One tutorial entry with a code, a file URL and a name. Each getter turns a null field into an
 * empty string, so callers never receive null from them.
 */
package com.tormedex.manager.model;

public class VideoTutorialList {

    private String code;
    private String fileUrl;
    private String name;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getFileUrl() {
        return fileUrl == null ? "" : fileUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
