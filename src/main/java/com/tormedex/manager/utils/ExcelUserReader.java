/*
 * Reads user rows from the first sheet of an .xls or .xlsx workbook into ReadUserData objects on
 * an all-or-nothing basis. readUsers opens the workbook, checks the header's shape, skips blank
 * rows and hands every other row to parseUserRow. parseUserRow reads five fixed columns through
 * getCellText and validates the name, management fee and guaranteed salary. Any failed check or
 * exception makes the whole read return null rather than a partial list. isExcelFile is a separate
 * check on the file name's extension.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.model.ReadUserData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUserReader {

    // 正则表达式模式
    private static final Pattern chineseNamePattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");  // 中文姓名
    private static final Pattern idCardPattern = Pattern.compile("^\\d{17}[\\dXx]$");            // 身份证号
    private static final Pattern phonePattern = Pattern.compile("^1[3-9]\\d{9}$");               // 手机号
    /**
     * Accepts only unsigned digits with an optional fraction, so "-5", "1e3" and "50%" fail before
     * any range check.
     */
    private static final Pattern numericPattern = Pattern.compile("^\\d+(\\.\\d+)?$");           // 数字（支持小数）

    /**
     * 检查文件是否为Excel文件
     */
    public static boolean isExcelFile(File file) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName();
        String[] parts = fileName.split("\\.");
        if (parts.length < 2) {
            return false; // 没有后缀
        }

        String suffix = parts[parts.length - 1].toLowerCase();
        return "xls".equals(suffix) || "xlsx".equals(suffix);
    }

    /**
     * 获取单元格文本
     */
    private static String getCellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        String result;
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_STRING:
                result = cell.getStringCellValue();
                break;

            case Cell.CELL_TYPE_NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    result = String.valueOf(cell.getDateCellValue());
                } else {
                    double value = cell.getNumericCellValue();
                    if (value > 9999999.0) {
                        result = BigDecimal.valueOf(value).toPlainString();
                    } else if (value == (long) value) {
                        result = String.valueOf((long) value);
                    } else {
                        result = BigDecimal.valueOf(value).toPlainString();
                    }
                }
                break;

            case Cell.CELL_TYPE_FORMULA:
                result = cell.getCellFormula();
                break;

            case Cell.CELL_TYPE_BOOLEAN:
                result = String.valueOf(cell.getBooleanCellValue());
                break;

            default:
                result = "";
        }
        return result.trim();
    }


    /**
     * 判断是空行
     */
    private static boolean isEmptyRow(Row row) {
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            if (cell == null || cell.getCellType() == Cell.CELL_TYPE_BLANK) {
                continue;
            }

            String cellContent = getCellText(cell);
            if (!cellContent.isEmpty()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 验证中文姓名
     */
    private static boolean isChineseName(String name) {
        return !name.isEmpty() && chineseNamePattern.matcher(name).matches();
    }

    /**
     * 验证数字范围
     */
    private static boolean isNumberInRange(String value, double min, double max) {
        if (value == null || value.isEmpty()) {
            return true; // 空值允许
        }

        if (!numericPattern.matcher(value).matches()) {
            return false;
        }

        try {
            double num = Double.parseDouble(value);
            return num >= min && num <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 解析一行数据
     */
    private static ReadUserData parseUserRow(Row row) {
        ReadUserData data = new ReadUserData();

        // 读取并验证各列
        String name = removeWhitespace(getCellText(row.getCell(0)));
        String idCard = removeWhitespace(getCellText(row.getCell(1)));
        String phone = removeWhitespace(getCellText(row.getCell(2)));
        // The three columns above lose all inner whitespace ("张 三" becomes "张三"), but the two
        // numeric columns are only trimmed, so "1 000" later fails numericPattern.
        String managementFee = getCellText(row.getCell(3));
        String guaranteedSalary = getCellText(row.getCell(4));

        // 验证中文姓名
        if (!isChineseName(name)) {
            return null;
        }
        data.setName(name);
        // ID card and phone are stored exactly as read; only the name and the two numeric columns
        // are checked.
        data.setIdCard(idCard);
        data.setPhone(phone);
        // 验证管理费比例(0-100)
        if (!isNumberInRange(managementFee, 0, 100)) {
            return null;
        }
        // An empty fee is stored as "0", in line with the rule in isNumberInRange that allows
        // blanks.
        data.setManagementFeeRatio(managementFee.isEmpty() ? "0" : managementFee);

        // 验证保障工资(0-100000)
        if (!isNumberInRange(guaranteedSalary, 0, 100000)) {
            return null;
        }
        data.setGuaranteedSalary(guaranteedSalary.isEmpty() ? "0" : guaranteedSalary);

        return data;
    }

    /**
     * 读取Excel文件
     */
    public static List<ReadUserData> readUsers(File file) {
        List<ReadUserData> resultList = new ArrayList<>();

        try (InputStream inputStream = new FileInputStream(file)) {
            Workbook workbook;
            // The format is chosen by extension alone: a name ending in ".xlsx" uses XSSFWorkbook,
            // and anything else is read as binary .xls through HSSFWorkbook.
            if (file.getName().toLowerCase().endsWith(".xlsx")) {
                workbook = new XSSFWorkbook(inputStream);
            } else {
                workbook = new HSSFWorkbook(inputStream);
            }

            Sheet sheet = workbook.getSheetAt(0);

            // 检查总行数(至少2行)
            if (sheet.getPhysicalNumberOfRows() < 2) {
                return null;
            }

            // 检查第一行的列数(必须5列)
            Row firstRow = sheet.getRow(0);
            // The header's values are never read, only its shape: exactly five cells that are
            // present.
            if (firstRow == null || firstRow.getPhysicalNumberOfCells() != 5) {
                return null;
            }

            // 读取数据
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);

                // 跳过完全空行
                if (row == null || isEmptyRow(row)) {
                    continue;
                }

                // 检查列数是否足够
                if (row.getPhysicalNumberOfCells() < 3) {
                    return null;
                }

                // 解析并验证该行数据
                ReadUserData data = parseUserRow(row);
                if (data == null) {
                    return null;// 任何一行数据校验失败，则整个表格校验失败
                }
                resultList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Also null when every data row was blank.
        return resultList.isEmpty() ? null : resultList;
    }

    /**
     * 去除字符串中的所有空白符（包括空格、制表符、换行符等）
     *
     * @param input 输入字符串
     * @return 去除所有空白符后的字符串
     */
    private static String removeWhitespace(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("\\s+", ""); // 使用正则匹配所有空白字符并替换为空字符串
    }


}
