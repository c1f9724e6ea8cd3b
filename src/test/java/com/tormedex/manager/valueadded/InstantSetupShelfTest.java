/*
 * Seeds a hospital's instant-service deadline and one company package into the backend records,
 * drives the manager app to that package's price form, and checks both the stored shelf record and
 * the screen after each step. openShelf must run first in each test because it builds the state
 * both tests start from. The main test keeps the shelf record it read after the first save and
 * asserts on it again after the price edit, so it relies on the backend updating that same object
 * in place.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.InstantServiceActivity;
import com.tormedex.manager.activitys.instantService.PackageManagementActivity;

import org.junit.Test;

/** The instant service of a hospital that has it: packages put on its shelf at a price, shared as a poster, taken off. */
public class InstantSetupShelfTest extends AppTest {

    private void openShelf() {
        // 30 days ahead of now, counted in milliseconds: 30 * 86,400,000 = 2,592,000,000, which is
        // past the int maximum of 2,147,483,647, so the L suffix keeps the product in long.
        backend.records().find("hospitals", "id", "hospital-1").addProperty("instantDeadline", System.currentTimeMillis() + 30 * 86_400_000L);
        // The package belongs to company-1 and is the one the chooser must list so that 陪诊服务 can
        // be tapped; its cover is stored empty.
        JsonObject meal = new JsonObject();
        meal.addProperty("companyId", "company-1");
        meal.addProperty("mealName", "陪诊服务");
        meal.addProperty("mealDes", "门诊陪同挂号取药");
        meal.addProperty("cover", "");
        backend.records().add("instantMeals", meal);

        signInAsManager();
        app.tap("管理");
        app.tap("rlShortTimeService");
        assertShown(InstantServiceActivity.class, app.current());
        app.tap("上架套餐");
        assertShown(PackageManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("中山第一医院"));
        app.tap("上架套餐");                           // the company's packages to choose from
        assertTrue(app.describe(), app.shows("选择上架套餐"));
        app.tap("陪诊服务");
        // Every test starts on this price form.
        assertEquals(app.describe(), "填写价格", app.text("tv_title"));
    }

    @Test
    public void aPackageIsShelvedAtAPriceSharedAndTakenOff() {
        openShelf();
        app.type("et_meal_price", "199");
        app.tap("btn_confirm");

        // The collection is empty before confirm in this test, so index 0 is the record the
        // confirm just created.
        JsonObject shelved = backend.records().all("instantHospitalMeals").get(0);
        assertEquals("hospital-1", Records.text(shelved, "hospitalId"));
        assertEquals(199.0, shelved.get("amount").getAsDouble(), 0.001);
        assertShown(PackageManagementActivity.class, app.current());
        // A whole price is expected without decimals, while 219.5 is expected as "219.50", padded
        // to two places.
        assertEquals(app.describe(), "199", app.text("tv_price"));

        app.tap("修改价格");
        app.type("et_meal_price", "219.5");
        app.tap("btn_confirm");
        // shelved is the record read before the edit, so this passes only if the edit changes that
        // record rather than adding a new one.
        assertEquals(219.5, shelved.get("amount").getAsDouble(), 0.001);
        assertEquals(app.describe(), "219.50", app.text("tv_price"));

        // Storage is granted before the poster opens so that saving the image reaches the success
        // toast.
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("rl_statu");                          // 分享海报
        assertEquals(app.describe(), "陪诊服务", app.text("tv_meal_name"));
        app.tap("btn_save_image");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        app.tap("btn_close");

        app.tap("下架套餐");
        app.tap("是");
        // Taking a package off deletes its record rather than flagging it.
        assertTrue(backend.records().all("instantHospitalMeals").isEmpty());
        assertTrue(app.describe(), !app.shows("219.50"));
    }

    @Test
    public void aPriceLeftEmptyIsAskedFor() {
        openShelf();
        // An empty price must be refused with a toast and must store nothing.
        app.type("et_meal_price", "");
        app.tap("btn_confirm");
        assertTrue(app.describe(), app.toasts().contains("请输入套餐价格！"));
        assertTrue(backend.records().all("instantHospitalMeals").isEmpty());
    }
}
