package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.contracts.ContractFileDetailsActivity;
import com.tormedex.manager.activitys.contracts.PersonalContractFileActivity;

import org.junit.Test;

/** A carer's contracts: listed, a contract's detail, its number changed and the contract voided. */
public class CarerContractsTest extends ContractTest {

    @Test
    public void contractNumberIsChangedThenTheContractVoided() {
        JsonObject contract = addContract(addCarer("张阿姨", "13900000011"), "HT-001", -30, 300);

        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        app.tap("张阿姨");
        assertShown(PersonalContractFileActivity.class, app.current());
        assertTrue(app.describe(), app.shows("合同编号：HT-001"));

        app.tap("张阿姨的合同");
        assertShown(ContractFileDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("生效中..."));
        app.tap("修改合同编号");
        app.type("number_input", "HT-009");
        app.tap("submit_layout");
        assertEquals("HT-009", contract.get("contractNo").getAsString());
        assertTrue(app.describe(), app.shows("HT-009"));

        app.tap("作废合同");
        // ConfirmDialog2 hands its second button (cancel_button) to the listener's onConfirm, where the void is
        app.tap("cancel_button");
        assertTrue(contract.get("voided").getAsBoolean());
        assertTrue(app.describe(), app.shows("已作废..."));
    }
}
