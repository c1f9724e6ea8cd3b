/*
 * Three change kinds, none, increase and reduce, with int labels 0, 1 and 2.
 */
package com.tormedex.manager.api;

public enum ChangeType {
    NON(0),
    INCREASE(1),
    REDUCE(2);
    private   int   Label;

    ChangeType(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
