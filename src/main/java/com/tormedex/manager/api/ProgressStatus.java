/*
 * Three progress states whose labels 5, 2 and 3 differ from their ordinals 0, 1 and 2, so lookups
 * must compare getLabel().
 */
package com.tormedex.manager.api;

public enum ProgressStatus {
    进行中(5),
    已完成(2),
    已取消(3);
    private int Label;

    ProgressStatus(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
