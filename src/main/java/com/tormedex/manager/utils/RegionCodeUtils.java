package com.tormedex.manager.utils;

/**
 * 区域代码转换工具类
 * 
 * 功能说明：
 * 将6位区域代码的后两位替换为"00"（前4位 + "00"）
 */
public class RegionCodeUtils {

    /**
     * 将6位区域代码转换为前4位 + "00"的形式
     * 
     * 示例：
     * - "411102" -> "411100"
     * - "411103" -> "411100"
     * - "110101" -> "110100"
     * 
     * @param regionCode 6位区域代码，可以为null
     * @return 前4位 + "00"，如果输入不合法返回空字符串
     */
    public static String getRegionCode(String regionCode) {
        // 如果输入为null、长度不是6位或包含非数字字符，返回空字符串
        if (regionCode == null || regionCode.length() != 6 || !regionCode.matches("\\d{6}")) {
            // Invalid input gives an empty string, never null, so callers can compare the result
            // without a null check.
            return "";
        }

        // 方法：取前4位代码 + "00"
        // 例如：411102 -> 4111 + 00 = 411100
        return regionCode.substring(0, 4) + "00";
    }
}
