/*
 * Pairs a type key with its display name. Both are set through the constructor, and each getter
 * returns an empty string when its value was passed or later set as null.
 */
package com.tormedex.manager.model;

public class ProjectType {
    private String type;
    private String typeName;

    public ProjectType(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
