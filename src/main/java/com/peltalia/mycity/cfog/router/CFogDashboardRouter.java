/*
 * Opens the screens reached from the dashboard. Each method starts a new activity on top of the
 * dashboard without finishing it, so back returns to the dashboard.
 */
package com.peltalia.mycity.cfog.router;

import android.content.Context;
import android.content.Intent;

import com.peltalia.mycity.cfog.contracts.CFogDashboardContracts;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.view.ui.CFogNotificationsActivity;
import com.peltalia.mycity.cfog.view.ui.cFogDetailsActivity;

/**
 * Navigation from the dashboard: a pond's details, or the notifications of the dashboard's type.
 */
public class CFogDashboardRouter implements CFogDashboardContracts.Router {

    @Override
    public void navigateToDetailsScreen(Context context, Pond pond) {
        Intent intent = new Intent(context, cFogDetailsActivity.class);
        // The Pond goes in as a Serializable extra, so the details screen gets a copy of the whole
        // object graph under the key "pond_details".
        intent.putExtra("pond_details", pond);
        context.startActivity(intent);
    }

    @Override
    public void navigateToNotificationsScreen(Context context, String type) {
        Intent intent = new Intent(context, CFogNotificationsActivity.class);
        // The notifications screen reads the product type under "type".
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
