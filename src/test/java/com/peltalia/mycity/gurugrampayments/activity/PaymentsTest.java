/*
 * Exercises the Citizen Desk payment modules against the test server: property tax search by phone
 * number or area text and the bill it leads to, and the water and sewage tax account lookup with
 * payment through the gateway page. fromDesk opens a tile from the desk screen. pay fills the
 * payment form, then walks the gateway's redirects by fetching each page on the test server and
 * reading its meta refresh target, feeding each URL to the screen's WebViewClient as a browser
 * would. Tests read the gateway-payments store to tell a confirmed attempt from an unpaid one.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSubModulesActivity;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property tax and water and sewage tax, from the Citizen Desk's tiles to the payment gateway. */
public class PaymentsTest extends CmsHarness {

    /**
     * The desk is launched as opened from the home module mod-citizen-desk; T is fixed by the
     * caller's assignment, so a wrong tile fails with a ClassCastException there.
     */
    private <T extends Activity> T fromDesk(String tile) throws Exception {
        DynamicSubModulesActivity desk = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        return open(tapTile(desk, tile));
    }

    private static List<List<String>> results(PropertyActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.live_bus_recycler);
        // Rows are read only once the adapter holds exactly count items.
        waitFor(count + " properties", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(list);
    }

    @Test
    public void aPhoneNumberFindsItsPropertiesAndTheirBill() throws Exception {
        PropertyTaxSearchActivity search = fromDesk("Property Tax (Gurugram)");
        ((EditText) search.findViewById(R.id.property_phone_number_et)).setText("9810000001");
        search.findViewById(R.id.submit).performClick();
        PropertyActivity found = open(waitForStarted());

        // The phone number matches two properties; the first row shows all six lines, ending with
        // the Pay label.
        List<List<String>> rows = results(found, 2);
        assertEquals(Arrays.asList("Unique Property ID: 3A7B9C21", "Phone Number: 9810000001", "Owner Name: Asha Verma",
                "Zone: Zone 2 Ward: 14 Area name: Sector 45", "Payable Amount: 4250 INR", "Pay"), rows.get(0));
        assertEquals("Owner Name: Meera Sood", rows.get(1).get(2));
        // The screen title shows the tile name upper-cased.
        assertTrue(texts(found).contains("PROPERTY TAX (GURUGRAM)"));

        RecyclerView list = found.findViewById(R.id.live_bus_recycler);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // Tapping row 0 opens the bill of its property.
        PropertTaxBillDetailsActivity bill = open(waitForStarted());
        List<String> shown = texts(bill);
        assertInOrder(shown, "PROPERTY TAX (GURUGRAM)", "Unique Property ID: 3A7B9C21", "Owner Name: Asha Verma");
        // The bill repeats the list row's 4250 INR payable amount alongside its own figures and
        // address.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("PT-2023-00871", "4750 INR", "500 INR", "Residential",
                "Payable Amount: 4250 INR", "Postal Address: House 1, Sector 45, Gurugram")));

        bill.findViewById(R.id.payment).performClick();
        // Pay opens a dialog whose send button starts a view intent to an outside portal address
        // rather than paying in the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        assertEquals("https://gis-portal.example/properties", waitForStarted().getDataString());
    }

    @Test
    public void anAreaWithoutPropertiesSaysSo() throws Exception {
        PropertyTaxSearchActivity search = fromDesk("Property Tax (Gurugram)");
        ((EditText) search.findViewById(R.id.property_address_et)).setText("Sector 99");
        search.findViewById(R.id.submit).performClick();
        PropertyActivity found = open(waitForStarted());
        waitFor("the answer", () -> found.findViewById(R.id.no_properties_found).isShown());
        // The search reached the property service's query even though it returned nothing for the
        // area.
        assertTrue(server.requests().contains("GET /server/rest/services/PTaxReplica/PropertyTaxReplica/FeatureServer/8/query"));
    }

    @Test
    public void partOfAnAreaNameFindsItsProperties() throws Exception {
        PropertyTaxSearchActivity search = fromDesk("Property Tax (Gurugram)");
        ((EditText) search.findViewById(R.id.property_address_et)).setText("DLF");
        search.findViewById(R.id.submit).performClick();
        PropertyActivity found = open(waitForStarted());

        // The partial text "DLF" matches one property; index 2 of a row is its owner line.
        assertEquals("Owner Name: Meera Sood", results(found, 1).get(0).get(2));
    }

    /** Looks the consumer up and returns the account screen it opens. */
    private MCGWaterAndSewageTaxConsumerDetailsActivity account(String consumer) throws Exception {
        WaterAndSewageTaxActivity lookup = fromDesk("Water & Sewage Tax");
        ((EditText) lookup.findViewById(R.id.search_contacts)).setText(consumer);
        lookup.findViewById(R.id.submit_button).performClick();
        return open(waitForStarted());
    }

    /**
     * Fills the payment form, opens the gateway page and follows it as the browser does. When
     * {@code confirmed}, this test code plays a gateway that takes the payment it was asked for: it
     * marks the kept attempt paid and passes its receipt page before the return URL.
     */
    private PaymentsWebviewActivity pay(MCGWaterAndSewageTaxConsumerDetailsActivity details, boolean confirmed) throws Exception {
        ((EditText) details.findViewById(R.id.email_id)).setText("asha@mail.in");
        ((EditText) details.findViewById(R.id.mobile_number)).setText("9810000001");
        ((RadioButton) details.findViewById(R.id.icici_rb)).setChecked(true);
        details.findViewById(R.id.submit_button).performClick();
        // The submit leads to the gateway screen, which holds the WebView the loop below drives.
        PaymentsWebviewActivity screen = open(waitForScreen(PaymentsWebviewActivity.class));
        WebView web = screen.findViewById(R.id.web_view);
        WebViewClient browser = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // The first page loaded is the test server's gateway page, carrying the merchant id
        // placeholder.
        assertTrue(url, url.startsWith(server.baseUrl() + "/EazyPG?merchantid=YOUR_MERCHANT_ID&"));
        // Repeats while the next URL is on the test server; once a redirect points elsewhere, that
        // last URL is handled and the loop ends.
        while (url.startsWith(server.baseUrl())) {
            // Tabs and line breaks are stripped from the URL before it is opened.
            HttpURLConnection page = (HttpURLConnection) new URL(url.replaceAll("[\r\n\t]", "")).openConnection();
            try (InputStream in = page.getInputStream()) {
                String refresh = Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).select("meta").attr("content");
                // For a meta content of "0;url=/EazyPG/return", skipping past "url=" gives
                // "/EazyPG/return", which the next line prefixes with the server's base URL.
                url = refresh.substring(refresh.indexOf("url=") + 4);
                url = url.startsWith("/") ? server.baseUrl() + url : url;
            }
            // Runs only on the hop that leaves the test server; the stored attempts are marked
            // paid before the client sees the return URL.
            if (confirmed && !url.startsWith(server.baseUrl())) {
                for (JsonObject payment : server.store().all("gateway-payments")) {
                    payment.addProperty("status", "paid");
                }
                browser.shouldOverrideUrlLoading(web, server.baseUrl() + "/EazyPG/receipt?referencedTransactionId=TXN1");
            }
            // The WebView loads the URL only when the client does not take it over; onPageFinished
            // follows either way, as a browser finishing a page.
            if (!browser.shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
            browser.onPageFinished(web, url);
        }
        return screen;
    }

    @Test
    public void aWaterBillIsShownAndTheGatewayLeavesItUnpaid() throws Exception {
        MCGWaterAndSewageTaxConsumerDetailsActivity details = account("WS100245");
        List<String> shown = texts(details);
        // The account shows the consumer, bill and meter details, and 1260 is prefilled as the
        // amount to pay.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WS100245", "Asha Verma", "WB-2024-3381", "131419", "1260")));
        assertEquals("1260", ((EditText) details.findViewById(R.id.amount_to_be_paid)).getText().toString());

        PaymentsWebviewActivity gateway = pay(details, false);
        assertEquals("Payment Failure!!", lastToast());
        assertTrue(gateway.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gateway).getResultCode());
        // The single recorded attempt holds the 1260 amount and the payer, and stays unpaid
        // because the gateway was not confirmed.
        JsonObject attempt = server.store().all("gateway-payments").get(0);
        assertEquals("unpaid", attempt.get("status").getAsString());
        assertEquals(1260, attempt.get("amount").getAsInt());
        assertEquals("Asha Verma", attempt.get("payer").getAsString());
        // A fresh lookup still shows 1260 owed.
        assertTrue(texts(account("WS100245")).contains("1260"));
    }

    @Test
    public void onlyAPaymentTheGatewayConfirmsClearsTheDues() throws Exception {
        PaymentsWebviewActivity gateway = pay(account("WS100245"), true);
        assertEquals("Payment Success!!", lastToast());
        assertTrue(gateway.isFinishing());
        // After a confirmed payment, a fresh lookup's amount field reads 0.
        assertEquals("0", ((EditText) account("WS100245").findViewById(R.id.amount_to_be_paid)).getText().toString());
    }

    @Test
    public void anUnknownConsumerIsNotFound() throws Exception {
        WaterAndSewageTaxActivity lookup = fromDesk("Water & Sewage Tax");
        ((EditText) lookup.findViewById(R.id.search_contacts)).setText("WS999999");
        lookup.findViewById(R.id.submit_button).performClick();
        // An unknown consumer only raises this toast; no account screen is waited for.
        waitFor("the answer", () -> "Account details not found".equals(lastToast()));
    }
}
