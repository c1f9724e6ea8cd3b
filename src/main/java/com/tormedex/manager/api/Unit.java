/*
 * Measurement units, each declared with a display symbol and a Chinese description, for example %
 * with 百分比 or mmHg with 毫米汞柱.
 */
package com.tormedex.manager.api;

public enum Unit {
    PERCENT("%", "百分比"),
    METER("m", "米"),
    MINUTE("min", "分钟"),
    HOUR("hor", "小时"),
    YUAN("￥", "元"),
    GE("个", "个"),
    TRUE_FALSE("true/false", "是/否"),
    NONE("-", "无"),
    TIMES("次", "次数"),
    TEMP("℃", "温度"),
    BP("mmHg", "毫米汞柱");

    private Unit(String symbol, String description) {
    }
}
