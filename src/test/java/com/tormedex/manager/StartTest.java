/*
 * Drives the app from its launcher through login to both home screens, seeding backend records
 * before signing in and then reading the screen through the app helper's tap, text and shows
 * calls. Most assertions pass app.describe() as the failure message, so a failing check prints the
 * screen it saw. The manager tests check the data the home loads after sign-in, and that each
 * bottom tab leaves exactly one fragment visible.
 */
package com.tormedex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.home.AdminMainFragment;
import com.tormedex.manager.home.HomeFragment;
import com.tormedex.manager.home.HomeFragment2;
import com.tormedex.manager.home.ReportHomeFragment;

import org.junit.Test;

/** The start: launcher, privacy consent, login, and both homes loading from the stand-in. */
public class StartTest extends AppTest {

    @Test
    public void launcherStartAsksConsentThenShowsLogin() {
        // openLogin is expected to get past the privacy consent itself, since the assertion only
        // looks at the login screen's labels.
        openLogin();
        assertTrue(app.describe(), app.shows("企业登录") && app.shows("护工登录") && app.shows("登录"));
    }

    @Test
    public void managerLandsOnHomeWithCompanyAndWaitingOrders() {
        // The order belongs to company-1 with state 3, and it is the only order added here, so the
        // home's waiting count is expected to read "1".
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("state", 3);
        backend.records().add("orders", order);

        signInAsManager();
        assertEquals(app.describe(), "1", app.text("mWaitingNum"));
        // The name and certification fields are read only after the avatar tap, which is what
        // brings them on screen.
        app.tap("iv_avatar");
        assertEquals(app.describe(), "安康陪护服务有限公司", app.text("mMain_username"));
        assertEquals("已认证", app.text("tvCertificationStatus"));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStaysOnLogin() {
        openLogin();
        // The password differs from the manager's real one, so the login must fail, stay on
        // LoginActivity and show its toast.
        logIn("rb_company", MANAGER_ACCOUNT, "654321");
        assertShown(LoginActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("账号或密码错误"));
    }

    @Test
    public void carerLandsOnCarerHome() {
        signInAsCarer();
        assertTrue(app.describe(), app.shows("护工任务"));
        app.tap("iv_avatar");
        assertEquals(app.describe(), "李护工", app.text("mMain_username"));
    }

    @Test
    public void managerHomeTabsSwitchFragments() {
        AdminMainActivity home = signInAsManager();
        app.tap("护工");
        assertShownTab(home, HomeFragment.class, "护工资料");
        app.tap("管理");
        assertShownTab(home, HomeFragment2.class, "投诉");
        app.tap("报表");
        assertShownTab(home, ReportHomeFragment.class, "公司报表");
        // Tapping the order tab last, after the other three, checks that the home can switch back
        // to its first fragment.
        app.tap("订单");
        assertShownTab(home, AdminMainFragment.class, "待自主接单");
    }

    /**
     * Walks every fragment the activity's support manager holds and fails if two are visible at
     * once. If none is visible, null is compared with the expected class, so the failure names the
     * tab that was missing. The text check then confirms the tab's content was actually drawn.
     */
    private void assertShownTab(AdminMainActivity home, Class<? extends Fragment> tab, String text) {
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment;
            }
        }
        assertEquals(tab, shown == null ? null : shown.getClass());
        assertTrue(app.describe(), app.shows(text));
    }
}
