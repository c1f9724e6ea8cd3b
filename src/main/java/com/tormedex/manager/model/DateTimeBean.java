package com.tormedex.manager.model;

/**
 * One day of a month picker: its label (e.g. "5号"), the day's start in milliseconds, whether it
 * can be picked and whether it is picked.
 */
public class DateTimeBean {
    private String name;
    private long times;
    private boolean click;
    private boolean select;

    public DateTimeBean(String name, long times) {
        this.name = name;
        this.times = times;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
