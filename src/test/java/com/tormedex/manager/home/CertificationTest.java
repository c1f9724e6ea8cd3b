/*
 * Makes company-1 uncertified in the backend's records and drives the certification screen from
 * the drawer. The first test checks that a save without a legal person is refused. It then fills
 * the fields, picks and uploads a licence file, and saves. The company record must end up at
 * certificationState 1 with the typed values and a licence name ending .jpg, and reopening the
 * screen must show the uploaded licence. The second test checks that stored gender values of 0
 * preselect both female buttons and are sent back unchanged as 0.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.accounts.CertificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The drawer's company certification: an uncertified company applies with its details and business licence. */
public class CertificationTest extends AppTest {

    @Test
    public void uncertifiedCompanyAppliesWithItsLicence() throws Exception {
        JsonObject company = backend.records().find("companies", "id", "company-1");
        company.addProperty("certificationState", 0);
        // Removing legalPerson makes the form start without it, so the first save trips the
        // required-field check.
        company.remove("legalPerson");
        File licence = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
        // Writes a tiny file named licence.jpg into the app's files directory for the picker to
        // return.
        Files.write(licence.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Grants the storage permissions up front, so picking the licence does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        signInAsManager();
        app.tap("iv_avatar");
        assertEquals("未认证", app.text("tvCertificationStatus"));
        app.tap("企业认证");
        assertShown(CertificationActivity.class, app.current());

        app.tap("btn_save");
        assertTrue(app.describe(), app.toasts().contains("请输入公司法人！"));
        app.type("etCorporate", "王安康");
        app.type("etCreditCode", "91440101MA5CXXXX0X");

        // The licence is picked before the upload tap. The cover view becoming visible shows the
        // image was taken.
        app.pick(licence);
        app.tap("tvUploadImg");
        assertEquals(View.VISIBLE, app.find("ivCover").getVisibility());
        app.tap("btn_save");
        assertEquals(1, company.get("certificationState").getAsInt());
        assertEquals("王安康", company.get("legalPerson").getAsString());
        assertEquals("91440101MA5CXXXX0X", company.get("taxNo").getAsString());
        // The stored licence is a name ending .jpg, not the local file path.
        assertTrue(company.toString(), company.get("businessLicense").getAsString().endsWith(".jpg"));
        // Once certified, the submit button is no longer shown.
        assertFalse(app.describe(), app.shows("提交认证"));

        // Going back and reopening shows the cover again, this time from the saved record.
        app.back();                                     // reopened: the licence sent is shown
        app.tap("iv_avatar");
        app.tap("企业认证");
        assertEquals(View.VISIBLE, app.find("ivCover").getVisibility());
    }

    @Test
    public void storedFemaleGendersAreSentAsShown() {
        JsonObject company = backend.records().find("companies", "id", "company-1");
        company.addProperty("certificationState", 0);
        // With a licence URL already stored, the save needs no upload.
        company.addProperty("businessLicense", "https://oss.example/licence.jpg");
        // 0 is the value the female radio buttons map to, as the checked buttons and the unchanged
        // values after the save show.
        company.addProperty("contactGender", 0);
        company.addProperty("legalGender", 0);

        signInAsManager();
        app.tap("iv_avatar");
        app.tap("企业认证");
        assertTrue(((RadioButton) app.find("rb_female")).isChecked());
        assertTrue(((RadioButton) app.find("rbLegalPersonFemale")).isChecked());
        app.tap("btn_save");
        assertEquals(1, company.get("certificationState").getAsInt());
        assertEquals(0, company.get("contactGender").getAsInt());
        assertEquals(0, company.get("legalGender").getAsInt());
    }
}
