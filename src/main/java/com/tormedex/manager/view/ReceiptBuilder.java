/*
 * Turns an order receipt into a CPCL command byte stream for a label printer. The data comes from
 * three JSON entries saved in UserPrefs plus the payment records passed in. buildReceiptData makes
 * two passes. The first draws the wrapped texts and payment rows into a throwaway CpclCommand only
 * to add up the extra height they need, and from that it sets the page height. The second starts a
 * fresh command and draws everything for real. Each fixed y coordinate is shifted by a running
 * topmargin that grows as wrapped texts and payment rows report their added height.
 * drawWrappedText and drawPaymentRecords both draw and return that added height.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.gprinter.command.CpclCommand;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 构建订单收据数据的工具类
 */
public class ReceiptBuilder {

    // 绘制退付款明细，返回明细占用的高度
    public static int drawPaymentRecords(List<PaymentRecord> detailedList, CpclCommand command, int topmargin) {
        // Holds the height used by earlier rows; each row's y is 1250 plus this value plus the
        // caller's topmargin.
        int detailHeight = 0;
        for (PaymentRecord record : detailedList) {
            // Type 0 is labeled a refund; any other type is labeled a payment.
            String type = record.getType() == 0 ? "退" : "付";
            String mode;
            // Codes 1 and 4 share one label, as do 2 and 5; any code not listed gets the fallback
            // label.
            switch (record.getMode()) {
                case 1:
                case 4:
                    mode = "微信";
                    break;
                case 2:
                case 5:
                    mode = "支付宝";
                    break;
                case 3:
                    mode = "现金";
                    break;
                case 6:
                    mode = "刷卡";
                    break;
                case 7:
                    mode = "转账";
                    break;
                case 11:
                    mode = "微信直付";
                    break;
                default:
                    mode = "其他";
                    break;
            }
            command.addJustification(CpclCommand.ALIGNMENT.LEFT);
            // Mode at x 0 and time at x 120 are left-justified; the type and amount on the next
            // line share the same y but are right-justified.
            command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1250 + detailHeight + topmargin, mode);
            command.addText(CpclCommand.TEXT_FONT.FONT_2, 120, 1250 + detailHeight + topmargin, DateUtil2.formatDateOrZeros(record.getCreateTime(), DateUtil2.minutePattern));
            command.addJustification(CpclCommand.ALIGNMENT.RIGHT);
            command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1250 + detailHeight + topmargin, type + "  " + record.getAmount());
            // Every record takes 50, plus 50 when a carry-over note is drawn, plus 40 for the last
            // record when it has no note; otherwise the extra is 0. Example: three records with a
            // note only on the second add 50 + 100 + 90 = 240.
            int extraHeight = 40;
            if (!TextUtils.isEmpty(record.getRemark())) {
                String note = "";
                // The first fixed phrase marks an amount moved to a new order; the other three
                // phrases mark an amount carried over from the original order. A remark matching
                // none of them draws no note.
                if (record.getRemark().contains("退费，自动生成现金退费记录并标记成功，在新生成的订单中会补回相同金额的现金缴费")) {
                    note = "（注：已结转至新订单）";
                } else if (record.getRemark().contains("退费，由于原订单在线支付记录不够金额，所以自动给新生成的订单")
                        || record.getRemark().contains("退费，由于原订单没有在线付款记录，所以自动给新生成的订单")
                        || record.getRemark().contains("退费，原订单存在在线付款记录")) {
                    note = "（注：由原订单结转而来）";
                }
                if (!TextUtils.isEmpty(note)) {
                    command.addJustification(CpclCommand.ALIGNMENT.LEFT);
                    // The note sits 50 below the row's top, at 1280 + detailHeight + topmargin.
                    command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1230 + detailHeight + topmargin + 50, note);
                    extraHeight = 50;
                } else if (detailedList.size() - 1 == detailedList.indexOf(record)) {
                    // The last record keeps its extra 40 even when its remark produced no note.
                    Log.i("aaaaa", "getDetailedList: ");
                } else {
                    extraHeight = 0;
                }
            } else if (detailedList.size() - 1 != detailedList.indexOf(record)) {
                extraHeight = 0;
            }
            detailHeight += 50 + extraHeight;
        }
        return detailHeight;
    }

    /**
     * 构建订单收据的数据
     *
     * @param detailedList 交易记录明细列表
     * @return 包含收据数据的Vector
     */
    public static Vector<Byte> buildReceiptData(Context application, List<PaymentRecord> detailedList) {
        // 1. 从本地存储中获取医疗机构信息
        String informationBeanStr = UserPrefs.getString("informationBean");
        // The informationBean, orderInfo and orderRelatedInfo entries must have been saved before
        // this call; their fields are dereferenced with no null checks.
        InstitutionInformationBean informationBean = new Gson().fromJson(informationBeanStr, InstitutionInformationBean.class);

        // 2. 获取订单信息
        String orderStr = UserPrefs.getString("orderInfo");
        Order orderInfo = new Gson().fromJson(orderStr, Order.class);

        // 3. 获取订单相关信息
        String orderRelatedInfoStr = UserPrefs.getString("orderRelatedInfo");
        OrderInfo orderRelatedInfo = new Gson().fromJson(orderRelatedInfoStr, OrderInfo.class);

        // These amounts are stored as strings; a value that is not numeric throws
        // NumberFormatException.
        double unitPriceD = Double.parseDouble(orderRelatedInfo.getUnitPrice());
        double arrearsD = Double.parseDouble(orderRelatedInfo.getArrears());
        double copeD = Double.parseDouble(orderRelatedInfo.getCope());
        double paidD = Double.parseDouble(orderRelatedInfo.getPaid());
        String nurses = "";
        String arrearsDaysNote = "";
        String prepaidDaysNote = "";
        // Neither note is built unless the unit price is positive, which also avoids dividing by
        // zero.
        if (unitPriceD > 0.0) {

            if (arrearsD > 0.0) {
                prepaidDaysNote = "";
                // Rounds up; for example, arrears 250 at a unit price of 100 gives ceil(2.5) = 3
                // days.
                arrearsDaysNote = "（已欠费" + (int) Math.ceil(arrearsD / unitPriceD) + "天）";
            } else {
                // Truncates toward zero; for example, paid 1000, payable 750 and unit price 100
                // gives 2 days, and a result below 1 leaves the note empty.
                int prepaidDays = (int) ((paidD - copeD) / unitPriceD);
                if (prepaidDays >= 1) {
                    arrearsDaysNote = "";
                    prepaidDaysNote = "（预计费用剩余" + prepaidDays + "天）";
                }
            }

        }

        // This first command only measures heights; only the returned values matter, not the y
        // arguments.
        CpclCommand command = new CpclCommand();
        // 4. 构建生成器并写入字节流
        // 第一遍：计算页面总高度（此遍写入的绘制指令随后丢弃）
        String serviceName = informationBean.getName();
        String label = "服务方：";
        // The service name wraps at 17 characters, with continuation lines indented 100; every
        // other wrapped field wraps at 19, with continuation lines indented 120. The second pass
        // must use the same widths, or the page height will not match.
        int serviceHeight = drawWrappedText(command, serviceName, 17, 170, label, 100);

        // 构建订单信息
        String mealInfo = orderInfo.getMealName();
        label = "预约套餐：";
        int maxCharsPerLine = 19;

        int mealHeight = drawWrappedText(command, mealInfo, maxCharsPerLine, serviceHeight + 430, label, 120);

        // 绘制服务地址
        String address = UserPrefs.getString("serviceAddress");
        label = "服务地址：";
        int addressHeight = drawWrappedText(command, address, maxCharsPerLine, serviceHeight + 490 + mealHeight, label, 120);

        // 绘制参与护工
        List<Nur> nurseList = orderRelatedInfo.getNurs();
        StringBuffer buffer = new StringBuffer();
        if (!nurseList.isEmpty()) {
            Iterator<Nur> iterator = nurseList.iterator();
            while (iterator.hasNext()) {
                Nur nurse = iterator.next();
                buffer.append(nurse.getName());
                buffer.append("/");
            }
        }
        label = "当前服务护工：";
        if (!TextUtils.isEmpty(buffer)) {
            nurses = buffer.substring(0, buffer.length() - 1);
        }
        // Sum of the four wrapped texts' extra heights; the second pass reaches the same total
        // before it draws the payment rows.
        int topmargin = serviceHeight + mealHeight + addressHeight
                + drawWrappedText(command, nurses, maxCharsPerLine, serviceHeight + 1100 + mealHeight + addressHeight, label, 120);

        // 绘制订单支付信息
        int pageHeight = topmargin + drawPaymentRecords(detailedList, command, topmargin) + 1780;
        // The new command discards the measuring pass's drawing commands.
        command = new CpclCommand();
        command.addUserCommand("\r\n");
        // Starts the label with the measured page height and a quantity of 1.
        command.addInitializePrinter(pageHeight, 1);

        // 1. 打印服务信息框架
        command.addPagewidth(576);
        command.addJustification(CpclCommand.ALIGNMENT.CENTER);
        command.addSetmag(4, 4);
        command.addText(CpclCommand.TEXT_FONT.FONT_20, 0, 50, "服务信息");

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        // 2. 打印所有者信息
        label = "服务方：";

        // Here topmargin is reset to the service name's extra height alone; the later += steps
        // then add the meal and address heights in drawing order.
        topmargin = drawWrappedText(command, serviceName, 17, 170, label, 100);

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String str = orderInfo.getTakerName() + "-" + orderInfo.getTakerPhone();
        String startStr = ("接单人：" + str);
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 220 + topmargin, startStr);

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);

        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 310 + topmargin, "服务对象：");

        command.addSetmag(4, 4);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String name = orderInfo.getPatientName();
        // The patient name is drawn at 4x magnification, offset 140 right of the label.
        command.addText(CpclCommand.TEXT_FONT.FONT_20, 140, 275 + topmargin, name);
        command.addJustification(CpclCommand.ALIGNMENT.RIGHT);

        boolean isEnd = UserPrefs.getBoolean("isEnd");
        int resourceId;
        if (isEnd) {
            resourceId = R.drawable.unusu;
        } else {
            resourceId = R.drawable.zhengchang;
        }
        // The status image is placed at a fixed y and does not move with a long service name.
        command.addCGraphics(0, 170, 62, BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(), resourceId));

        command.addSetmag(0, 0);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String phone = orderInfo.getPatientPhone();
        // The number is printed masked by UiUtils.maskPhoneNumber.
        command.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 370 + topmargin, "联系电话：" + UiUtils.maskPhoneNumber(phone));

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        label = "预约套餐：";

        // From here on, every fixed y coordinate also moves down by the meal and address wrap
        // heights.
        topmargin += drawWrappedText(command, mealInfo, maxCharsPerLine, topmargin + 430, label, 120);

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);

        label = "服务地址：";

        topmargin += drawWrappedText(command, address, maxCharsPerLine, topmargin + 490, label, 120);


        // 7. 打印分隔线
        command.addSetmag(0, 0);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        command.addText(CpclCommand.TEXT_FONT.FONT_1, 0, 540 + topmargin, "---------------------------------------------------------------------------");

        //订单信息

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String createTime = DateUtil2.formatDateTime(orderInfo.getCreateTime(), DateUtil2.fullDateTimePattern);
        String createTimes = "下单时间：" + createTime;
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 580 + topmargin, createTimes);

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String endTime = DateUtil2.formatDateOrZeros(orderInfo.getEndTime(), DateUtil2.fullDateTimePattern);
        String endTimes = "完成时间：" + endTime;
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 630 + topmargin, endTimes);


        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String number = orderInfo.getOrderNumber();
        String numbers = "订单号：" + number;
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 680 + topmargin, numbers);
        // 10. 打印第二分隔线
        command.addLine(0, 730 + topmargin, 0, 732 + topmargin, 576);

        // 11. 打印服务时长
        command.addSetmag(4, 4);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        int days = orderInfo.getServicedDays();
        String showString = "已服务" + days + "天";
        command.addText(CpclCommand.TEXT_FONT.FONT_20, 0, 760 + topmargin, showString);

        command.addLine(0, 855 + topmargin, 0, 857 + topmargin, 576);
        // 12. 打印费用信息

        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String copes = orderRelatedInfo.getCope();
        showString = "应付金额：" + NumberFormats.formatFloatSimple(Float.valueOf(copes));
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 880 + topmargin, showString);
        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        float paidTotal = 0;
        float refundTotal = 0;
        // Type 1 counts toward the paid total and every other type counts toward the refund total;
        // amounts are parsed as floats.
        for (PaymentRecord record : detailedList) {
            if (record.getType() == 1) {//收款
                paidTotal += Float.valueOf(record.getAmount());
            } else {
                refundTotal += Float.valueOf(record.getAmount());
            }
        }
        // This shows the sum of the records, while the actual-paid line further down uses the
        // order's own paid value.
        showString = "已付金额：" + NumberFormats.formatFloatSimple(paidTotal);
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 930 + topmargin, showString);


        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        String arrears = orderRelatedInfo.getArrears();
        // arrearsDaysNote is non-empty only when arrears and unit price are both positive.
        String arrearsText = "欠费金额：" + NumberFormats.formatFloatSimple(Float.valueOf(arrears)) + arrearsDaysNote;
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 980 + topmargin, arrearsText);


        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        showString = "退款金额：" + NumberFormats.formatFloatSimple(refundTotal);
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1030 + topmargin, showString);


        command.addLine(0, 1070 + topmargin, 0, 1072 + topmargin, 576);


        command.addSetmag(1, 1);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        label = "当前服务护工：";
        // The nurse line's wrap height shifts the divider, the detail header and everything below
        // it.
        topmargin += drawWrappedText(command, nurses, maxCharsPerLine, topmargin + 1100, label, 120);

        command.addLine(0, 1150 + topmargin, 0, 1152 + topmargin, 576);


        command.addSetmag(2, 2);
        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        command.addText(CpclCommand.TEXT_FONT.FONT_5, 0, 1180 + topmargin, "退付款明细");

        command.addSetmag(1, 1);
        // This second call draws the rows at their final positions and returns the same height as
        // the measuring pass.
        int detailHeight = drawPaymentRecords(detailedList, command, topmargin);
        topmargin += detailHeight;

        command.addLine(0, 1210 + topmargin, 0, 1212 + topmargin, 576);


        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        command.addSetmag(1, 1);
        Float paid = Float.valueOf(orderRelatedInfo.getPaid());
        String allpaidStr = "实付:￥" + NumberFormats.formatMinDecimals(paid);

        command.addText(CpclCommand.TEXT_FONT.FONT_10, 0, 1240 + topmargin, "实付:￥" + NumberFormats.formatMinDecimals(paid));

        // 根据allpaidStr的长度计算startWidth
        int startWidth = 33 * allpaidStr.length(); // 默认值
        // Sets the x where the prepaid note begins after the large paid text, using a width per
        // character picked by the text's length. Example: 6 characters gives 35 × 6 = 210; 8
        // characters falls back to 33 × 8 = 264.
        if (allpaidStr.length() == 5) {
            startWidth = 37 * allpaidStr.length();
        } else if (allpaidStr.length() == 6) {
            startWidth = 35 * allpaidStr.length();
        } else if (allpaidStr.length() == 9) {
            startWidth = 32 * allpaidStr.length();
        } else if (allpaidStr.length() == 10) {
            startWidth = 31 * allpaidStr.length();
        } else if (allpaidStr.length() == 11) {
            startWidth = 30 * allpaidStr.length();
        }

        command.addJustification(CpclCommand.ALIGNMENT.LEFT);
        command.addSetmag(1, 1);
        // prepaidDaysNote is empty when there are arrears or less than one prepaid day, so nothing
        // shows.
        command.addText(CpclCommand.TEXT_FONT.FONT_2, startWidth, 1255 + topmargin, prepaidDaysNote);

        command.addJustification(CpclCommand.ALIGNMENT.CENTER);
        Context context = MyApplication.getInstance().getApplicationContext();

        String qrCodeContent = orderInfo.getOrderBaseInfoQrCodeForBill();
        // The QR image is 300 dp square, converted to device pixels, black on white, and encodes
        // the order's bill QR content.
        Bitmap qrBitmap = QrCodeUtils.createQrCodeWithOptions(qrCodeContent, (int) DisplayUtils.dpToPx(context, 300.0F), (int) DisplayUtils.dpToPx(context, 300.0F), "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
        // The QR code starts at 1320, and the caption at 1650 sits below it.
        command.addCGraphics(0, 1320 + topmargin, 300, qrBitmap);

        command.addJustification(CpclCommand.ALIGNMENT.CENTER);
        command.addSetmag(1, 1);
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1650 + topmargin, "扫码查看订单详情");

        command.addJustification(CpclCommand.ALIGNMENT.CENTER);
        command.addSetmag(1, 1);
        // The print time comes from ClockTimer, not from any order field.
        createTime = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.minutePattern);
        command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, 1700 + topmargin, "打印时间：" + createTime);
        command.addPrint();
        // addPrint closes the page; the returned bytes are ready to send to the printer port.
        return command.getCommand();
    }

    // 按每行字符数折行绘制文本，返回折行后增加的高度
    public static int drawWrappedText(CpclCommand command, String text, int charsPerLine, int topmargin, String label, int lineIndent) {
        // Text that fits on one line is drawn at topmargin and returns 0. Longer text returns 15
        // per line, while its lines are drawn 30 apart. Example: 40 characters at 19 per line
        // gives 3 lines (19, 19, 2) drawn at +0, +30 and +60, and returns 45. text must not be null.
        int lines = 0;
        if (text.length() > charsPerLine) {
            String sub = text.substring(0, charsPerLine);
            String remaining = text.substring(charsPerLine);
            // This is ceiling division: 38 characters at 19 per line gives exactly 2 lines, and 40
            // characters gives 2 plus a remainder line, so 3.
            int lineCount = text.length() / charsPerLine;
            if (text.length() % charsPerLine != 0) {
                lineCount += 1;
            }

            // 绘制第一行
            command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, topmargin, label + sub);

            int startIndex = 0;
            // endIndex marks the end of the first slice of the remaining text: a full line, or
            // whatever is left if that is shorter.
            int endIndex = startIndex + (remaining.length() >= charsPerLine ? charsPerLine : remaining.length());

            // 绘制后续行
            for (int i = 1, line = 30; i < lineCount; i++, line += 30) {
                String lineText = remaining.substring(startIndex, endIndex);
                // The label is drawn only on the first line; later lines start at lineIndent
                // instead of x 0.
                command.addText(CpclCommand.TEXT_FONT.FONT_2, lineIndent, topmargin + line, lineText);
                String rest = remaining.substring(endIndex);
                // The next slice ends one full line further on, or at the end of the remaining
                // text when less than a line is left.
                int nextEnd = rest.length() >= charsPerLine ? endIndex + charsPerLine : rest.length() + endIndex;
                startIndex = endIndex;
                endIndex = nextEnd;
            }
            lines = lineCount;

        } else {
            command.addText(CpclCommand.TEXT_FONT.FONT_2, 0, topmargin, label + text);
        }
        return lines * 15;
    }
}
