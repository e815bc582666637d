/*
 * Binds a list of complaints raised by the user into cards that show ticket number, category,
 * sub-category, author, description, first image, relative creation time and a colored status
 * badge. Each tap opens GurugramComplaintDetailsActivity with the complaint and the adapter's
 * title, using a shared-element transition on the image. The supplied Context is cast to Activity
 * to start that screen, so it has to be an Activity. Images load through Glide, and a progress bar
 * stays visible until the load finishes or fails.
 */
package com.peltalia.mycity.gurugramcomplaints.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.activity.GurugramComplaintDetailsActivity;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

public class GurugramComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The backing list is read directly by position. The constructor stores the caller's reference
     * rather than a copy, so the owner must call a notify method after changing the list.
     */
    private List<GetComplaintsRaisedByUserResponse> allIssuesReport;
    private Context context;
    /**
     * Passed through unchanged as the title extra of the details screen.
     */
    private String title;

    public GurugramComplaintsAdapter(Context context, List<GetComplaintsRaisedByUserResponse> allIssuesReport, String title) {
        this.context = context;
        this.allIssuesReport = allIssuesReport;
        this.title = title;
    }

    public GetComplaintsRaisedByUserResponse getItem(int position) {
        return allIssuesReport.get(position);
    }

    @Override
    public int getItemCount() {
        return allIssuesReport.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gurugram_complaints_recycler_row, parent, false);
        return new ViewHolder(v);

    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GetComplaintsRaisedByUserResponse issues = getItem(position);
        // A null entry binds nothing, so the recycled holder keeps its old content.
        if (issues != null) {
            ((ViewHolder) holder).issueTicketText.setText(context.getString(R.string.ticket_camelcase) + ": " + issues.getTicketNo());
            (((ViewHolder) holder).issueTypeText).setText("" + issues.getGrivCate());
            (((ViewHolder) holder).issueDuration).setText("" + issues.getGrivSubCate());
            (((ViewHolder) holder).authorNameView).setText("" + issues.getUserName());
            (((ViewHolder) holder).descriptionView).setText("" + issues.getDescription());
            String issueImage = "";
            try {
                // Only a non-empty image value loads a picture; otherwise the else branch clears
                // the view back to the placeholder.
                if (issues.getImage() != null && !TextUtils.isEmpty(issues.getImage())) {
                    // only the first of the comma-separated image paths is shown
                    String imagePaths[] = issues.getImage().split("\\,");
                    // split drops trailing empty strings, so a value made only of commas, such as
                    // ",,", gives an empty array, and the raw value is used instead.
                    if (imagePaths.length > 0) {
                        issueImage = imagePaths[0];
                    } else {
                        issueImage = issues.getImage();
                    }
                    // Backslashes are stripped before loading; for example, img\/a.jpg becomes
                    // img/a.jpg.
                    issueImage = issueImage.replace("\\", "");
                    ((ViewHolder) holder).imageProgress.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).issueImage.setImageResource(R.mipmap.complaint_placeholder);
                    // The same placeholder covers both the loading state and a failed load.
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.complaint_placeholder).error(R.mipmap.complaint_placeholder).fitCenter().centerCrop().clone();
                    RequestBuilder<Drawable> error = Glide.with(context).load(issueImage).apply(options);
                    // Both callbacks hide the progress bar and return false, so Glide still places
                    // the loaded image or the error placeholder into the view itself.
                    error.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    error.into(((ViewHolder) holder).issueImage);
                } else {
                    // Clearing cancels any Glide load still running for this recycled view, so an
                    // image meant for an earlier row cannot arrive later and replace the
                    // placeholder.
                    Glide.with(context).clear(((ViewHolder) holder).issueImage);
                    ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                    ((ViewHolder) holder).issueImage.setImageResource(R.mipmap.complaint_placeholder);
                }

            } catch (Exception ex) {
                // A failure in the image step is only logged, and binding continues with the time,
                // the click handler and the status.
                ex.printStackTrace();
            }

            // The creation time is parsed with this pattern into milliseconds and then turned into
            // relative-time text by Utilities.
            long milliSeconds = Utilities.getMillisFromDateFormat(issues.getCreated(), "yyyy-MM-dd HH:mm:ss", false);
            String timeAgo = Utilities.getTimeAgo(milliSeconds, context);
            ((ViewHolder) holder).issueTimeTxt.setText(timeAgo);

            ((ViewHolder) holder).issuesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GurugramComplaintDetailsActivity.class);
                    // REORDER_TO_FRONT brings an existing details screen to the top instead of
                    // starting another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("title", title);
                    intent.putExtra("data", issues);
                    // Shared-element transitions need API 21. The transition name from resources
                    // pairs this card's image, found inside the tapped view, with the details
                    // screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = context.getString(R.string.transition_name);
                        View coverView = view.findViewById(R.id.issue_image);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, coverView, transitionName);
                        ((Activity) context).startActivity(intent, options.toBundle());
                    } else
                        ((Activity) context).startActivity(intent);

                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });

            // The badge shows the raw status text, and matching is case-insensitive, so both
            // "Open" and "OPEN" get open_bg. Any other status keeps whatever background the view
            // already has, and a null status hides the badge.
            if (issues.getStatus() != null) {
                ((ViewHolder) holder).issuePriority.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).issuePriority.setText("" + issues.getStatus());
                switch (issues.getStatus().toLowerCase()) {
                    case "open":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.open_bg));
                        break;
                    case "inprogress":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.in_progress_bg));
                        break;
                    case "closed":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.closed_bg));
                        break;
                }
            } else {
                ((ViewHolder) holder).issuePriority.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up every row view once per inflated card; issuesLayout is the card itself and receives
     * the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView issueTicketText, issueTypeText, issueDuration, authorNameView, descriptionView, issueTimeTxt, issuePriority;
        public ImageView issueImage;
        public LinearLayout issuesLayout;
        public ProgressBar imageProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            issueTicketText = (TextView) itemView.findViewById(R.id.issue_ticket);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.image_progress);
            issueTypeText = (TextView) itemView.findViewById(R.id.issue_type);
            issueDuration = (TextView) itemView.findViewById(R.id.issue_duration);
            issueTimeTxt = (TextView) itemView.findViewById(R.id.issue_time);
            authorNameView = (TextView) itemView.findViewById(R.id.author);
            descriptionView = (TextView) itemView.findViewById(R.id.issue_description);
            issueImage = (ImageView) itemView.findViewById(R.id.issue_image);
            issuePriority = (TextView) itemView.findViewById(R.id.issue_priority);
            issuesLayout = (LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }

}
