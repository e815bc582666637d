/*
 * Lists SOS contacts as RecyclerView rows of name and phone number. A tap calls
 * BaseActivity.callEmergencyPolice with that row's number and name, which starts the countdown.
 * Taps do nothing unless the adapter's context is a BaseActivity and the contact has a number.
 */
package com.peltalia.mycity.commonresources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.model.sos.SOSResponse;

import java.util.ArrayList;

/**
 * Rows of the SOS chooser: each contact's name and number; a tap starts the emergency call
 * countdown for that contact.
 */
public class SOSListAdapter extends RecyclerView.Adapter<SOSListAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<SOSResponse> contacts;

    public SOSListAdapter(Context context, ArrayList<SOSResponse> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sos_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A contact may have no data; name and number are then null.
        final SOSResponse.Data data = contacts.get(position).getData();
        final String name = data != null ? data.getName() : null;
        final String phoneNumber = data != null ? data.getPhoneNumber() : null;
        // Setting null still clears the TextView, so a recycled row does not show the previous
        // contact.
        holder.name.setText(name);
        holder.phoneNumber.setText(phoneNumber);
        // A new listener is set on each bind, replacing the old one, so a recycled row always
        // calls the contact now bound to it through the captured final locals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a number or a BaseActivity context the tap is ignored.
                if (phoneNumber != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).callEmergencyPolice(phoneNumber, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phoneNumber;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sos_name);
            phoneNumber = itemView.findViewById(R.id.sos_phone_number);
        }
    }
}
