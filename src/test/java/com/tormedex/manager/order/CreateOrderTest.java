/*
 * Tests creating an escort order from the manager's main screen through ivInputOrder and the
 * TypOrderActivity form. One test submits a full form and checks the detail screen and the stored
 * order. The others cover the age check, the block on an uncertified company, the picker and
 * paging of hospitals without a contract, and the package being cleared when home care is chosen.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.order.NonContractActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.TypOrderActivity;

import backend.Records;

import org.junit.Test;

/** Creating an escort order from the orders tab (input order), and the form's own checks. */
public class CreateOrderTest extends AppTest {

    @Test
    public void managerEntersAnOrderAndSeesItsDetail() {
        signInAsManager();
        app.tap("ivInputOrder");
        assertShown(TypOrderActivity.class, app.current());
        app.tap("所属医院");
        app.tap("中山第一医院");
        app.tap("护理科室");
        app.tap("心内科");
        app.type("etBedNumber", "12");
        app.type("mInputName", "张三");
        // Choosing 女 is expected to store patientGender 0.
        app.tap("女");
        app.type("mInputAge", "70");
        app.tap("与病患同名");
        app.type("mInputPhone", "13912345678");
        app.tap("照护套餐");
        app.tap("选择");
        app.tap("提交");

        assertShown(OrderDetailActivity.class, app.current());
        // Dialogs over the detail screen are closed before its fields are read.
        app.closeDialogs();
        assertEquals(app.describe(), "张三", app.text("mName"));
        // The address joins the hospital name, the department and the bed number, "12床".
        assertEquals("护理地点：中山第一医院心内科_12床", app.text("mServiceAddress"));
        assertEquals("200元/天", app.text("mMealPrice"));
        JsonObject order = backend.records().all("orders").get(0);
        assertEquals(1, Records.number(order, "state"));
        assertEquals(0, Records.number(order, "patientGender"));
        assertEquals("13912345678", Records.text(order, "patientPhone"));
    }

    @Test
    public void wrongAgeShowsTheFormsMessageAndSendsNothing() {
        signInAsManager();
        app.tap("ivInputOrder");
        app.tap("所属医院");
        app.tap("中山第一医院");
        app.tap("护理科室");
        app.tap("骨科");
        app.type("etBedNumber", "3");
        app.type("mInputName", "李四");
        // An age of 120 is refused. The form stays open and no order is written.
        app.type("mInputAge", "120");
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请输入正确年龄"));
        assertShown(TypOrderActivity.class, app.current());
        assertEquals(0, backend.records().all("orders").size());
    }

    @Test
    public void uncertifiedCompanyIsSentToCertification() {
        // certificationState 0 marks the seeded company as not certified, which blocks entering
        // orders.
        backend.records().find("companies", "id", "company-1").addProperty("certificationState", 0);
        signInAsManager();
        app.tap("ivInputOrder");
        assertTrue(app.describe(), app.shows("您公司尚未完成认证,无法接单！"));
        // The block leaves the user on the main screen instead of opening the form.
        assertTrue(app.current() instanceof com.tormedex.manager.activitys.AdminMainActivity);
    }

    @Test
    public void theFormTakesAHospitalWithoutAContractAndItsDepartment() {
        // Without a companyId this hospital counts as having no contract, unlike 中山第一医院. The
        // department is tied to it through the id read after add.
        JsonObject hospital = new JsonObject();
        hospital.addProperty("name", "市第二人民医院");
        hospital.addProperty("address", "广州市海珠区");
        backend.records().add("hospitals", hospital);
        JsonObject department = new JsonObject();
        department.addProperty("hospitalId", Records.text(hospital, "id"));
        department.addProperty("name", "眼科");
        backend.records().add("departments", department);
        openHospitalsWithoutAContract();
        assertTrue(app.describe(), app.shows("市第二人民医院") && app.shows("广州市海珠区"));
        assertTrue(app.describe(), !app.shows("中山第一医院"));
        app.tap("市第二人民医院");
        // Choosing home care swaps the address title to 家庭住址 and hides both the hospital and the
        // department pickers.
        app.tap("居家");
        assertEquals(app.describe(), "家庭住址", app.text("title4"));
        assertTrue(app.describe(), !app.shows("选择医院") && !app.shows("切换科室"));
        // Two back presses return to the form with the hospital still chosen, so its department 眼科
        // can be picked.
        app.back();
        app.back();
        app.tap("护理科室");
        app.tap("眼科");
        assertShown(TypOrderActivity.class, app.current());
        assertEquals(app.describe(), "眼科", app.text("tvDepartment"));
    }

    @Test
    public void theNextPageOfHospitalsWithoutAContractKeepsTheUsersPlace() {
        // Fifteen hospitals without a contract are added, so the list has a further page to load
        // after the first.
        for (int i = 1; i <= 15; i++) {
            JsonObject hospital = new JsonObject();
            hospital.addProperty("name", "非签约测试医院" + i);
            hospital.addProperty("address", "广州市海珠区");
            backend.records().add("hospitals", hospital);
        }
        openHospitalsWithoutAContract();
        ListView list = (ListView) app.find("mHospitalList");
        int firstPage = list.getCount();
        // the user drags the list up to its last row, then drags again there: the next page loads
        drag(list);
        drag(list);
        assertTrue(app.describe(), list.getCount() > firstPage);
        // A first visible position above 0 shows that the list did not jump back to its top when
        // the page was added.
        assertTrue("the list jumped back to its top: " + app.describe(), list.getFirstVisiblePosition() > 0);
    }

    /** The manager's new order form, its hospital picker, the hospitals without a contract. */
    private void openHospitalsWithoutAContract() {
        signInAsManager();
        app.tap("ivInputOrder");
        app.tap("护理医院");
        app.tap("非签约医院");
        assertShown(NonContractActivity.class, app.current());
    }

    /** A finger drawn up the list, from near its bottom to near its top. */
    private void drag(ListView list) {
        // Drags from 10 px above the bottom to y = 10 in ten steps. For a list 810 px high, the
        // drag starts at 800 and step 5 reaches 800 - 790 * 5 / 10 = 405.
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() - 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            float y = from - (from - 10f) * step / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 10f, 0));
        // Settling lets the scroll and any page request finish before the test reads the list.
        app.settle();
    }

    @Test
    public void homeCareDropsThePackageOfAnotherSignedCareHospital() {
        // A second hospital signed with company-1, with its own department and a package priced
        // 300 one-to-one and 150 one-to-many.
        JsonObject hospital = new JsonObject();
        hospital.addProperty("name", "市第三医院");
        hospital.addProperty("companyId", "company-1");
        backend.records().add("hospitals", hospital);
        JsonObject department = new JsonObject();
        department.addProperty("hospitalId", Records.text(hospital, "id"));
        department.addProperty("companyId", "company-1");
        department.addProperty("name", "眼科");
        backend.records().add("departments", department);
        JsonObject meal = new JsonObject();
        meal.addProperty("hospitalId", Records.text(hospital, "id"));
        meal.addProperty("companyId", "company-1");
        meal.addProperty("mealTypeId", "mealType-1");
        meal.addProperty("name", "眼科陪护套餐");
        meal.addProperty("oneToOne", 300);
        meal.addProperty("oneToMore", 150);
        backend.records().add("meals", meal);
        signInAsManager();
        app.tap("ivInputOrder");
        app.tap("所属医院");
        app.tap("中山第一医院");
        app.tap("护理医院");
        app.tap("市第三医院");
        app.tap("护理科室");
        app.tap("眼科");
        app.tap("照护套餐");
        app.tap("选择");
        // The package of the chosen care hospital fills the field.
        assertEquals(app.describe(), "眼科陪护套餐", app.text("mPackage"));
        app.tap("家中护理");
        // Switching to home care must empty the package that belonged to that hospital.
        assertEquals(app.describe(), "", app.text("mPackage"));
    }
}
