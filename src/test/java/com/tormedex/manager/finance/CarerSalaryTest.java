/*
 * Both tests start from openMonth, which seeds an order with two attendance days of carer-1,
 * checks the month's totals and opens its salary list. salary() reads the first salaryDetails
 * record, and each test expects managerConfirmed on it after confirming. One test confirms by
 * ticking the carer in multi-select. The other first adds a 50 bonus and a 20 deduction on the
 * carer's detail and then confirms there.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.carerSalary.CareWorkersSalaryDetailsActivity;
import com.tormedex.manager.activitys.carerSalary.CarerSalaryActivity;
import com.tormedex.manager.activitys.carerSalary.SalaryDetailsActivity;

import org.junit.Test;

/** Carer salary (Carers tab > 护工工资 [020]): a month's salaries from the statements, confirmed, adjusted. */
public class CarerSalaryTest extends AppTest {

    /** The month's salaries of the carer with an ended order: the salary list of the month's row. */
    private void openMonth() {
        // Two days at price 200 with pay 150: the expected 400.00 total is 2 × 200, the 300.00
        // charge is 2 × 150, and one carer is counted.
        FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        signInAsManager();
        app.tap("护工");
        app.tap("rlCarerSalary");
        assertShown(CarerSalaryActivity.class, app.current());
        assertEquals(app.describe(), "护工数：1人", app.text("tv_person_count"));
        assertEquals("400.00元", app.text("tv_salary_total"));
        assertEquals("300.00元", app.text("tv_charge_amount"));
        app.tap("ll_salary_generation");
        assertShown(SalaryDetailsActivity.class, app.current());
    }

    private JsonObject salary() {
        // Relies on the month yielding a single salaryDetails record.
        return backend.records().all("salaryDetails").get(0);
    }

    @Test
    public void managerConfirmsTheTickedSalariesOfAMonth() {
        openMonth();
        app.tap("多选");
        app.tap("tvConfirm");
        // Confirming with nothing ticked must be refused.
        assertTrue(app.describe(), app.toasts().contains("请勾选待处理护工！"));
        app.tap("iv_select_state");
        app.tap("tvConfirm");
        app.tap("确认");
        assertTrue(Records.flag(salary(), "managerConfirmed"));
        assertTrue(app.describe(), app.shows("劳务费已确认"));
    }

    @Test
    public void managerAddsABonusAndADeductionToACarersSalary() {
        openMonth();
        app.tap("李护工");
        assertShown(CareWorkersSalaryDetailsActivity.class, app.current());
        // Before adjustment the real amount is 300.0, the two days' pay of 150.
        assertEquals(app.describe(), "300.0元", app.text("tvRealAmount"));

        app.tap("clReissue");
        app.type("et_salary_adjust_amount", "50");
        app.tap("bt_salary_adjust_submit");
        // A bonus without a remark must be refused.
        assertTrue(app.describe(), app.toasts().contains("请输入备注！"));
        app.type("et_salary_adjust_remark", "全勤奖");
        app.tap("bt_salary_adjust_submit");
        app.tap("clDeduct");
        app.type("et_salary_adjust_amount", "20");
        app.type("et_salary_adjust_remark", "迟到");
        app.tap("bt_salary_adjust_submit");
        assertEquals(app.describe(), "50.0元", app.text("tvIncreaseAmount"));
        assertEquals("全勤奖", app.text("increaseRemark"));
        assertEquals("迟到", app.text("tvReduceRemark"));
        // 330.0 is 300 + 50 bonus - 20 deduction.
        assertEquals("330.0元", app.text("tvRealAmount"));

        app.tap("btn_confirm");
        app.tap("confirm_button");
        assertTrue(Records.flag(salary(), "managerConfirmed"));
        // Once the salary is confirmed, 确认工资 is no longer offered.
        assertFalse(app.describe(), app.shows("确认工资"));
    }
}
