/*
 * Opens the screen for a push notification stored earlier in UserPrefs as "value_type" and
 * "value_id", then clears both keys.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.content.Intent;

import com.tormedex.manager.activitys.gift.ReceivedGiftActivity;
import com.tormedex.manager.activitys.insuranceServices.TaInsuranceActivity;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.UserPrefs;

public class PushRouter {

    public static void routeByValueType(Context context, NurRes user) {
        String type = UserPrefs.getString("value_type", "");
        String value_id = UserPrefs.getString("value_id", "");
        // Only nurse accounts are routed; other account types go straight to the cleanup.
        if(UserPrefs.getAccountType() == AccountType.Nurse) {
            // Types 1, 2 and 3 open order details for the stored id with openOrder false, and an
            // empty id opens nothing. Type 5 opens received gifts, and type 4 opens the insurance
            // page with the user's nurs, so user is read only for type 4. Other types do nothing.
            switch (type) {
                case "3":
                case "2":
                case "1":
                    if(!value_id.equals("")) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("orderCid", value_id);
                        intent.putExtra("openOrder", false);
                        context.startActivity(intent);
                    }
                    break;
                case "5":
                    context.startActivity(new Intent(context, ReceivedGiftActivity.class));
                    break;
                case "4":
                    context.startActivity(new Intent(context, TaInsuranceActivity.class)
                            .putExtra("pageType", "NurseMainActivity")
                            .putExtra("nurs", user.getNurs()));
                    break;
            }
        }
        // Runs whatever happened above, so a stored push is acted on at most once.
        UserPrefs.remove("value_type");
        UserPrefs.remove("value_id");
    }
}
