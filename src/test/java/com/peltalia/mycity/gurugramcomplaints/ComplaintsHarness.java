package com.peltalia.mycity.gurugramcomplaints;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.customviews.ViewIds;
import com.peltalia.mycity.gurugramcomplaints.activity.SelectComplaintItemsActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the helpdesk screen tests share: the pickers and the photo attachments of the two forms,
 * and the helpdesk's tickets on the stub server.
 */
public abstract class ComplaintsHarness extends CmsHarness {

    /** The screen the form asked for with startActivityForResult. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity form) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor("a screen started for a result", () -> (found[0] = shadowOf(form).getNextStartedActivityForResult()) != null);
        return found[0];
    }

    /** Taps the form's field, picks the row showing that name in the picker, and hands it back. */
    protected static void pick(Activity form, int field, String name) {
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(form);
        SelectComplaintItemsActivity picker = launch(SelectComplaintItemsActivity.class, asked.intent);
        RecyclerView list = picker.findViewById(R.id.recyclerViewID);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.titleTVID)).getText().toString())) {
                holder.itemView.performClick();
            }
        }
        assertTrue("no row " + name, picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(200);
    }

    /** Grants what the forms ask for before attaching photos. */
    protected static void grantPhotos() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the attachment area, chooses the gallery in the popup and picks a small photo there. */
    protected static void attachPhoto(Activity form, View area, String fileName) throws Exception {
        area.performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no attachment popup", popup);
        popup.getContentView().findViewById(ViewIds.gallery_selection).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(form);
        File photo = new File(app().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(300);
    }

    /** The helpdesk's tickets raised from that phone number, in the order they were raised. */
    protected List<JsonObject> tickets(String phone) {
        JsonObject where = new JsonObject();
        where.addProperty("phone_number", phone);
        JsonObject filter = new JsonObject();
        filter.add("where", where);
        return server.store().find("helpdesk-tickets", filter);
    }

    /** Waits until the server has answered that many requests of that kind ("METHOD path"). */
    protected void waitForRequests(String request, int n) {
        waitFor(n + " × " + request, () -> count(request) >= n);
        settle(200);
    }
}
