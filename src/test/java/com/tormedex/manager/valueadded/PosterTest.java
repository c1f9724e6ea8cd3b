package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.material.MaterialCenterActivity;
import com.tormedex.manager.activitys.material.MaterialTemplate1Activity;
import com.tormedex.manager.activitys.material.MaterialTemplate2Activity;
import com.tormedex.manager.activitys.material.MaterialTemplate3Activity;
import com.tormedex.manager.activitys.material.MaterialTemplate4Activity;
import com.tormedex.manager.activitys.material.MaterialTemplate5Activity;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.activitys.material.SelectTemplateActivity;

import org.junit.Test;

import java.io.File;

/** The management tab's marketing material: a poster made from a template with the company's own title, saved as a picture. */
public class PosterTest extends AppTest {

    @Test
    public void aPosterIsMadeAndSaved() {
        openTemplate(0, 0, MaterialTemplate2Activity.class, 188); // a template of the first scene
        app.tap("tvTextOne");                      // the title, marked
        app.tap("标题一");                          // and edited through its box
        app.type("etInput", "诚聘护工 待遇从优");
        assertEquals("诚聘护工 待遇从优", app.text("tvTextOne"));
        assertPosterSaved("nursingapp/物料/模板2", "Material_2.jpg");
    }

    /** Each of the other templates draws its poster from a layout of its own (views placed in a ConstraintLayout). */
    @Test
    public void theFirstTemplateSavesItsPoster() {
        openTemplate(0, 1, MaterialTemplate1Activity.class, 180);
        assertPosterSaved("sampleapp/物料/模板1", "Material_1.jpg");
    }

    @Test
    public void theThirdTemplateSavesItsPoster() {
        openTemplate(1, 2, MaterialTemplate3Activity.class, 210);
        assertPosterSaved("tormedex/物料/模板3", "Material_3.jpg");
    }

    @Test
    public void theFourthTemplateSavesItsPoster() {
        openTemplate(1, 1, MaterialTemplate4Activity.class, 140);
        assertPosterSaved("demoapp/物料/模板4", "Material_4.jpg");
    }

    @Test
    public void theFifthTemplateSavesItsPoster() {
        openTemplate(1, 0, MaterialTemplate5Activity.class, 180);
        assertEquals(dp(104), app.find("ivImage1").getWidth());    // its two pictures at the poster's size
        assertEquals(dp(69), app.find("ivImage2").getHeight());
        assertPosterSaved("acmecare/物料/模板5", "Material_5.jpg");
    }

    /** Storage refused, so no template is downloaded: the poster is still saved, in the default font. */
    @Test
    public void aPosterIsSavedWithoutItsTemplate() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlMaterial");
        ((RecyclerView) app.find("mRecyclerView")).getChildAt(1).performClick();
        app.settle();
        ((RecyclerView) app.find("mRecyclerView")).getChildAt(2).performClick();
        app.settle();
        assertShown(MaterialTemplate3Activity.class, app.current());
        app.tap("iv_close");                       // the storage prompt, closed unopened
        app.tap("clSaveAlbum");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
    }

    /** Material center > the scene's row > the template's thumbnail, storage allowed; the template shows its picture (at the screen's width) and its QR code at the poster's size. */
    private void openTemplate(int scene, int thumbnail, Class<? extends Activity> template, int codeDp) {
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("管理");
        app.tap("rlMaterial");
        assertShown(MaterialCenterActivity.class, app.current());
        ((RecyclerView) app.find("mRecyclerView")).getChildAt(scene).performClick();
        app.settle();
        assertShown(SelectTemplateActivity.class, app.current());
        ImageView picture = (ImageView) app.find("iv_thumbnail"); // each template's thumbnail fills its cell
        assertTrue(app.describe(), picture.getDrawable() != null && picture.getHeight() > 0);
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());
        ((RecyclerView) app.find("mRecyclerView")).getChildAt(thumbnail).performClick();
        app.settle();
        assertShown(template, app.current());
        // the template's own background, unpacked from the zip it downloaded
        assertTrue(((ImageView) app.find("ivBg")).getDrawable().getIntrinsicWidth() > 0);
        assertEquals(((View) app.find("ivBg").getParent()).getWidth(), app.find("ivBg").getWidth());
        assertEquals(dp(codeDp), app.find("ivCode").getWidth());
        app.find("二维码");                        // the QR code's and the logo's edit boxes read what they edit
        app.find("LOGO");
    }

    private int dp(int dp) {
        return Math.round(dp * app.current().getResources().getDisplayMetrics().density);
    }

    private void assertPosterSaved(String folder, String name) {
        app.tap("clSaveAlbum");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        File poster = new File(StorageUtils.PathHelper.getDirPath(folder) + name);
        assertTrue(poster.length() > 0);
    }
}
