/*
 * Writes a 142×92 JPEG to the public DCIM folder, allows storage and camera permissions, and
 * queues the picture. It then opens the package management of the instant service. A package saved
 * without a cover is refused; once the cover is added, the package is stored in instantMeals and
 * listed. Editing it from its details updates the same record, the details title and the list row.
 * Finally the package is deleted after a confirmation dialog.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.AddModifyPackageActivity;
import com.tormedex.manager.activitys.instantService.InstantServiceActivity;
import com.tormedex.manager.activitys.instantService.PackageDetailsActivity;
import com.tormedex.manager.activitys.instantService.PackageManagementActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The instant service's packages: made with a cover, edited from their details, deleted. */
public class InstantSetupPackagesTest extends AppTest {

    @Test
    public void aPackageIsMadeEditedAndDeleted() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "instant-cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(142, 92, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        app.pick(photo);

        signInAsManager();
        app.tap("管理");
        app.tap("rlShortTimeService");
        assertShown(InstantServiceActivity.class, app.current());
        app.tap("llPackage");
        assertShown(PackageManagementActivity.class, app.current());
        app.tap("添加套餐");
        assertShown(AddModifyPackageActivity.class, app.current());
        app.type("tvPackageNameC", "陪诊服务");
        app.tap("btnSave");
        assertTrue(app.describe(), app.toasts().contains("请添加封面图！"));
        // Tapping the empty cover slot takes the picture queued by app.pick.
        app.tap("clAddCoverNull");
        app.type("etDescribe", "门诊陪同挂号取药，两小时");
        app.tap("btnSave");

        JsonObject meal = backend.records().all("instantMeals").get(0);
        assertEquals("陪诊服务", Records.text(meal, "mealName"));
        assertTrue(Records.text(meal, "cover").endsWith(".jpg"));
        assertShown(PackageManagementActivity.class, app.current());
        assertEquals("陪诊服务", app.text("tv_meal_name"));

        app.tap("陪诊服务");
        assertShown(PackageDetailsActivity.class, app.current());
        assertEquals("门诊陪同挂号取药，两小时", app.text("tv_description"));
        app.tap("编辑");
        assertShown(AddModifyPackageActivity.class, app.current());
        app.type("tvPackageNameC", "陪诊服务（两小时）");
        app.tap("btnSave");
        // Saving an edit returns to the details screen rather than the list, and the record object
        // read earlier now holds the new name.
        assertShown(PackageDetailsActivity.class, app.current());
        assertEquals("陪诊服务（两小时）", Records.text(meal, "mealName"));
        assertEquals(app.describe(), "陪诊服务（两小时）", app.text("tv_package_title"));

        app.back();
        // Back on the list, the row also shows the edited name.
        assertEquals("陪诊服务（两小时）", app.text("tv_meal_name"));
        app.tap("删除套餐");
        assertTrue(app.describe(), app.shows("是否删除该套餐？"));
        app.tap("是");
        // Confirming removes both the record and the row.
        assertTrue(backend.records().all("instantMeals").isEmpty());
        assertTrue(app.describe(), !app.shows("陪诊服务（两小时）"));
    }
}
