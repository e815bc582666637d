/*
 * Shows complaint records as rows in a RecyclerView and opens a details screen when a row is
 * tapped. RecyclerView calls onCreateViewHolder to inflate a row, and ViewHolder looks up its four
 * text views once. RecyclerView then calls onBindViewHolder for each visible position to fill
 * those views from the record at that index. The list passed to the constructor is kept by
 * reference, so its size drives getItemCount and changes to it appear once the owner notifies the
 * adapter.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.activity.SWMComplaintDetailsActivity;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ViewHolder> {

    private Context context;
    private List<ComplaintRecord> complaints;

    public ComplaintListAdapter(Context context, List<ComplaintRecord> complaints) {
        this.complaints = complaints;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record is final so the click listener created below captures this row's record. The
        // listener is replaced on every bind, so a recycled row never opens the record it showed
        // before.
        final ComplaintRecord complaint = complaints.get(position);
        holder.complaintIdView.setText("Complaint No : " + complaint.getComplaintno());
        holder.categoryView.setText("Complaint Type : " + complaint.getComplainttype());
        holder.complaintNameView.setText("Consumer Name : " + complaint.getConsumername());
        String dateStr = Utilities.getSWMRelativeTimeSpan(context, complaint.getComplaintdate());
        holder.dateView.setText("Posted : " + dateStr);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SWMComplaintDetailsActivity.class);
                // The whole record is put in the intent under complaint_details, so its type must
                // be one that putExtra accepts, such as Parcelable or Serializable.
                intent.putExtra("complaint_details", complaint);
                intent.putExtra("title", "SWM Complaints");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params suited to the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.swm_complaints_rowitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return complaints.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView complaintIdView;
        TextView categoryView;
        TextView complaintNameView;
        TextView dateView;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            complaintIdView = (TextView) itemView.findViewById(ViewIds.complaintIdTVID);
            categoryView = (TextView) itemView.findViewById(ViewIds.categoryNameTVID);
            complaintNameView = (TextView) itemView.findViewById(ViewIds.complaintNameTVID);
            dateView = (TextView) itemView.findViewById(ViewIds.dateTVID);
        }
    }
}
