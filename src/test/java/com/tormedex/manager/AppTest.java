package com.tormedex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;

import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.StartActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.network.HttpClient;
import com.tormedex.manager.utils.DataCenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.simple.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Base of the app's tests: each test gets a fresh backend stand-in (the seed's records, on a free
 * loopback port, the app's hosts pointed at it) and an AppDriver; signInAsManager / signInAsCarer
 * walk the real start as a user does and return on the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    public static final String MANAGER_ACCOUNT = "13800000001";
    public static final String CARER_PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    protected BackendServer backend;
    protected AppDriver app;

    @Before
    public void startBackendAndDriver() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
        // a fresh process: DataCenter keeps the preferences of the first application it was given
        Field prefs = DataCenter.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        DataCenter.init(RuntimeEnvironment.getApplication());
        // and no subscriber of an earlier test's objects (a dialog left open) on the event bus
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
        app = new AppDriver(backend);
    }

    @After
    public void stopBackendAndDriver() {
        app.close();
        backend.stop();
        System.clearProperty(HttpClient.BACKEND_PROPERTY);
    }

    /** The app as the launcher starts it, the privacy consent agreed: the login screen. */
    protected LoginActivity openLogin() {
        assertShown(StartActivity.class, app.start());
        assertTrue(app.describe(), app.shows("同意"));
        app.tap("btn_agree");
        return (LoginActivity) assertShown(LoginActivity.class, app.current());
    }

    /** Fills in the login screen as a user does: account type, account, password, the agreement box, login. */
    protected void logIn(String accountType, String account, String password) {
        app.tap(accountType);
        app.type("mLogin_et_phone", account);
        app.type("mLogin_Vercode", password);
        app.tap("mIv_bottom_icon");
        app.tap("mLogin_btn_login");
    }

    /** Signs in as the seeded manager and returns on the manager home, its first-run prompts closed. */
    protected AdminMainActivity signInAsManager() {
        openLogin();
        logIn("rb_company", MANAGER_ACCOUNT, PASSWORD);
        AdminMainActivity home = (AdminMainActivity) assertShown(AdminMainActivity.class, app.current());
        app.closeDialogs();
        return home;
    }

    /** The seeded carer, allowed to edit the profile and with 中山第一医院 as intention hospital (no first-run prompt). */
    protected JsonObject carerWithHospital() {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        carer.addProperty("canEdit", true);
        JsonArray hospitals = new JsonArray();
        JsonObject hospital = new JsonObject();
        hospital.addProperty("hospitalId", "hospital-1");
        hospital.addProperty("hospitalName", "中山第一医院");
        hospitals.add(hospital);
        carer.add("intentionHospital", hospitals);
        return carer;
    }

    /** Signs in as the seeded carer and returns on the carer home, its first-run prompts closed. */
    protected NurseMainActivity signInAsCarer() {
        openLogin();
        logIn("rb_nurse", CARER_PHONE, PASSWORD);
        NurseMainActivity home = (NurseMainActivity) assertShown(NurseMainActivity.class, app.current());
        app.closeDialogs();
        return home;
    }

    /** The view lies inside the window, where the user sees and taps it (not pushed below the screen). */
    protected void assertOnScreen(String target) {
        View view = app.find(target);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(target + " at y " + at[1] + " in a window " + view.getRootView().getHeight() + " high",
                view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** A plain 60x80 picture kept in the stand-in's file store under path, as an upload leaves it; its address. */
    protected String keptPicture(String path) throws IOException {
        Path file = backend.records().fileStore().resolve(path);
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        return backend.url() + "/" + path;
    }

    protected Activity assertShown(Class<? extends Activity> expected, Activity shown) {
        assertEquals(app.describe(), expected, shown == null ? null : shown.getClass());
        return shown;
    }
}
