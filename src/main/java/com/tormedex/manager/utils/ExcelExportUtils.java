/*
 * Builds .xls reports with the jxl library in two steps that must run in order. First,
 * createSheetWithHeaders writes a new workbook whose first sheet holds one row of column names.
 * Then one of the export methods reopens that same file, copies it into a writable workbook at the
 * same path and adds one row per record beneath the names. initFormats fills the static fonts and
 * cell formats that both steps share, and only createSheetWithHeaders calls it, so that method
 * must run in the process before any export uses contentFormat. Each export turns its records'
 * fields into strings, mapping numeric or enum codes to Chinese labels, and sizes columns from the
 * text it writes. Every exception is printed and swallowed, so callers cannot tell whether a file
 * was written.
 */
package com.tormedex.manager.utils;

import android.content.Context;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.enums.PaymentType;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.model.MInvestment;
import com.tormedex.manager.model.MInvestmentDetail;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.TransactionDetailList;
import com.tormedex.manager.model.gift.GiftRecordItem;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.surcharge.SurchargeList;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExcelExportUtils {
    /**
     * Title font and format are shared static state, rebuilt by each initFormats call and
     * otherwise unchanged, so all workbooks in the process use the same objects.
     */
    private static WritableFont titleFont;
    private static WritableCellFormat titleFormat;

    /**
     * Header font and format style the column-name cells that createSheetWithHeaders places in row
     * 0.
     */
    private static WritableFont headerFont;
    private static WritableCellFormat headerFormat;

    /**
     * Content font and format style every data cell the export methods add; they stay null until
     * initFormats has run once.
     */
    private static WritableFont contentFont;
    private static WritableCellFormat contentFormat;

    /**
     * 初始化格式样式
     */
    private static void initFormats() {
        //标题样式
        try {
            // WritableFont takes the face, the point size and the weight; each call builds fresh
            // font objects rather than reusing the previous ones.
            titleFont = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            titleFont.setColour(jxl.format.Colour.LIGHT_BLUE);
            // Format setters can throw WriteException; if one does, the formats assigned later in
            // this block keep their previous values, which are null on a first call.
            titleFormat = new WritableCellFormat(titleFont);
            titleFormat.setAlignment(Alignment.CENTRE);
            titleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            titleFormat.setBackground(jxl.format.Colour.VERY_LIGHT_YELLOW);

            //列名样式
            headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            // Header cells get a bold 10-point font, centred text, thin borders on all sides and a
            // grey background, so they stand out from the data rows.
            headerFormat = new WritableCellFormat(headerFont);
            headerFormat.setAlignment(Alignment.CENTRE);
            headerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            headerFormat.setBackground(jxl.format.Colour.GRAY_25);

            //内容样式
            contentFont = new WritableFont(WritableFont.ARIAL, 10);
            // Data cells use the same 10-point face without bold and without a background colour,
            // keeping only centring and the thin border.
            contentFormat = new WritableCellFormat(contentFont);
            contentFormat.setAlignment(Alignment.CENTRE);
            contentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (jxl.write.WriteException we) {
            // A format error is only printed; the caller goes on and writes cells with whatever
            // formats were assigned.
            we.printStackTrace();
        }
    }

    /**
     * 创建execl文件，并且设置列名
     *
     * @param filePath  需要创建文件的路径
     * @param sheetName sheet名称
     * @param list      列名数组
     */
    public static void createSheetWithHeaders(String filePath, String sheetName, String[] list) {
        // This runs on every call, before the existence check, so it also runs when the file
        // already exists and nothing else is written.
        StorageUtils.PathHelper.prepareFile(new File(filePath));
        // Formats are rebuilt before the early return below, so even a call on an existing file
        // leaves contentFormat ready for the export methods that follow.
        initFormats();
        jxl.write.WritableWorkbook book = null;
        try {
            final File file = new File(filePath);
            // An existing file is left as it is, with its old rows; a later export then adds cells
            // from row 1 onward, replacing any cells already at those positions.
            if (file.exists()) {
                return;
            }
            file.createNewFile();
            // createWorkbook(File) builds the workbook in memory; nothing reaches the file until
            // book.write runs.
            book = jxl.Workbook.createWorkbook(file);// 创建新文件

            // 设置标题行
            final jxl.write.WritableSheet firstSheet = book.createSheet(sheetName, 0);
            final Label label = new Label(0, 0, filePath, titleFormat);
            firstSheet.addCell(label);

            // 设置列名
            for (int i = 0; i < list.length; i++) {
                // Header i goes to column i of row 0, so the order of the array fixes the column
                // order each export must follow with its values; an empty array writes no names.
                final Label title = new Label(i, 0, list[i], headerFormat);
                firstSheet.addCell(title);
            }

            // 第一行高些
            firstSheet.setRowView(0, 340);
            // Only after this write does the file hold a readable workbook, which every export
            // method needs because it opens the file with getWorkbook.
            book.write();
        } catch (Exception e) {
            // The file may already have been created when a later step fails, and the next call
            // would then stop at the existence check.
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early return above, where book is still null, so
            // close is tried only on a workbook that was built.
            if (book != null) {
                try {
                    // The close has its own catch so that a failure here is printed rather than
                    // thrown out of the method.
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportGiftRecords(List<T> beans, String newFilePath,
                                             Context context, String[] list) {
        // Declared before the try so the finally block can close it whether or not reading
        // succeeds.
        InputStream stream = null;
        // A null or empty list returns before the file is opened, so the sheet keeps only its
        // header row.
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {

            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            // Throws FileNotFoundException when createSheetWithHeaders has not created the file;
            // the catch below prints it and nothing is written.
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Record j goes to row j + 1 because row 0 holds the column names; the third record, j
            // = 2, lands in row 3.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // Every element is cast to GiftRecordItem whatever T is, so a list of any other
                // type throws ClassCastException, which the outer catch prints before book.write
                // runs.
                GiftRecordItem record = (GiftRecordItem) beans.get(j);
                // Seven values are collected in the column order of the header row: customer,
                // escorter name, escorter phone, send time, gift name, amount and remark.
                listData.add(record.getCustomName());
                listData.add(record.getEscorterName());
                listData.add(record.getEscorterTel());
                // The send time is formatted with DateUtil2.minutePattern, the same pattern most
                // of the other exports use for their times.
                listData.add(DateUtil2.formatDateOrZeros(record.getSendTime(), DateUtil2.minutePattern));
                listData.add(record.getGiftName());
                listData.add(NumberFormats.formatMinDecimals(record.getGiftAmount()));
                listData.add(record.getRemark());
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {

                    // The label is built first, but it is added only after its column width has
                    // been set.
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    // The header array supplies the name of the same column, so it needs at least
                    // seven entries; a shorter one throws ArrayIndexOutOfBoundsException, which is
                    // caught before anything is written.
                    int title_len = list[i].length();
                    int cell_len = 0;
                    // A null field counts as zero characters here, so the header alone decides
                    // that column's width for this row.
                    if (listData.get(i) != null) {
                        cell_len = listData.get(i).length();
                    }
                    int char_cunt = cell_len + 8;
                    title_len += 8;
                    // Width is the longer of cell and header plus 8: a 2-character header gives
                    // 10, a 15-character remark gives 23, so the column becomes 23; with a null
                    // remark it would be 10.
                    char_cunt = Math.max(char_cunt, title_len);
                    // 调整单元长度
                    sheet.setColumnView(i, char_cunt);
                    sheet.addCell(text);
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // One write after the loop outputs every added row together; jxl keeps the whole
            // workbook in memory until this call.
            book.write();
            // The source workbook is closed only after the copy has been written, and this step is
            // skipped when anything before it throws.
            wb.close();

        } catch (Exception ex) {
            // Any failure, from opening the file through writing cells, is only printed, and the
            // method returns normally.
            ex.printStackTrace();
        } finally {
            // The output workbook is closed before the input stream, and each close has its own
            // catch so that one failing does not stop the other.
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The stream is null when the failure happened before the file could be opened.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportReplacementRecords(List<T> beans, String newFilePath,
                                                    Context context) {
        // Follows the same read, copy, append and write sequence as exportGiftRecords, but column
        // widths come from the cell text alone, since no header names are passed in.
        InputStream stream = null;
        // An empty or null list returns at once and leaves the header-only sheet on disk.
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            // The file written by createSheetWithHeaders must already exist at this path, or the
            // FileNotFoundException is caught and nothing is exported.
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Rows start at 1, under the header row, in the order of the list.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // Each element must be a ReplacementRecordList; any other type ends the export in
                // the catch before writing.
                ReplacementRecordList record = (ReplacementRecordList) beans.get(j);
                // Six columns: order number, change time, then name and ID number of the previous
                // escorter, then of the current one.
                listData.add(record.getSafeOrderNo());
                listData.add(DateUtil2.formatDateOrZeros(record.getChangeTime(), DateUtil2.minutePattern));
                listData.add(record.getOldEscorterName());
                listData.add(record.getOldEscorterIdNo());
                listData.add(record.getNowEscorterName());
                listData.add(record.getNowEscorterIdNo());
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    // Every value must be non-null, because its length is read for the width; a
                    // null throws NullPointerException, which the catch ends the export on.
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // The width is the text length plus 8: an 18-character ID number gives 26,
                    // while a 2-character name gives 10; as above, the last row's value sets the
                    // final width.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // All rows reach the file in this single write.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Failures are only printed; the method gives no result the caller could check.
            ex.printStackTrace();
        } finally {
            // The workbook is closed first, then the stream, each guarded by its own catch.
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 循环写入内容到文件
     */
    public static <T> void exportCaregiverBillings(List<T> beans, String newFilePath,
                                                   Context context) {
        // Uses the same read, copy and append flow as the other exports, with twelve columns per
        // billing record.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Each billing record becomes row j + 1.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // The cast requires CaregiverBillingList elements; anything else is caught and
                // aborts the export.
                CaregiverBillingList record = (CaregiverBillingList) beans.get(j);
                // The first six columns are hospital, department, nurse name, nurse phone,
                // customer and customer phone, in that order.
                listData.add(record.getHospitalName());
                listData.add(record.getDepartmentName());
                listData.add(record.getNurseName());
                listData.add(record.getNurseTel());
                listData.add(record.getCustomer());
                listData.add(record.getCustomTel());
                // The finish time uses DateUtil2.slashMinutePattern, unlike the minutePattern
                // other exports use.
                listData.add(DateUtil2.formatDateOrZeros(record.getFinishTime(), DateUtil2.slashMinutePattern));
                // Service days are written as plain integer text through String.valueOf, e.g. 7
                // becomes "7".
                listData.add(String.valueOf(record.getServiceDays()));
                // Total amount, fee and nurse amount are all formatted through
                // NumberFormats.formatFloatSimple.
                listData.add(NumberFormats.formatFloatSimple(record.getTotalAmount()));
                listData.add(NumberFormats.formatFloatSimple(record.getFee()));
                listData.add(NumberFormats.formatFloatSimple(record.getNurseAmount()));
                // State code 3 means voided, 2 not yet paid out and 1 paid out; any other code
                // leaves the twelfth cell empty.
                String state = "";
                if(record.getState() == 3){
                    state = "已作废";
                }else if(record.getState() == 2){
                    state = "未发放";
                }else if(record.getState() == 1){
                    state = "已发放";
                }
                listData.add(state);
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width is the value's length plus 8, so an empty state cell still gets a
                    // width of 8.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // Written once, after every row has been added.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Any failure is printed and the export stops there.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportInsuranceOrders(List<T> beans, String newFilePath,
                                                 Context context) {
        // Same read, copy, append and write flow, with eleven columns per insurance order.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Declared outside the loop, but every branch of the chain below assigns it, so no
            // label carries over from the previous row.
            String state;
            for (int j = 0; j < beans.size(); j++) {
                // The cast requires InsuranceOrderList elements; any other type ends the export in
                // the catch.
                InsuranceOrderList record = (InsuranceOrderList) beans.get(j);
                List<String> listData = new ArrayList<>();
                // Columns start with escorter name, ID number, hospital, plan name and policy
                // number, followed by the state label.
                listData.add(record.getEscorterName());
                listData.add(record.getIdNumber());
                listData.add(record.getHospitalName());
                listData.add(record.getMealName());
                listData.add(record.getPolicyNo());
                // The state is compared with getLabel() of each InsuranceStatus constant in turn,
                // and the first match supplies the text; no match leaves an empty cell.
                if(record.getState() == InsuranceStatus.待生效.getLabel()){
                    state = "待生效";
                }else if(record.getState() == InsuranceStatus.保障中.getLabel()){
                    state = "保障中";
                }else if(record.getState() == InsuranceStatus.快到期.getLabel()){
                    state = "快到期";
                }else if(record.getState() == InsuranceStatus.已终止.getLabel()){
                    state = "已终止";
                }else if(record.getState() == InsuranceStatus.待支付.getLabel()){
                    state = "待支付";
                }else if(record.getState() == InsuranceStatus.交易关闭.getLabel()){
                    state = "交易关闭";
                }else{
                    state = "";
                }
                listData.add(state);
                // Order, start and end times all use the minute pattern, filling columns seven to
                // nine.
                listData.add(DateUtil2.formatDateOrZeros(record.getOrderTime(), DateUtil2.minutePattern));
                listData.add(DateUtil2.formatDateOrZeros(record.getStartTime(), DateUtil2.minutePattern));
                listData.add(DateUtil2.formatDateOrZeros(record.getEndTime(), DateUtil2.minutePattern));
                // The period is 12 → "1年" (one year); below 12 the month count gets the 月 suffix,
                // e.g. 6 → "6月"; above 12 the cell stays empty.
                String periodTime = "";
                if(record.getDateNum() == 12){
                    periodTime = "1年";
                }else if(record.getDateNum() < 12){
                    periodTime = record.getDateNum()+"月";
                }
                listData.add(periodTime);
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width follows the text length plus 8, e.g. "1年" gives 10.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // The sheet is written once, after the loop.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Failures are printed only.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportNurses(List<T> beans, String newFilePath,
                                        Context context) {
        // Same read, copy, append and write flow, with thirteen columns per nurse record.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Every case of the switch, including default, assigns this, so each row gets its own
            // education label.
            String education;
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // Each element is cast to Nur; a list of another type ends the export in the
                // catch.
                Nur record = (Nur) beans.get(j);
                listData.add(record.getName());
                listData.add(record.getIdCardNum());
                listData.add(record.getPhone());
                listData.add(record.getGender());
                // Appending "" turns the age into its decimal text, e.g. 45 → "45".
                listData.add(record.getAge() + "");
                listData.add(NumberFormats.formatMinDecimals(record.getServieceFeeRate()));
                // A guaranteed base income of exactly 0 is shown as 不保底 (no guaranteed minimum);
                // any other value is formatted through formatFloatSimple.
                float baseIncome = record.getBaseIncome();
                String baseIncomeText = "";
                if(baseIncome == 0.00f){
                    baseIncomeText = "不保底";
                }else{
                    baseIncomeText = NumberFormats.formatFloatSimple(baseIncome);
                }
                listData.add(baseIncomeText);
                // The ID-card location and address are joined with no separator into one column.
                listData.add(record.getIdCardLocation() + record.getAddress());
                listData.add(record.getHospital());
                int canPthText = record.getCanPth();
                // A flag of 0 shows 不会 (cannot), and any other value, including negatives, shows 会
                // (can).
                listData.add(canPthText == 0 ? "不会" : "会");
                // Years of work get the 年 suffix, e.g. 5 → "5年".
                listData.add(record.getWorkYear()+"年");
                // Codes 1 to 10 map to education levels from primary school through postdoctoral
                // to other; 0 and every other unlisted code show 无 (none).
                switch (record.getEducation()) {
                    case 1:
                        education = "小学";
                        break;
                    case 2:
                        education = "初中";
                        break;
                    case 3:
                        education = "高中";
                        break;
                    case 4:
                        education = "中专";
                        break;
                    case 5:
                        education = "大专";
                        break;
                    case 6:
                        education = "本科";
                        break;
                    case 7:
                        education = "硕士";
                        break;
                    case 8:
                        education = "博士";
                        break;
                    case 9:
                        education = "博士后";
                        break;
                    case 10:
                        education = "其他";
                        break;
                    default:
                        education = "无";
                        break;
                }
                listData.add(education);
                listData.add(record.getReligion());
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width is the text length plus 8, set once per row, so the last row decides
                    // it.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // All nurse rows are written in one call.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Any failure is printed and ends the export.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportInvestmentDetails(List<T> beans, String newFilePath,
                                                   Context context) {
        // Same read, copy, append and write flow, with four columns per record.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Record j fills row j + 1 under the header row.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // The cast requires MInvestmentDetail elements.
                MInvestmentDetail record = (MInvestmentDetail) beans.get(j);
                listData.add(record.getName());
                listData.add(record.getTel());
                // Time count and income count are both formatted with formatFloatSimple, after
                // name and phone.
                listData.add(NumberFormats.formatFloatSimple(record.getTimeCount()));
                listData.add(NumberFormats.formatFloatSimple(record.getIncomeCount()));
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width is text length plus 8, taken from the current row.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // Single write after all rows are added.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Failures are printed only.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportInvestments(List<T> beans, String newFilePath,
                                             Context context) {
        // Same flow as exportInvestmentDetails, adding an order-count column for five columns per
        // record.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Rows begin at 1, below the column names.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // The cast requires MInvestment elements.
                MInvestment record = (MInvestment) beans.get(j);
                listData.add(record.getName());
                listData.add(record.getTel());
                // The order count is turned into text by appending an empty string.
                listData.add(record.getOrderCount()+"");
                // Time count and income count follow, both through formatFloatSimple.
                listData.add(NumberFormats.formatFloatSimple(record.getTimeCount()));
                listData.add(NumberFormats.formatFloatSimple(record.getIncomeCount()));
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width is text length plus 8, set again for every row.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // Single write after the loop.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Failures are printed only.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环写入内容到文件
     */
    public static <T> void exportTransactions(List<T> beans, String newFilePath,
                                              Context context) {
        // Same read, copy, append and write flow, with eleven columns per transaction.
        InputStream stream = null;
        if (beans == null || beans.size() <= 0) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        try {
            //设置编码格式
            jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
            workbookSettings.setEncoding("UTF-8");

            //1.将excel文件转为输入流
            File excelFile = new File(newFilePath);
            stream = new FileInputStream(excelFile);

            // 2.从流中获取Workbook实例对象 wb.close()
            jxl.Workbook wb = jxl.Workbook.getWorkbook(stream);

            // 3.用wb实例创建文件，但是写入的数据是旧文件里面的。
            book = jxl.Workbook.createWorkbook(new File(newFilePath), wb);// 创建新文件

            // 4.获取该文件中第1个Sheet
            final jxl.write.WritableSheet sheet = book.getSheet(0);
            // Each transaction becomes row j + 1.
            for (int j = 0; j < beans.size(); j++) {
                List<String> listData = new ArrayList<>();
                // The cast requires TransactionDetailList elements.
                TransactionDetailList record = (TransactionDetailList) beans.get(j);
                // Hospital, patient, holder and order number come first, then order time and pay
                // time in the minute pattern.
                listData.add(record.getHospitalName());
                listData.add(record.getPatientName());
                listData.add(record.getHolderName());
                listData.add(record.getOrderNo());
                listData.add(DateUtil2.formatDateOrZeros(record.getOrderTime(), DateUtil2.minutePattern));
                listData.add(DateUtil2.formatDateOrZeros(record.getPayTime(), DateUtil2.minutePattern));
                // The label joins two parts: 线上 (online) when payType equals "ONLINE", else 线下
                // (offline), then 支付 (payment) for type 1, else 退款 (refund); online with type 2
                // gives 线上退款.
                String status = "";
                if(record.getPayType().equals("ONLINE")){
                    status = "线上";
                }else{
                    status = "线下";
                }
                if(record.getType() == 1){
                    status += "支付";
                }else{
                    status += "退款";
                }
                listData.add(status);
                String payWay = "";
                // The pay way is compared with getType() of each PaymentType constant, and the
                // cell shows that constant's own name; no match leaves the cell empty.
                if(record.getPayWay().equals(PaymentType.微信直付.getType())){
                    payWay = "微信直付";
                }else if(record.getPayWay().equals(PaymentType.支付宝.getType())){
                    payWay = "支付宝";
                }else if(record.getPayWay().equals(PaymentType.微信.getType())){
                    payWay = "微信";
                }else if(record.getPayWay().equals(PaymentType.现金.getType())){
                    payWay = "现金";
                }else if(record.getPayWay().equals(PaymentType.微信_线下.getType())){
                    payWay = "微信_线下";
                }else if(record.getPayWay().equals(PaymentType.支付宝_线下.getType())){
                    payWay = "支付宝_线下";
                }else if(record.getPayWay().equals(PaymentType.刷卡.getType())){
                    payWay = "刷卡";
                }else if(record.getPayWay().equals(PaymentType.转账_对公转账.getType())){
                    payWay = "转账_对公转账";
                }else if(record.getPayWay().equals(PaymentType.当面付款.getType())){
                    payWay = "当面付款";
                }else if(record.getPayWay().equals(PaymentType.优惠券.getType())){
                    payWay = "优惠券";
                }else if(record.getPayWay().equals(PaymentType.优惠券作废.getType())){
                    payWay = "优惠券作废";
                }
                listData.add(payWay);
                // The amount gets the 元 suffix after formatMinDecimals.
                listData.add(NumberFormats.formatMinDecimals(record.getAmount())+"元");
                listData.add(record.getRemark());
                // The payment order number is the last of the eleven columns.
                listData.add(record.getPayOrderNo());
                // 设置列的宽度
                for (int i = 0; i < listData.size(); i++) {
                    final Label text = new Label(i, j + 1, listData.get(i),
                            contentFormat);
                    sheet.addCell(text);
                    // Width is text length plus 8, so the amount with its suffix widens its column
                    // by one more character.
                    if (listData.get(i).length() <= 4) {
                        // 调整单元格长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    } else {
                        // 调整单元长度
                        sheet.setColumnView(i, listData.get(i).length() + 8);
                    }
                }
                // 设置行高
                sheet.setRowView(j + 1, 350);
            }
            // All rows are written in one call.
            book.write();
            wb.close();

        } catch (Exception ex) {
            // Failures are printed and end the export.
            ex.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();// 记得关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the surcharges below the header row of the sheet createSheetWithHeaders made, one row
     * each, in the order of its seventeen columns (patient, phone, order, item, creator, created,
     * pay way, paid, amount, associate, remark, refund, refunder, refund way, refund created,
     * refund finished, refund remark). Refund cells stay empty while there is no refund.
     */
    public static void exportSurcharges(List<SurchargeList> surcharges, String filePath, Context context) {
        // A null or empty list returns before the file is opened.
        if (surcharges == null || surcharges.isEmpty()) {
            return;
        }
        jxl.write.WritableWorkbook book = null;
        // Try-with-resources closes the input stream when the try block ends, before the finally
        // block closes the output workbook.
        try (InputStream stream = new FileInputStream(new File(filePath))) {
            jxl.Workbook workbook = jxl.Workbook.getWorkbook(stream);
            // The writable copy targets the same path it was read from, so the output replaces the
            // file that createSheetWithHeaders made.
            book = jxl.Workbook.createWorkbook(new File(filePath), workbook);
            jxl.write.WritableSheet sheet = book.getSheet(0);
            // Each surcharge goes to row + 1, leaving row 0 for the column names.
            for (int row = 0; row < surcharges.size(); row++) {
                SurchargeList surcharge = surcharges.get(row);
                String payWay;
                // Status 0 counts as unpaid, labelled cash when payType is 2 and online otherwise;
                // for paid rows payWay 1, 3 and 11 map to labels and any other code leaves the
                // cell empty, e.g. status 1 with payWay 3 gives 现金支付.
                if (surcharge.getStatus() == 0) {
                    payWay = surcharge.getPayType() == 2 ? "现金未支付" : "线上未支付";
                } else if (surcharge.getPayWay() == 1) {
                    payWay = "微信支付";
                } else if (surcharge.getPayWay() == 3) {
                    payWay = "现金支付";
                } else if (surcharge.getPayWay() == 11) {
                    payWay = "微信直付";
                } else {
                    payWay = "";
                }
                // The associate type becomes a prefix on the associate's name: 1 → 护工 (caregiver),
                // 2 → 管理员 (administrator), 3 → 其他 (other); any other type leaves the name alone.
                String associate = surcharge.getAssociateType() == 1 ? "护工" : surcharge.getAssociateType() == 2 ? "管理员"
                        : surcharge.getAssociateType() == 3 ? "其他" : "";
                // Any non-zero refund state counts as refunded, and that fills the six refund
                // cells.
                boolean refunded = surcharge.getRefundState() != 0;
                // Refund way 1 is labelled online, 3 cash, and any other code gives an empty
                // label.
                String refundWay = surcharge.getRefundWay() == 1 ? "线上退款" : surcharge.getRefundWay() == 3 ? "现金退款" : "";
                // An unpaid surcharge gets an empty pay-time cell instead of a formatted date.
                String[] cells = {surcharge.getPatientName(), surcharge.getTel(), surcharge.getOrderNo(), surcharge.getItemName(),
                        surcharge.getCreaterName(), DateUtil2.formatDateOrZeros(surcharge.getCreateTime(), DateUtil2.minutePattern),
                        payWay, surcharge.getStatus() == 0 ? "" : DateUtil2.formatDateOrZeros(surcharge.getPayTime(), DateUtil2.minutePattern),
                        NumberFormats.formatFloatSimple(surcharge.getAmount()), associate + surcharge.getAssociateName(), surcharge.getRemark(),
                        refunded ? NumberFormats.formatFloatSimple(surcharge.getRefundAmount()) : "",
                        refunded ? surcharge.getRefundName() : "", refunded ? refundWay : "",
                        refunded ? DateUtil2.formatDateOrZeros(surcharge.getRefundCreateTime(), DateUtil2.minutePattern) : "",
                        refunded ? DateUtil2.formatDateOrZeros(surcharge.getRefundFinishTime(), DateUtil2.minutePattern) : "",
                        refunded ? surcharge.getRefundRemark() : ""};
                for (int column = 0; column < cells.length; column++) {
                    // Cells are added in the order of the array, so its element order must match
                    // the header names passed to createSheetWithHeaders.
                    sheet.addCell(new Label(column, row + 1, cells[column], contentFormat));
                    // Width is each value's length plus 8, recomputed for every row; every element
                    // must be non-null for its length to be read.
                    sheet.setColumnView(column, cells[column].length() + 8);
                }
                // Every data row gets the same fixed height, as in the other exports.
                sheet.setRowView(row + 1, 350);
            }
            book.write();
            // The source workbook is closed after the write and skipped if anything before it
            // threw.
            workbook.close();
        } catch (Exception e) {
            // Any failure, including a missing file, is printed and the method returns normally.
            e.printStackTrace();
        } finally {
            // Only the output workbook needs closing here, since the try-with-resources has
            // already closed the stream.
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
