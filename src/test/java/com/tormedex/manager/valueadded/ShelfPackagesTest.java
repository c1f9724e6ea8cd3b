/*
 * Seeds a meal category and a standard package that refers to it by id, then drives the
 * package-shelf screen to put that package on the hospital's shelf at two prices. It then checks
 * the backend meals record, and that the 否/是 choices either keep the package or remove it. A
 * second test opens a package that the backend already holds and checks its detail row. Both tests
 * depend on the signed-in manager's hospital being hospital-1.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.packageManagement.ChooseLaunchPlanActivity;
import com.tormedex.manager.activitys.packageManagement.ShelfPackageDetailsActivity;
import com.tormedex.manager.activitys.packageManagement.ShelfPackageActivity;

import org.junit.Test;

/** The management tab's package shelf: a standard package put on a hospital's shelf at its prices. */
public class ShelfPackagesTest extends AppTest {

    @Test
    public void aStandardPackageGoesOnTheHospitalsShelf() {
        // The category is added first because its id, read back after add, goes into the standard
        // package's typeId.
        JsonObject category = new JsonObject();
        category.addProperty("companyId", "company-1");
        category.addProperty("typeName", "住院陪护");
        backend.records().add("mealCategories", category);
        JsonObject standard = new JsonObject();
        standard.addProperty("companyId", "company-1");
        standard.addProperty("typeId", Records.text(category, "id"));
        standard.addProperty("name", "术后陪护套餐");
        standard.addProperty("des", "术后一对一陪护");
        // A single item id, with no commas.
        standard.addProperty("itemIds", "nursing-item-1");
        backend.records().add("standardMeals", standard);

        signInAsManager();
        app.tap("管理");
        app.tap("rlShelfPackage");
        assertShown(ShelfPackageActivity.class, app.current());
        assertEquals("中山第一医院", app.text("tvHospital"));
        app.tap("ivAddPackage");
        assertShown(ChooseLaunchPlanActivity.class, app.current());
        app.tap("术后陪护套餐");
        // The one-to-one price is stored as oneToOne and the shared-care price as oneToMore, as
        // the asserts below check.
        app.type("one_to_one_price_edit", "260");
        app.type("turn_price_edit", "180");
        app.tap("save_button");

        // The shelf record is found through standardMealId, which links it back to the standard
        // package it was made from.
        JsonObject meal = backend.records().find("meals", "standardMealId", Records.text(standard, "id"));
        assertEquals("hospital-1", Records.text(meal, "hospitalId"));
        assertEquals(260, meal.get("oneToOne").getAsDouble(), 0);
        assertEquals(180, meal.get("oneToMore").getAsDouble(), 0);
        assertShown(ShelfPackageActivity.class, app.current());
        assertTrue(app.describe(), app.shows("术后陪护套餐"));

        app.tap("下架");                                 // 否 keeps it, 是 takes it off
        app.tap("否");
        // contains relies on the backend holding the very object that find returned.
        assertTrue(backend.records().all("meals").contains(meal));
        app.tap("下架");
        app.tap("是");
        assertFalse(backend.records().all("meals").contains(meal));
    }

    @Test
    public void aShelfPackagesRowShowsItsNameAndPrices() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlShelfPackage");
        // This package is not seeded here, so it must come from the backend's default data; the
        // detail shows its prices as a range per day.
        app.tap("普通陪护套餐");
        assertShown(ShelfPackageDetailsActivity.class, app.current());
        assertEquals("普通陪护套餐", app.text("tv_package_title"));
        assertEquals("120-200/天", app.text("tv_price_day"));
    }
}
