/*
 * Exercises the manager's personal information screen, opened from the drawer avatar. A save with
 * only a name is refused for the missing birthday, and nothing is written. After gender, birthday
 * and profile are set, the save returns home and stores actualName, gender FEMALE, the profile and
 * a positive birthday. A video uploaded during a save that fails the birthday check is still saved
 * on the next save. The camera permission prompt must be at least half as wide as the screen.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.information.PersonalInformationActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The drawer's avatar opens the manager's own profile: a birthday is required, the rest is saved to the account. */
public class ManagerProfileTest extends AppTest {

    @Test
    public void profileNeedsABirthdayThenIsSaved() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clUserHead");
        assertShown(PersonalInformationActivity.class, app.current());

        app.type("ed_actual_name", "王小明");
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("请选择生日!"));
        JsonObject manager = backend.records().find("managers", "id", "manager-1");
        // The missing profile field shows the refused save wrote nothing to the account.
        assertFalse(manager.toString(), manager.has("personalProfile"));

        app.tap("女");
        app.tap("tv_birthday_time");
        // Confirming the date dialog without changing it still sets a birthday, which is asserted
        // as positive below.
        app.tap("确定");
        app.type("et_personal_profile", "十年陪护管理经验");
        app.tap("保存");
        assertShown(AdminMainActivity.class, app.current());
        assertEquals("王小明", manager.get("actualName").getAsString());
        // The 女 choice is stored as FEMALE.
        assertEquals("FEMALE", manager.get("gender").getAsString());
        assertEquals("十年陪护管理经验", manager.get("personalProfile").getAsString());
        assertTrue(manager.toString(), manager.get("birthday").getAsLong() > 0);
    }

    @Test
    public void aVideoUploadedBeforeTheBirthdayIsChosenIsSavedOnTheNextSave() throws Exception {
        // The public Movies directory may not exist yet, so it is created before the copy.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, "intro.mp4");
        // Copies a sample video from the stub files; the path is relative to the directory the
        // tests run in.
        Files.copy(Paths.get("stubs/backend/files/tutorials/order-entry.mp4"), video.toPath());
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        // The video is picked before sign-in, ready for the video option tapped below.
        app.pick(video);
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clUserHead");
        app.tap("cl_add_video");
        app.tap("rl_first_option");
        app.tap("保存");                               // the video goes up, the birthday is missing
        assertTrue(app.describe(), app.toasts().contains("请选择生日!"));

        app.tap("tv_birthday_time");
        app.tap("确定");
        app.tap("保存");
        assertShown(AdminMainActivity.class, app.current());
        JsonObject manager = backend.records().find("managers", "id", "manager-1");
        // The URL from the first, refused save is kept and sent with the second save.
        assertTrue(manager.toString(), manager.get("videoUrl").getAsString().endsWith(".mp4"));
    }

    @Test
    public void cameraPermissionPromptIsWideEnoughToRead() {
        signInAsManager();
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        app.tap("iv_avatar");
        app.tap("clUserHead");
        app.tap("cl_add_video");
        app.tap("拍照");

        View message = app.find("tv_message");
        assertEquals("需要相机，录音，储存权限才能使用!", app.text("tv_message"));
        // The decor view's width is used as the screen width.
        int screen = app.current().getWindow().getDecorView().getWidth();
        // Integer halving: on a 1080-pixel-wide decor view, the message must be at least 540 wide.
        assertTrue(message.getWidth() + " of " + screen, message.getWidth() >= screen / 2);
    }
}
