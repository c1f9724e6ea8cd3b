/*
 * Checks that tapping 陪护业务展示 in SelectAutomaticDisplayActivity turns on the escort display for
 * hospital-1 in the questionnaire's stored display map. It also checks that the immediate display
 * stays off and that, after going back, the list row counts the hospital.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.questionnaire.SelectAutomaticDisplayActivity;

import backend.Records;

import org.junit.Test;

/** A questionnaire shown automatically in a hospital's escort service, set from its row. */
public class QuestionnaireDisplayTest extends QuestionnaireTest {

    @Test
    public void questionnaireIsShownInTheHospitalsEscortService() {
        JsonObject questionnaire = addQuestionnaire("住院满意度调查");

        openQuestionnaires();
        app.tap("自动展示");
        assertShown(SelectAutomaticDisplayActivity.class, app.current());
        assertTrue(app.describe(), app.shows("中山第一医院"));
        app.tap("陪护业务展示");

        // The display object is keyed by hospital id; the escortOpen and immediatelyOpen flags for
        // hospital-1 are checked separately.
        JsonObject shown = questionnaire.getAsJsonObject("display").getAsJsonObject("hospital-1");
        assertTrue(Records.flag(shown, "escortOpen"));
        assertFalse(Records.flag(shown, "immediatelyOpen"));
        app.back();
        assertTrue(app.describe(), app.shows("家医院")); // the row now counts one showing hospital
    }
}
