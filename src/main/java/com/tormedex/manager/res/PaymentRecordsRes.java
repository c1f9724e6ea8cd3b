/*
 * Response listing PaymentRecord entries with a roll count; build returns a separate successful
 * instance with four buildModel records whose modes are 1, 2, 3 and 3, and with rollCount 3.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordsRes extends BaseResponse implements BaseModel {
    List<PaymentRecord> paymentRecords;
    int rollCount;

    /**
     * When paymentRecords is null, each call returns a new empty list that is not saved back to
     * the field.
     */
    public List<PaymentRecord> getPaymentRecords() {
        return paymentRecords == null ? new ArrayList<>() : paymentRecords;
    }

    public void setPaymentRecords(List<PaymentRecord> paymentRecords) {
        this.paymentRecords = paymentRecords;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        PaymentRecordsRes res = new PaymentRecordsRes();
        res.setSuccess(true);
        List<PaymentRecord> paymentRecords = new ArrayList<>();
        PaymentRecord record = ModelUtils.buildModel(PaymentRecord.class);
        record.setMode(1);
        // Only the first record gets a remark; the others keep whatever buildModel gave them.
        record.setRemark("退费，自动生成现金退费记录并标记成功，在新生成的订单中会补回相同金额的现金缴费");
        paymentRecords.add(record);
        record = ModelUtils.buildModel(PaymentRecord.class);
        record.setMode(2);
        paymentRecords.add(record);
        record = ModelUtils.buildModel(PaymentRecord.class);
        record.setMode(3);
        paymentRecords.add(record);
        // The fourth record repeats mode 3.
        record = ModelUtils.buildModel(PaymentRecord.class);
        record.setMode(3);
        paymentRecords.add(record);
        res.setPaymentRecords(paymentRecords);
        // rollCount 3 is set on its own and is not derived from the four records.
        res.setRollCount(3);
        return (T) res;
    }
}
