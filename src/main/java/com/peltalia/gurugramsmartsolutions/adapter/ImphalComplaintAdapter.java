/*
 * Shows complaint records with an optional photo in a RecyclerView and opens a details screen on
 * tap. onCreateViewHolder inflates a row, and ViewHolder finds its text views, image view and
 * progress bar once; onBindViewHolder then fills them from the record at the position. When the
 * record has an image URL, a Glide request with a placeholder, center crop and no animation loads
 * it while the progress bar shows. The request's listener puts the drawable in place and hides the
 * bar. For rows without a URL, any pending load is cleared so a recycled row shows no image.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsImphalDetailsActivity;
import com.peltalia.mycity.commonresources.model.swm.SWMComplaints;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

public class ImphalComplaintAdapter extends RecyclerView.Adapter<ImphalComplaintAdapter.ViewHolder> {

    private List<SWMComplaints> complaints;
    private Context context;

    public ImphalComplaintAdapter(Context context, List<SWMComplaints> complaints) {
        this.complaints = complaints;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both record and holder are final because the Glide listener and the click listener below
        // are anonymous classes that use them after this method returns.
        final SWMComplaints complaint = complaints.get(position);
        holder.complaintIdView.setText("Complaint Id : " + complaint.getComplaintId());
        holder.categoryView.setText("Category : " + complaint.getCategoryName());
        holder.complaintNameView.setText("Complaint Name : " + complaint.getComplaint());
        String dateStr = Utilities.getSWMRelativeTimeSpan(context, complaint.getComplaintDate());
        holder.dateView.setText("Posted : " + dateStr);
        // TextUtils.isEmpty treats null and the empty string alike, so either one takes the
        // no-image branch.
        if (!TextUtils.isEmpty(complaint.getImgUrl())) {
            // The bar is shown before the request starts and stays visible until onResourceReady
            // or onLoadFailed runs.
            holder.progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(complaint.getImgUrl()).apply(new RequestOptions().error(DrawableResources.complaints_place_holder).placeholder(DrawableResources.complaints_place_holder).centerCrop().dontAnimate().dontTransform());
            // The listener sets the image itself and hides the progress bar; returning true skips Glide's own handling
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure only the bar is hidden; nothing is written to the image view
                    // here.
                    holder.progressBar.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.imageView.setImageDrawable(resource);
                    holder.progressBar.setVisibility(View.GONE);
                    return true;
                }
            });
            // Calling into on the same ImageView replaces any earlier request for that view, so a
            // fast-scrolled row does not receive an image meant for its previous record.
            requestBuilder.into(holder.imageView);

        } else {
            // Clearing cancels any request still running for this recycled view, and setting null
            // removes the picture it showed before.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SWMComplaintsImphalDetailsActivity.class);
                // The record goes into the intent whole under complaint_details, so SWMComplaints
                // must be a type that putExtra accepts.
                intent.putExtra("complaint_details", complaint);
                intent.putExtra("title", "Complaint");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parent is passed with attachToRoot false, so the row gets list layout params while
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.swm_complaints_imphal_rowitem, parent, false);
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
        ImageView imageView;
        ProgressBar progressBar;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            complaintIdView = (TextView) itemView.findViewById(ViewIds.complaintIdTVID);
            categoryView = (TextView) itemView.findViewById(ViewIds.categoryNameTVID);
            complaintNameView = (TextView) itemView.findViewById(ViewIds.complaintNameTVID);
            dateView = (TextView) itemView.findViewById(ViewIds.dateTVID);
            imageView = (ImageView) itemView.findViewById(ViewIds.complaint_image);
            progressBar = itemView.findViewById(ViewIds.image_progress);
        }
    }
}
