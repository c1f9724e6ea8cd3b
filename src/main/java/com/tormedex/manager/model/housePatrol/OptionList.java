/*
 * Describes one service option by id, name and checked flag, with value-based equals, hashCode and
 * toString. build() returns an option with a fixed id and name, left unchecked.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.Objects;

public class OptionList extends BaseResponse implements BaseModel {

    /**
     * 服务选项ID
     */
    private String optionId;

    /**
     * 服务选项名称
     */
    private String optionName;


    /**
     * 是否选中
     */
    private boolean checked;

    public String getOptionId() {
        return optionId == null ? "" : optionId;
    }

    public String getOptionName() {
        return optionName == null ? "" : optionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptionList)) return false;
        OptionList data = (OptionList) o;
        // Compares through the getters, so a null id or name equals an empty one. The checked flag
        // also counts, so the same option in a different checked state is unequal, which affects
        // contains and remove on lists.
        return isChecked() == data.isChecked() &&
                Objects.equals(getOptionId(), data.getOptionId()) &&
                Objects.equals(getOptionName(), data.getOptionName());
    }

    @Override
    public int hashCode() {
        // Also built from the getters and the checked flag, so it agrees with equals; toggling
        // checked changes the hash of an object already stored in a hash set.
        return Objects.hash(getOptionId(), getOptionName(), isChecked());
    }

    @Override
    public String toString() {
        return "OptionList{" +
                "optionId='" + optionId + '\'' +
                ", optionName='" + optionName + '\'' +
                ", checked=" + checked +
                '}';
    }

    @Override
    public <T extends BaseModel> T build() {
        OptionList data2 = new OptionList();
        data2.setOptionId("01");
        data2.setOptionName("测试");
        return (T) data2;
    }
}
