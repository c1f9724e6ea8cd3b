package com.tormedex.manager.model.ProtocolManagement;

import java.io.Serializable;

/**
 * One service agreement of the company. The type is 1, 2 or 3 (the three kinds of agreement);
 * the status 1 in force, 2 repealed. selected, isNew, label and screenshot are the lists' own
 * marks, not sent by the server.
 */
public class ProtocolList implements Serializable {

    private String protocolId;
    private String protocolTitle;
    private int protocolType;
    private int status;
    private String content;
    private long createTime;
    private String operaterName;
    private long repealerTime;
    private String repealerName;

    private boolean selected;
    /** The newest agreement of its type, shown on top. */
    private boolean isNew;
    /** A label row between the top rows and the rest, not an agreement. */
    private boolean label;
    /** Its picture has been made for printing. */
    private boolean screenshot;

    public String getProtocolId() {
        return protocolId;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public long getRepealerTime() {
        return repealerTime;
    }

    public String getRepealerName() {
        return repealerName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    public boolean isScreenshot() {
        return screenshot;
    }

    public void setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
    }
}
