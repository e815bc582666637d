/*
 * Exercises the city contacts screen from the home tile through its list, search, call and mail
 * actions, card details and paging. Each test starts from the section fromHome builds out of the
 * stub server's module and waits for the first six contacts. It then acts on freshly bound rows,
 * so off-screen rows work too. The last test adds contacts to fill a page of 20 and checks that a
 * failed page, and then an empty one, leave the loaded rows in place.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicCityContactsActivityTest extends CmsHarness {

    @Test
    public void homeTileListsContactCards() throws Exception {
        Intent intent = tapHomeTile("City Contacts");
        assertEquals(DynamicCityContactsActivity.class.getName(), intent.getComponent().getClassName());

        DynamicCityContactsActivity screen = open(intent);
        // The stub server holds six contacts for this module, and waitForRows settles the screen
        // before reading their texts.
        List<List<String>> rows = waitForRows(screen, 6);

        assertTrue(texts(screen).contains("CITY CONTACTS"));
        // A row's texts come in layout order, with blank and hidden ones left out by collect.
        assertEquals(Arrays.asList("Tana Tage", "Municipal Commissioner", "Itanagar Municipal Corporation", "0360-2212345",
                "101", "commissioner@imc.itanagar.test", "IMC Office, C Sector, Itanagar 791111"), rows.get(0));
        assertEquals("Dr. Yabu Tara", rows.get(5).get(0));
        View card = row(screen, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.phone).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.eemail).getVisibility());
    }

    @Test
    public void searchFindsContactsByName() throws Exception {
        DynamicCityContactsActivity screen = launch(DynamicCityContactsActivity.class, fromHome("mod-city-contacts"));
        waitForRows(screen, 6);

        // type sets the text one prefix at a time, so the filter sees "y", "ya" and "yam" in turn.
        type(screen, "yam");
        List<List<String>> rows = rows(list(screen));
        assertEquals(1, rows.size());
        assertEquals("Nani Yaming", rows.get(0).get(0));

        // the department is not searched
        type(screen, "police");
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void phoneIconOffersEveryNumberOfTheContact() throws Exception {
        DynamicCityContactsActivity screen = launch(DynamicCityContactsActivity.class, fromHome("mod-city-contacts"));
        waitForRows(screen, 6);

        // The icon is clicked on a freshly bound copy of row 0, so its listener must work without
        // the row being on screen.
        row(screen, 0).findViewById(R.id.phone).performClick();

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter numbers = chooser.getListView().getAdapter();
        // Both numbers shown on the first row are offered, in the same order.
        assertEquals(2, numbers.getCount());
        assertEquals("0360-2212345", numbers.getItem(0));
        assertEquals("101", numbers.getItem(1));
    }

    @Test
    public void emailIconWritesToTheContact() throws Exception {
        DynamicCityContactsActivity screen = launch(DynamicCityContactsActivity.class, fromHome("mod-city-contacts"));
        waitForRows(screen, 6);

        row(screen, 2).findViewById(R.id.eemail).performClick();
        Intent mail = waitForStarted();

        assertTrue(mail.toString(), mail.getAction().equals(Intent.ACTION_SEND) || mail.getAction().equals(Intent.ACTION_CHOOSER));
        // A chooser wraps the send intent in EXTRA_INTENT, so in that case the address is read
        // from the inner intent.
        Intent send = mail.getAction().equals(Intent.ACTION_CHOOSER) ? (Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT) : mail;
        assertEquals("dc-capital@itanagar.test", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void cardOpensTheContactDetails() throws Exception {
        DynamicCityContactsActivity screen = launch(DynamicCityContactsActivity.class, fromHome("mod-city-contacts"));
        waitForRows(screen, 6);

        Intent details = tapRow(screen, 2);

        assertEquals(DynamicDetailsViewActivity.class.getName(), details.getComponent().getClassName());
        List<?> fields = (List<?>) details.getSerializableExtra("schemaObjectList");
        // The first field handed to the details screen holds the contact's name and carries the
        // module's title.
        assertEquals("Talo Potom", ((DynamicKeyOrderSchemaObject) fields.get(0)).getKeyValue());
        assertEquals("City Contacts", ((DynamicKeyOrderSchemaObject) fields.get(0)).getTitle());
    }

    @Test
    public void aFailedOrEmptyNextPageKeepsTheLoadedContacts() throws Exception {
        // Seventeen more contacts on top of the six make 23, so the first page fills its 20 rows
        // and a second page remains.
        for (int day = 1; day <= 17; day++) {
            server.store().insert("cms-contents", JsonParser.parseString("{\"moduleId\":\"mod-city-contacts\",\"moduleType\":\"City Contacts\","
                    + "\"userId\":\"admin-1\",\"data\":{\"Name\":\"Ward Officer " + day + "\",\"Phone Number\":\"0360-22130" + (10 + day) + "\"},"
                    + "\"lastUpdated\":\"2024-01-" + (10 + day) + "T09:00:00.000Z\"}").getAsJsonObject());
        }
        DynamicCityContactsActivity screen = launch(DynamicCityContactsActivity.class, fromHome("mod-city-contacts"));
        waitForRows(screen, 20);
        // While the server address points at an unreachable port, the scroll to the last row asks
        // for the next page and that request fails.
        failTheNextPage(screen);
        assertTrue("the loaded contacts are hidden", list(screen).isShown());
        assertEquals(20, list(screen).getAdapter().getItemCount());

        // the three oldest contacts were taken down meanwhile
        server.store().all("cms-contents").removeIf(c -> c.toString().matches(".*Ward Officer [123]\".*"));
        scrollToTheEndAgain(screen);
        waitFor("the empty page", () -> count("GET /cms/1.0.0/schemas/city.example") >= 2);
        settle(500);
        assertTrue("the loaded contacts are hidden", list(screen).isShown());
        assertEquals(20, rows(list(screen)).size());
        // The first row is still the first contact loaded, so the empty page neither cleared nor
        // reordered the list.
        assertEquals("Tana Tage", rows(list(screen)).get(0).get(0));
    }
}
