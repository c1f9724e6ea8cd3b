/*
 * Checks the list of carers who left the company. departed seeds a carer through addCarer and then
 * marks it as departed with a departure time. The test opens the separated-carers screen from the
 * carer menu and checks the default period, the wider 近60天 period, the search by name and phone,
 * and the layout and touch handling of the letter bar.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.nurse.SeparatedCaregiverActivity;

import org.junit.Test;

/** The carers who left the company: by how long ago they left, or found by name and phone. */
public class SeparatedCarersTest extends CarerTest {

    private void departed(String name, String phone, int daysAgo) {
        JsonObject carer = addCarer(name, phone, "hospital-1");
        carer.addProperty("departed", true);
        // The multiplication turns long only at 1000L, so 45 days, which is 3,888,000,000 ms and
        // beyond int range, still comes out right.
        carer.addProperty("departTime", System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
    }

    @Test
    public void managerReviewsCarersWhoLeftByPeriodAndBySearch() {
        departed("王阿姨", "13900000011", 10);
        departed("赵阿姨", "13900000012", 45);
        signInAsManager();
        app.tap("护工");
        app.tap("rlSeparatedCaregivers");
        assertShown(SeparatedCaregiverActivity.class, app.current());
        // 王阿姨, who left 10 days ago, is shown while 赵阿姨, who left 45 days ago, is not, so the
        // default period is shorter than 45 days. The seeded 李护工 has not left, so it never
        // appears.
        assertTrue(app.describe(), app.shows("王阿姨") && app.shows("13900000011") && !app.shows("赵阿姨") && !app.shows("李护工"));
        // A single window means no loading dialog is still open over the list.
        assertEquals("no loading left over the list", 1, app.windows().size());
        int[] phone = new int[2];
        int[] letters = new int[2];
        app.find("time").getLocationInWindow(phone);
        app.find("mSearch_sidaBar").getLocationInWindow(letters);
        // The right edge of the phone column must not pass the left edge of the A-Z bar.
        assertTrue("the phone clear of the A-Z bar", phone[0] + app.find("time").getWidth() <= letters[0]);
        app.tap("近60天");
        assertTrue(app.describe(), app.shows("王阿姨") && app.shows("赵阿姨"));

        app.tap("查找");
        app.type("name_input", "赵");
        app.type("phone_input", "13900000012");
        app.tap("submit_button");
        assertShown(SeparatedCaregiverActivity.class, app.current());
        // The search result replaces the period view, so the 近60天 tab is gone and only the match
        // is shown.
        assertTrue(app.describe(), app.shows("赵阿姨") && !app.shows("王阿姨") && !app.shows("近60天"));
    }

    @Test
    public void touchingALetterPassesACarerWithNoName() {
        // A departed carer with an empty name must not break the letter bar's touch handling.
        departed("", "13900000013", 10);
        signInAsManager();
        app.tap("护工");
        app.tap("rlSeparatedCaregivers");
        View letters = app.find("mSearch_sidaBar");
        // A single ACTION_DOWN at the bar's centre, with no UP, is enough to trigger the letter
        // lookup, and app.settle lets any posted work run.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f, letters.getHeight() / 2f, 0));
        app.settle();
        assertShown(SeparatedCaregiverActivity.class, app.current());
        assertTrue(app.describe(), app.shows("13900000013"));
    }
}
