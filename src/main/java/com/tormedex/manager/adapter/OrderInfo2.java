/*
 * A mutable order model carrying title, time range, count, rate, remark, label and several UI
 * flags. It can be passed as Serializable or as Parcelable. The parcel form carries only nine
 * fields: title, rate, remark, both times, completed, selected, enabled and count. So checked,
 * expanded, visible and label come back as false or null after unparceling, while Java
 * serialization keeps them all.
 */
package com.tormedex.manager.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderInfo2 implements Serializable, Parcelable {
    boolean selected;
    boolean enabled;

    /**
     * These three flags are never written to the parcel, so they reset to false on the receiving
     * side.
     */
    private boolean checked;
    private boolean expanded;
    private boolean visible;

    String title;// 订单标题
    long startTime;// 开始时间
    long endTime;// 结束时间
    int count;// 数量
    float rate;// 费率
    /**
     * Not parceled, but getLabel turns a null label into "", so callers never see null after
     * unparceling.
     */
    private String label;// 标签
    String remark;// 备注
    boolean completed;// 是否完结

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        // Returns "" instead of null, so callers can concatenate or compare without a null check.
        return label == null ? "" : label;
    }

    public float getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    /**
     * Uses a get prefix rather than is, unlike the other boolean accessors.
     */
    public boolean getSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public OrderInfo2() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Adding or
        // reordering a field on one side only would shift every later value.
        dest.writeString(this.title);
        dest.writeFloat(this.rate);
        dest.writeString(this.remark);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // Each boolean is stored as one byte, 1 or 0, and read back as "not zero".
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Fields not in the parcel keep their
     * Java defaults.
     */
    protected OrderInfo2(Parcel in) {
        this.title = in.readString();
        this.rate = in.readFloat();
        this.remark = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.completed = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.count = in.readInt();
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OrderInfo2> CREATOR = new Parcelable.Creator<OrderInfo2>() {
        @Override
        public OrderInfo2 createFromParcel(Parcel source) {
            return new OrderInfo2(source);
        }

        @Override
        public OrderInfo2[] newArray(int size) {
            return new OrderInfo2[size];
        }
    };
}
