package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.material.MaterialCenterActivity;
import com.tormedex.manager.activitys.material.MaterialTemplate2Activity;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.activitys.material.SelectTemplateActivity;

import org.junit.Test;

import java.io.File;

/** The management tab's marketing material: a poster made from a template with the company's own title, saved as a picture. */
public class PosterTest extends AppTest {

    @Test
    public void aPosterIsMadeAndSaved() {
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("管理");
        app.tap("rlMaterial");
        assertShown(MaterialCenterActivity.class, app.current());
        app.tap("桌牌(贴)物料");
        assertShown(SelectTemplateActivity.class, app.current());
        ((View) app.find("iv_thumbnail").getParent()).performClick();   // a template of the first scene
        app.settle();
        assertShown(MaterialTemplate2Activity.class, app.current());
        app.tap("tvTextOne");                      // the title, marked
        app.tap("tvTextOne");                      // and edited
        app.type("etInput", "诚聘护工 待遇从优");
        assertEquals("诚聘护工 待遇从优", app.text("tvTextOne"));
        app.tap("clSaveAlbum");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        File poster = new File(StorageUtils.PathHelper.getDirPath("nursingapp/物料/模板2") + "Material_2.jpg");
        assertTrue(poster.length() > 0);
    }
}
