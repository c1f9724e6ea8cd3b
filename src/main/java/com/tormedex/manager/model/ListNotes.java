/*
 * Holds one note record: edit time, text, id and author name, with getters that turn a null string
 * into an empty one. It also extends BaseResponse, and build() returns a new instance filled with
 * fixed sample values rather than changing the one it is called on.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class ListNotes extends BaseResponse implements BaseModel
{
    private long editTime;
    private String remark;
    private String remarkId;
    private String remarkerName;

    @Override
    public <T extends BaseModel> T build()
    {
        ListNotes listNotes = new ListNotes();
        listNotes.setRemarkId("123456");
        // Edit time is set 336699 ClockTimer units before the timer's current reading, so the
        // sample always lies in the past relative to that clock.
        listNotes.setEditTime(ClockTimer.getInstance().getTime() - 336699);
        listNotes.setRemark("高尚的人格热热红歌会委托任何违约");
        listNotes.setRemarkerName("分公");
        return (T)listNotes;
    }

    public long getEditTime() {
        return editTime;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getRemarkId() {return remarkId == null ? "" : remarkId;}

    public String getRemarkerName() {
        return remarkerName == null ? "" : remarkerName;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkId(String remarkId) {this.remarkId = remarkId;}

    public void setRemarkerName(String remarkerName) {
        this.remarkerName = remarkerName;
    }
}
