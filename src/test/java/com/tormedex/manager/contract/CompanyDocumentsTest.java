/*
 * Seeds one published document that needs signing, one added carer and a signature record that
 * ties escorterId carer-1 to the document. It then walks the manager from the 护工 tab into the
 * company release list, which must count one signed and one unsigned person. On the signature
 * particulars screen it checks the signed side (the signature opens large with a 下载 action, and 重签
 * asks for a method) and the unsigned side (签字 asks for a method). addDocument stores the document
 * whose id the signature refers to.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.companyPolicy.CompanyReleaseActivity;
import com.tormedex.manager.activitys.companyPolicy.SignatureParticularsActivity;

import org.junit.Test;

/** The manager tracks a published document: its signed / unsigned counts, who signed and who did not, and has one sign. */
public class CompanyDocumentsTest extends ContractTest {

    @Test
    public void documentShowsWhoSignedAndWhoDidNot() {
        JsonObject doc = addDocument("员工守则");
        addCarer("李师傅", "13900000012");
        JsonObject signature = new JsonObject();
        // The id is read from the object that addDocument returned from records().add, so it is
        // the id the document was stored under.
        signature.addProperty("docId", doc.get("id").getAsString());
        // carer-1 is not the carer just added, so the two counts below come out as one signed and
        // one unsigned.
        signature.addProperty("escorterId", "carer-1");
        signature.addProperty("signType", 1);
        signature.addProperty("viewTime", System.currentTimeMillis());
        backend.records().add("docSignatures", signature);

        signInAsManager();
        app.tap("护工");
        app.tap("rlCompanyRelease");
        assertShown(CompanyReleaseActivity.class, app.current());
        assertTrue(app.describe(), app.shows("员工守则"));
        assertEquals("1人", app.text("tv_signed_people_num"));
        assertEquals("1人", app.text("tv_unSigned_people_num"));

        app.tap("rl_signed_unSigned_num");
        assertShown(SignatureParticularsActivity.class, app.current());
        // The list that first opens here must not include the carer who has no signature.
        assertFalse(app.describe(), app.shows("李师傅"));
        assertEquals("已线上签字", app.text("tv_state_sign_type"));
        app.tap("mv_nurse_card");                       // the signature shown large, to download
        assertShown(BigImageActivity.class, app.current());
        assertOnScreen("下载");
        // Back from the enlarged signature to the particulars, so that 重签 is tapped on the signed
        // entry.
        app.back();
        app.tap("重签");
        assertTrue(app.describe(), app.shows("选择重签方式"));
        app.back();
        app.tap("未签字");
        // On the 未签字 side the added carer appears, while 李护工 must not.
        assertTrue(app.describe(), app.shows("李师傅"));
        assertFalse(app.describe(), app.shows("李护工"));
        assertEquals("未签字", app.text("tv_state_sign_type"));
        app.tap("签字");
        assertTrue(app.describe(), app.shows("选择签字方式"));
    }

    /**
     * Stores a company-1 document marked needSign and returns the stored record, which carries the
     * id that the signature uses.
     */
    private JsonObject addDocument(String title) {
        JsonObject doc = new JsonObject();
        doc.addProperty("companyId", "company-1");
        doc.addProperty("docType", 1);
        doc.addProperty("title", title);
        doc.addProperty("needSign", true);
        doc.addProperty("policyUrl", "http://files.example/policy/rules.pdf");
        doc.addProperty("creationTime", System.currentTimeMillis());
        return backend.records().add("publishDocs", doc);
    }
}
