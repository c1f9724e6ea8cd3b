/*
 * Holds one test reading: an integer category, a value kept as text and a unit, through plain
 * getters and setters.
 */
package com.tormedex.manager.model.housePatrol;

/**
 *@function 生命体征检测
 *
 */

public class SignsTestingBean {
    /**
     * 检测类别
     */
    private int detectionCategory;
    /**
     * 检测值
     */
    private String testValue;
    /**
     * 单位
     */
    private String unit;

    public int getDetectionCategory() {
        return detectionCategory;
    }

    /**
     * Unlike getUnit, this returns null when no value was set, so callers need their own null
     * check.
     */
    public String getTestValue() {
        return testValue;
    }

    /**
     * Null maps to an empty string, so a missing unit reads the same as a blank one.
     */
    public String getUnit() {
        return unit != null ? unit : "";
    }

    public void setDetectionCategory(int detectionCategory) {
        this.detectionCategory = detectionCategory;
    }

    public void setTestValue(String testValue) {
        this.testValue = testValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
