/*
 * Makes a standard package through the add screen with a category, a picked portrait cover and two
 * items. It checks the stored record, toggles its recommended flag, and checks the detail's cover
 * scaling and that its items can be scrolled into view. A second test seeds a package and checks
 * its detail and the way to edit it. category() is shared by both; the photo has to be written and
 * queued with app.pick before the cover upload is tapped.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.packageManagement.AddStandardPlanActivity;
import com.tormedex.manager.activitys.packageManagement.PackageManagementActivity;
import com.tormedex.manager.activitys.packageManagement.ShelfPackageDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The management tab's package management: the company's standard care packages made, recommended and deleted. */
public class StandardPackagesTest extends AppTest {

    /**
     * Adds a category for company-1 and returns what add returns, whose id the second test reads;
     * index 1 is why the picker lists it as 1.住院陪护.
     */
    private JsonObject category() {
        JsonObject category = new JsonObject();
        category.addProperty("companyId", "company-1");
        category.addProperty("typeName", "住院陪护");
        category.addProperty("index", 1);
        return backend.records().add("mealCategories", category);
    }

    @Test
    public void aPackageIsMadeWithItsCategoryCoverAndItems() throws IOException {
        category();
        // A 400 x 900 JPEG at quality 90 is written to the public DCIM folder, creating the folder
        // first if needed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);   // a portrait photo
        }
        // Storage and camera are granted on the application itself before any screen asks for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Queues the photo as the picker's result, so the later 上传封面 tap loads it into ivCode's
        // sibling cover view.
        app.pick(photo);

        signInAsManager();
        app.tap("管理");
        app.tap("rl_package_management");
        assertShown(PackageManagementActivity.class, app.current());
        app.tap("添加套餐");
        assertShown(AddStandardPlanActivity.class, app.current());
        assertOnScreen("保存");
        // Saving with nothing filled in must stop at the category check.
        app.tap("btnSave");
        assertTrue(app.describe(), app.toasts().contains("请选择所属分类！"));
        app.tap("clChooseCategory");
        app.tap("1.住院陪护");
        assertEquals("住院陪护", app.text("tvCategory"));
        app.tap("上传封面");
        assertTrue(app.describe(), ((ImageView) app.find("ivCover")).getDrawable() instanceof BitmapDrawable);
        app.type("tvPackageNameC", "术后陪护套餐");
        app.type("etDescribe", "术后一对一陪护");
        app.tap("clIncludeItems");
        app.tap("翻身");
        app.tap("洗脸");
        app.tap("确定");
        app.tap("btnSave");

        JsonObject meal = backend.records().all("standardMeals").get(0);
        assertEquals("术后陪护套餐", Records.text(meal, "name"));
        // The chosen items are stored as their ids joined by commas with no spaces, in the order
        // 翻身 then 洗脸.
        assertEquals("nursing-item-1,nursing-item-2", Records.text(meal, "itemIds"));
        assertTrue(Records.text(meal, "coverUrl").endsWith(".jpg"));
        assertShown(PackageManagementActivity.class, app.current());
        assertEquals("术后陪护套餐", app.text("tv_name"));

        app.tap("iv_close");                                     // recommended, and no longer
        // Each tap on iv_close flips the same record's recommended flag, so two taps return it to
        // false.
        assertTrue(Records.flag(meal, "recommended"));
        app.tap("iv_close");
        assertFalse(Records.flag(meal, "recommended"));

        app.tap("术后陪护套餐");                                  // its detail shows the cover across the screen
        ImageView cover = (ImageView) app.find("iv_package_bg");
        assertEquals(cover.getRootView().getWidth(), cover.getWidth());
        Drawable picture = cover.getDrawable();
        // The expected height is width * intrinsic height / intrinsic width with integer division,
        // which for a 1080-px view and the 400 x 900 photo is 1080 * 900 / 400 = 2430; a delta of
        // 1 absorbs rounding.
        assertEquals(cover.getWidth() * picture.getIntrinsicHeight() / picture.getIntrinsicWidth(), cover.getHeight(), 1);
        View item = app.find("翻身、洗脸");                       // and its items, whatever the cover's height
        // The item is scrolled into view and layout is settled before measuring, so a tall cover
        // must not leave it unreachable.
        item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()));
        app.settle();
        Rect shown = new Rect();
        // The visible part must be the item's full height, not a clipped slice.
        assertTrue("the item is out of the window", item.getGlobalVisibleRect(shown) && shown.height() == item.getHeight());
    }

    @Test
    public void aPackagesRowShowsItsNameDescriptionAndItems() {
        JsonObject meal = new JsonObject();
        meal.addProperty("companyId", "company-1");
        meal.addProperty("typeId", Records.text(category(), "id"));
        meal.addProperty("name", "术后陪护套餐");
        meal.addProperty("des", "术后一对一陪护");
        // Three item ids; the detail shows them as 翻身、洗脸 and 喂饭.
        meal.addProperty("itemIds", "nursing-item-1,nursing-item-2,nursing-item-3");
        backend.records().add("standardMeals", meal);

        signInAsManager();
        app.tap("管理");
        app.tap("rl_package_management");
        app.tap("术后陪护套餐");
        assertShown(ShelfPackageDetailsActivity.class, app.current());
        assertEquals("术后陪护套餐", app.text("tv_package_title"));
        assertEquals("术后一对一陪护", app.text("tv_description"));
        assertTrue(app.describe(), app.shows("翻身、洗脸") && app.shows("喂饭"));
        // describe() must not mention the price view at all.
        assertFalse(app.describe(), app.describe().contains("tv_price_day"));      // a standard package has no price yet
        app.tap("编辑");
        assertShown(AddStandardPlanActivity.class, app.current());
    }
}
