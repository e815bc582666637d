/*
 * Binds a list of property-tax records to RecyclerView rows, one row per Feature.
 * onCreateViewHolder inflates each row, and its ViewHolder caches the six text views and the
 * container. onBindViewHolder fills those views from the record's Attributes and shows "-" for
 * blank fields. Tapping the row opens the bill details screen. Tapping the pay label first shows a
 * confirmation dialog built by notReponsibleDialogTask, and only then launches an external view
 * intent.
 */
package com.peltalia.mycity.gurugrampayments.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.gurugrampayments.activity.BasePaymentsActivity;
import com.peltalia.mycity.gurugrampayments.activity.PropertTaxBillDetailsActivity;
import com.peltalia.mycity.gurugrampayments.service.response.propertytax.Attributes;
import com.peltalia.mycity.gurugrampayments.service.response.propertytax.Feature;

import java.util.List;

public class PropertTaxAdapter extends RecyclerView.Adapter<PropertTaxAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    /**
     * Backing records; the list must be non-null, since getItemCount reads its size directly.
     */
    private List<Feature> mNames;
    private Context mContext;
    private String name;
    /**
     * Holds the most recently built confirmation dialog. Each call to notReponsibleDialogTask
     * replaces it, and the dialog's button handlers dismiss whatever this field refers to at click
     * time.
     */
    private Dialog mPaymentOutOffAppDialaog;

    public PropertTaxAdapter(Context mContext,
                             List<Feature> mNames, String name) {
        this.mNames = mNames;
        this.mContext = mContext;
        this.name = name;

    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A Feature without attributes takes the final else branch, which resets every view so
        // that values from a recycled row do not remain.
        final Attributes attributes = mNames.get(position).getAttributes();
        if (null != attributes) {
            if (null != attributes.getUniquePropertyId() && attributes.getUniquePropertyId().length() > 0) {
                holder.text_bus_number.setText("Unique Property ID: " + attributes.getUniquePropertyId().toString());
            } else {
                holder.text_bus_number.setText("Unique Property ID: -");
            }

            if (null != attributes.getMobileNo() && null != attributes.getMobileNo().toString() && attributes.getMobileNo().toString().length() > 0) {
                holder.text_bus_route.setText("Phone Number: " + attributes.getMobileNo().toString());
            } else {
                holder.text_bus_route.setText("Phone Number: -");
            }

            if (null != attributes.getOwenrName() && attributes.getOwenrName().length() > 0) {
                holder.text_distance.setText("Owner Name: " + attributes.getOwenrName());
            } else {
                holder.text_distance.setText("Owner Name: -");
            }
            // Zone, ward and area are chained into one string for a single view. For zone 3, no
            // ward and area Sector 5, the result is "Zone: 3 Ward: - Area name: Sector 5".
            String zone = "";
            if (null != attributes.getZone() && null != attributes.getZone().toString() && attributes.getZone().toString().length() > 0) {
                zone = "Zone: " + attributes.getZone().toString();
            } else {
                zone = "Zone: -";
            }

            String ward = "";
            if (null != attributes.getWard() && null != attributes.getWard().toString() && attributes.getWard().toString().length() > 0) {
                ward = ward + zone + " Ward: " + attributes.getWard().toString();
            } else {
                ward = ward + zone + " Ward: -";
            }
            String areaName = "";
            if (null != attributes.getAreaName() && attributes.getAreaName().length() > 0) {
                areaName = areaName + ward + " Area name: " + attributes.getAreaName();
            } else {
                areaName = areaName + ward + " Area Name: -";
            }
            holder.text_status.setText("" + areaName);
            // The pay label shows only when the amount text is non-empty and not exactly "0" or
            // "-". An amount of 1500 reads "Payable Amount: 1500 INR" with the label visible,
            // while "0" or a null amount reads "0 INR" with the label gone.
            if (null != attributes.getPayableAmount() && null != attributes.getPayableAmount().toString() && attributes.getPayableAmount().toString().length() > 0 && !attributes.getPayableAmount().toString().equalsIgnoreCase("0") && !attributes.getPayableAmount().toString().equalsIgnoreCase("-")) {
                holder.text_speed.setText("Payable Amount: " + attributes.getPayableAmount().toString() + " INR");
                holder.text_pay_bill.setVisibility(View.VISIBLE);
            } else {
                holder.text_speed.setText("Payable Amount: 0 INR");
                holder.text_pay_bill.setVisibility(View.GONE);
            }

            // Listeners are set on every bind because holders are reused for other positions; the
            // anonymous classes capture this position's attributes.
            holder.text_pay_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view intent is not started here; it is handed to the dialog, which
                    // starts it only after the user confirms.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://onemapggm.mcg.gov.in/propertiesgurugram"));
                    notReponsibleDialogTask(mContext, i, mContext.getString(R.string.gurugram_out_app_redirection_message));

                }
            });
            holder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Attributes must be Serializable or Parcelable for this putExtra overload to
                    // exist. The Activity cast below requires an Activity context, and (0, 0)
                    // suppresses the transition animation.
                    Intent intent = new Intent(mContext, PropertTaxBillDetailsActivity.class);
                    intent.putExtra("title", name);
                    intent.putExtra("propertyDetails", attributes);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            });
        } else {
            holder.text_bus_number.setText("Unique Property ID: -");
            holder.text_bus_route.setText("Phone Number: -");
            holder.text_distance.setText("Owner Name: -");
            holder.text_status.setText("Zone: - Ward: - Area Name: -");
            holder.text_speed.setText("Payable Amount: 0 INR");
            holder.text_pay_bill.setVisibility(View.GONE);
            // Clearing the listeners keeps a recycled holder from opening the previous record's
            // details or payment.
            holder.text_pay_bill.setOnClickListener(null);
            holder.main_layout.setOnClickListener(null);
        }

    }

    @Override
    public PropertTaxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself; parent is
        // still passed so that the row's layout params resolve.
        View view = inflater.inflate(R.layout.recyler_row_property_tax, parent, false);
        PropertTaxAdapter.ViewHolder holder = new PropertTaxAdapter.ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field names do not match what the fields show. text_bus_number holds the property ID,
         * text_bus_route the phone number, text_distance the owner name, text_status the
         * zone/ward/area line, text_speed the payable amount and text_pay_bill the pay action.
         */
        TextView text_bus_number, text_bus_route, text_distance, text_status, text_speed, text_pay_bill;
        LinearLayout main_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            main_layout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            text_bus_number = (TextView) itemView.findViewById(R.id.property_id);
            text_bus_route = (TextView) itemView.findViewById(R.id.propert_phone_number);
            text_distance = (TextView) itemView.findViewById(R.id.property_owner_nsame);
            text_status = (TextView) itemView.findViewById(R.id.zone);
            text_speed = (TextView) itemView.findViewById(R.id.payable_amount);
            text_pay_bill = (TextView) itemView.findViewById(R.id.payment);
        }
    }


    /**
     * Shows a two-button dialog with message as its text. Cancel only dismisses it, while send
     * dismisses it and then starts mIntent from context. context must be a BasePaymentsActivity,
     * because it is cast to one to get the width.
     */
    public void notReponsibleDialogTask(Context context, final Intent mIntent, String message) {


        mPaymentOutOffAppDialaog = new Dialog(context);
        mPaymentOutOffAppDialaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the dialog, so the user has to choose a button or press
        // back.
        mPaymentOutOffAppDialaog.setCanceledOnTouchOutside(false);
        mPaymentOutOffAppDialaog.setContentView(R.layout.dialog_not_responsible);

        Window dialogWindow = mPaymentOutOffAppDialaog.getWindow();
        // The width is the device width minus 150 pixels and the height wraps its content. The
        // transparent background lets the layout's own background replace the default dialog
        // frame.
        dialogWindow.setLayout(((BasePaymentsActivity) context).getDeviceWidth() - 150, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView dialog_title = (TextView) mPaymentOutOffAppDialaog.findViewById(R.id.dialog_title);
        TextView cancel = (TextView) mPaymentOutOffAppDialaog.findViewById(R.id.cancel);
        TextView send_button = (TextView) mPaymentOutOffAppDialaog.findViewById(R.id.send);


        dialog_title.setText(message);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaymentOutOffAppDialaog.dismiss();
            }
        });

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaymentOutOffAppDialaog.dismiss();
                context.startActivity(mIntent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        mPaymentOutOffAppDialaog.show();

    }
}
