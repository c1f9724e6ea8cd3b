/*
 * Seeds two carers with one contract each, one that ends ten days from now and one that ended
 * thirty days ago. It opens the contract files from the 护工 tab, expects both carers to be listed,
 * and then filters by 已到期 so that only the lapsed one remains.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedex.manager.activitys.contracts.ContractFileActivity;

import org.junit.Test;

/** The manager's contract files: each carer's newest contract, its state, filtered by state. */
public class ContractFilesTest extends ContractTest {

    @Test
    public void carersWithContractsAreListedAndFilteredByState() {
        // Start and end are days from now: -300 to 10 is still running, and -400 to -30 has ended.
        addContract(addCarer("张阿姨", "13900000011"), "HT-001", -300, 10);
        addContract(addCarer("李师傅", "13900000012"), "HT-002", -400, -30);

        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        assertShown(ContractFileActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张阿姨"));
        assertTrue(app.describe(), app.shows("李师傅"));

        app.tap("mSection");
        app.tap("已到期");
        assertTrue(app.describe(), app.shows("李师傅"));
        assertFalse(app.describe(), app.shows("张阿姨"));
    }
}
