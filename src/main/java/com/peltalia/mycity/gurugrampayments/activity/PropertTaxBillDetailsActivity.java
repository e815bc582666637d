/*
 * Shows one property-tax record passed in by the caller and offers a link out to an external
 * property portal when an amount is due. onCreate reads the Attributes object from the
 * propertyDetails extra and binds every TextView in initUI. initViews then writes each field,
 * putting '-' in place of null or empty values and formatting the three date fields as dd/MM/yyyy.
 * The pay link is shown only when the payable amount is not empty, "0" or "-". Tapping it opens a
 * confirmation dialog, and that dialog's send button starts a view intent for the portal address.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.gurugrampayments.service.response.propertytax.Attributes;
import com.peltalia.mycity.gurugrampayments.utils.Utils;

public class PropertTaxBillDetailsActivity extends BasePaymentsActivity {

    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * These names do not match what the views show, going by their ids: text_bus_number is the
     * property id, text_bus_route the phone, text_distance the owner, text_status zone and ward,
     * text_speed the payable amount, and text_pay_bill the pay link.
     */
    protected TextView text_bus_number, new_postal_address, postal_address, text_status, text_bus_route, text_distance, text_pay_bill, text_area, text_speed;
    protected TextView rebate_amount_value, bill_amount_value, property_category_value, date_created_value, bill_number_value, bill_due_date_value, bill_date_value, bill_year_value;
    private Attributes attributes;
    /**
     * Kept in a field so the button listeners can dismiss it; each call to notReponsibleDialogTask
     * replaces it with a new dialog.
     */
    private Dialog mPaymentOutOffAppDialaog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propert_tax_bill_details);

        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY,
                true, "propertytax");

        // attributes must be set before initViews, which reads it without a null check; if the
        // propertyDetails extra is missing, it stays null.
        getIntentExtras();
        initUI();
        initViews();
    }

    private void getIntentExtras() {
        // The cast requires the extra to have been stored as a Serializable Attributes instance.
        attributes = (Attributes) getIntent().getSerializableExtra("propertyDetails");
    }

    private void initUI() {

        text_bus_number = findViewById(R.id.property_id);
        text_bus_route = findViewById(R.id.propert_phone_number);
        text_distance = findViewById(R.id.property_owner_nsame);
        mTitleTV = findViewById(R.id.title_tv);
        text_status = findViewById(R.id.zone);
        text_pay_bill = findViewById(R.id.payment);
        text_speed = findViewById(R.id.payable_amount);

        rebate_amount_value = findViewById(R.id.rebate_amount_value);
        bill_amount_value = findViewById(R.id.bill_amount_value);
        property_category_value = findViewById(R.id.property_category_value);
        date_created_value = findViewById(R.id.date_created_value);
        bill_number_value = findViewById(R.id.bill_number_value);
        bill_due_date_value = findViewById(R.id.bill_due_date_value);
        bill_date_value = findViewById(R.id.bill_date_value);
        bill_year_value = findViewById(R.id.bill_year_value);

        new_postal_address = findViewById(R.id.new_postal_address);
        postal_address = findViewById(R.id.postal_address);
        text_area = findViewById(R.id.area);

        mTitleTV.setSpacing(10);
        // The title is upper-cased before display, so "Property Tax" shows as "PROPERTY TAX".
        if (getIntent() != null && getIntent().hasExtra("title"))
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
    }

    public void initViews() {
        // Each block below follows one pattern: when the value is present and non-empty, show it
        // with its label; otherwise show the label with "-".
        if (attributes.getUniquePropertyId() != null && attributes.getUniquePropertyId().length() > 0)
            text_bus_number.setText("Unique Property ID: " + attributes.getUniquePropertyId().toString());
        else
            text_bus_number.setText("Unique Property ID: " + "-");

        // Phone, bill year, bill number, category and the amounts are written without a text label
        // of their own.
        if (attributes.getMobileNo() != null && attributes.getMobileNo().toString() != null && attributes.getMobileNo().toString().length() > 0)
            text_bus_route.setText(attributes.getMobileNo().toString() + "");
        else
            text_bus_route.setText("-");

        if (attributes.getOwenrName() != null && attributes.getOwenrName().length() > 0)
            text_distance.setText("Owner Name: " + attributes.getOwenrName());
        else
            text_distance.setText("Owner Name: " + "-");

        // Zone and ward share one view; for example, zone 3 with no ward gives "Zone: 3 Ward: -".
        String str = "";
        if (attributes.getZone() != null && attributes.getZone().toString() != null && attributes.getZone().toString().length() > 0)
            str = "Zone: " + attributes.getZone().toString();
        else
            str = "Zone: " + "-";

        if (attributes.getWard() != null && attributes.getWard().toString() != null && attributes.getWard().toString().length() > 0)
            str = str + " Ward: " + attributes.getWard().toString();
        else
            str = str + " Ward: " + "-";

        text_status.setText(str + "");

        // The empty case writes "Area Name" with a leading space and different casing from the
        // filled case.
        if (attributes.getAreaName() != null && attributes.getAreaName().length() > 0)
            text_area.setText("Area name: " + attributes.getAreaName());
        else
            text_area.setText(" Area Name: " + "-");

        if (attributes.getPostalAdd() != null && attributes.getPostalAdd().length() > 0)
            postal_address.setText("Postal Address: " + attributes.getPostalAdd());
        else
            postal_address.setText("Postal Address: " + "-");

        if (attributes.getNewPostalAdd() != null && attributes.getNewPostalAdd().length() > 0)
            new_postal_address.setText("New Postal Address: " + attributes.getNewPostalAdd());
        else
            new_postal_address.setText("New Postal Address: " + "-");

        if (attributes.getBillYear() != null && attributes.getBillYear().length() > 0)
            bill_year_value.setText(attributes.getBillYear() + "");
        else
            bill_year_value.setText("-");

        // The date fields arrive as numbers. Their toString must give digits that Long.parseLong
        // accepts, and the parsed value goes to Utils.formatDate with pattern dd/MM/yyyy.
        if (attributes.getBillDate() != null && attributes.getBillDate().toString() != null && attributes.getBillDate().toString().length() > 0)
            bill_date_value.setText(Utils.formatDate("dd/MM/yyyy", Long.parseLong(attributes.getBillDate().toString())) + "");
        else
            bill_date_value.setText("-");

        if (attributes.getBillDueDate() != null && attributes.getBillDueDate().toString() != null && attributes.getBillDueDate().toString().length() > 0)
            bill_due_date_value.setText(Utils.formatDate("dd/MM/yyyy", Long.parseLong(attributes.getBillDueDate().toString())) + "");
        else
            bill_due_date_value.setText("-");

        if (attributes.getBillNumber() != null && attributes.getBillNumber().toString() != null && attributes.getBillNumber().toString().length() > 0)
            bill_number_value.setText(attributes.getBillNumber().toString() + "");
        else
            bill_number_value.setText("-");

        if (attributes.getDateCreated() != null && attributes.getDateCreated().toString() != null && attributes.getDateCreated().toString().length() > 0)
            date_created_value.setText(Utils.formatDate("dd/MM/yyyy", Long.parseLong(attributes.getDateCreated().toString())) + "");
        else
            date_created_value.setText("-");

        if (attributes.getPropertyCategory() != null && attributes.getPropertyCategory().length() > 0)
            property_category_value.setText(attributes.getPropertyCategory() + "");
        else
            property_category_value.setText("-");

        // Amounts get an " INR" suffix; for example, 1500 shows as "1500 INR".
        if (attributes.getBillAmount() != null && attributes.getBillAmount().toString() != null && attributes.getBillAmount().toString().length() > 0)
            bill_amount_value.setText(attributes.getBillAmount().toString() + " INR");
        else
            bill_amount_value.setText("-");

        if (attributes.getRebateAmount() != null && attributes.getRebateAmount().toString() != null && attributes.getRebateAmount().toString().length() > 0)
            rebate_amount_value.setText(attributes.getRebateAmount().toString() + " INR");
        else
            rebate_amount_value.setText("-");

        // For example, "250" shows "Payable Amount: 250 INR" with the pay link visible, while "0",
        // "-", empty or null show "Payable Amount: 0 INR" and hide the link.
        if (attributes.getPayableAmount() != null && attributes.getPayableAmount().toString() != null && attributes.getPayableAmount().toString().length() > 0 && !attributes.getPayableAmount().toString().equalsIgnoreCase("0") && !attributes.getPayableAmount().toString().equalsIgnoreCase("-")) {
            text_speed.setText("Payable Amount: " + attributes.getPayableAmount() + " INR");
            text_pay_bill.setVisibility(View.VISIBLE);
        } else {
            text_speed.setText("Payable Amount: " + "0" + " INR");
            text_pay_bill.setVisibility(View.GONE);
        }

        // Payment happens outside the app: the intent opens the portal address, but only after the
        // user confirms in the dialog.
        text_pay_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gis-portal.example/properties"));
                notReponsibleDialogTask(browserIntent, getString(R.string.gurugram_out_app_redirection_message));
            }
        });
    }

    /**
     * Builds a new untitled dialog on each call, showing the given message with cancel and send
     * buttons; send starts the given intent.
     */
    public void notReponsibleDialogTask(final Intent intent, String message) {
        mPaymentOutOffAppDialaog = new Dialog(this);
        mPaymentOutOffAppDialaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog does not dismiss it.
        mPaymentOutOffAppDialaog.setCanceledOnTouchOutside(false);
        mPaymentOutOffAppDialaog.setContentView(R.layout.dialog_not_responsible);

        Window window = mPaymentOutOffAppDialaog.getWindow();
        // getDeviceWidth comes from the base activity, and the dialog is 150 narrower; for
        // example, a width of 1080 gives a 930-wide dialog.
        window.setLayout(getDeviceWidth() - 150, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tittle = mPaymentOutOffAppDialaog.findViewById(R.id.dialog_title);
        final TextView cancel = mPaymentOutOffAppDialaog.findViewById(R.id.cancel);
        final TextView send = mPaymentOutOffAppDialaog.findViewById(R.id.send);

        tittle.setText(message);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentOutOffAppDialaog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the intent starts;
                // overridePendingTransition(0, 0) turns off the switch animation.
                mPaymentOutOffAppDialaog.dismiss();
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        mPaymentOutOffAppDialaog.show();
    }
}
