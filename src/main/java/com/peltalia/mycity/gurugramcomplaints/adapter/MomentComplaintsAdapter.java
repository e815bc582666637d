/*
 * Lists the user's movement-pass requests as cards showing the pass number, name, category,
 * sub-category, a shortened description, a thumbnail and a status badge. onBindViewHolder reads
 * each list item and fills the row. It loads the first image URL through Glide and hides the
 * progress spinner once the load finishes either way. It maps the lower-cased status to a badge
 * background and a status line. Tapping a card opens MomentPassComplaintDetailsActivity with the
 * item and the adapter's title, using a shared-element transition where the platform supports it.
 * The context must be an Activity, because the click handler casts it to start the next screen.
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
import com.peltalia.mycity.gurugramcomplaints.activity.MomentPassComplaintDetailsActivity;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

public class MomentComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GetComplaintsRaisedByUserResponse> allIssuesReport;
    /**
     * Passed unchanged as the "title" extra to every details screen opened from this list.
     */
    private String title;

    public MomentComplaintsAdapter(Context context, List<GetComplaintsRaisedByUserResponse> allIssuesReport, String title) {
        this.context = context;
        this.allIssuesReport = allIssuesReport;
        this.title = title;
    }

    public List<GetComplaintsRaisedByUserResponse> getItems() {
        return allIssuesReport;
    }

    public GetComplaintsRaisedByUserResponse getItem(int position) {
        return allIssuesReport.get(position);
    }

    /**
     * Return the size of the data set.
     */
    @Override
    public int getItemCount() {
        return allIssuesReport.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order rather than the complaint itself.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final GetComplaintsRaisedByUserResponse getComplaintResponse = getItem(position);
        // A null entry is skipped entirely, so its recycled row keeps whatever the previous item
        // showed.
        if (getComplaintResponse != null) {

            ((ViewHolder) holder).issueTicketText.setText(String.format("Pass Number: %s", getComplaintResponse.getTicketNo()));
            ((ViewHolder) holder).issueTypeText.setText(String.format("%s", getComplaintResponse.getUserName()));
            ((ViewHolder) holder).issueDuration.setText(String.format("%s", getComplaintResponse.getGrivCate()));
            ((ViewHolder) holder).authorNameView.setText(String.format("%s", getComplaintResponse.getGrivSubCate()));

            // An empty or null description clears the text.
            if (!TextUtils.isEmpty(getComplaintResponse.getDescription())) {
                // A description containing "$$" is cut at its first '$'. For example, "Visit
                // clinic$$note" splits on "$" into ["Visit clinic", "", "note"], and "Visit
                // clinic" is shown.
                if (!getComplaintResponse.getDescription().contains("$$")) {
                    ((ViewHolder) holder).descriptionView.setText(String.format("%s", getComplaintResponse.getDescription()));
                } else {
                    ((ViewHolder) holder).descriptionView.setText(String.format("%s", getComplaintResponse.getDescription().split("\\$")[0]));
                }

            } else {
                ((ViewHolder) holder).descriptionView.setText("");
            }

            ((ViewHolder) holder).authorNameView.setVisibility(View.VISIBLE);

            try {
                if (getComplaintResponse.getImage() != null) {

                    // The image field may hold comma-separated URLs, and only the first is loaded.
                    // For example, "a.jpg,b.jpg" gives "a.jpg". A value of "," splits into an
                    // empty array, so the length check falls back to the whole string.
                    String[] splitString = (getComplaintResponse.getImage()).split("\\,");
                    String imageUrl = getComplaintResponse.getImage();
                    if (splitString.length > 0) {
                        imageUrl = splitString[0];
                    }

                    ((ViewHolder) holder).imageProgress.setVisibility(View.VISIBLE);
                    // The placeholder covers the image while loading; the error image is set but
                    // never applied, because onLoadFailed below returns true.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.complaint_placeholder)
                            .error(R.mipmap.complaint_placeholder)
                            .centerCrop()
                            .fitCenter();

                    RequestBuilder<Drawable> glideRequest = Glide.with(context).load(imageUrl)
                            .apply(requestOptions.clone());

                    // Both callbacks return true, which tells Glide not to update the view itself.
                    // The image is therefore set by hand on success, and on failure the view keeps
                    // the placeholder from the start of the load.
                    glideRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((ViewHolder) holder).issueImage.setImageDrawable(resource);
                            ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    glideRequest.into(((ViewHolder) holder).issueImage);

                } else {
                    // Clearing cancels any load still running for this recycled view, so an older
                    // request cannot replace the placeholder set next.
                    Glide.with(context).clear(((ViewHolder) holder).issueImage);
                    ((ViewHolder) holder).issueImage.setImageResource(R.mipmap.complaint_placeholder);
                    ((ViewHolder) holder).imageProgress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while starting the image load is printed and binding continues with
                // the text already set.
                e.printStackTrace();
            }

            Utilities.getMillisFromDateFormat(getComplaintResponse.getCreated(), "yyyy-MM-dd HH:mm:ss", false);

            ((ViewHolder) holder).issuesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // REORDER_TO_FRONT brings an existing details screen forward instead of
                    // stacking a second copy.
                    Intent intent = new Intent(context, MomentPassComplaintDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("title", title);
                    intent.putExtra("data", getComplaintResponse);
                    // From API 21 the row's issue_image is used as the shared element under the
                    // transition name, so it animates into the details screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = context.getString(R.string.transition_name);
                        View viewStart = view.findViewById(R.id.issue_image);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, viewStart, transitionName);
                        ((Activity) context).startActivity(intent, options.toBundle());
                    } else {
                        ((Activity) context).startActivity(intent);
                    }
                    ((Activity) context).overridePendingTransition(0, 0);

                }
            });

            // A null status hides the badge; otherwise the raw status is shown on the badge and as
            // the status line, until a matching case below replaces the line.
            if (getComplaintResponse.getStatus() != null) {
                ((ViewHolder) holder).issuePriority.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).issuePriority.setText(String.format("%s", getComplaintResponse.getStatus()));
                ((ViewHolder) holder).issueTimeTxt.setText(String.format("%s", getComplaintResponse.getStatus()));
                // Matching is on the lower-cased status. "Open" gives the on-hold background and
                // "Waiting for Approval". "ActionTaken" or "TakenAction" gives "Approved" with a
                // validity range. "Closed" gives "Rejected". "InProgress" only changes the
                // background, and any other value keeps the raw text and the previous background.
                switch (getComplaintResponse.getStatus().toLowerCase()) {
                    case "open":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.on_hold_bg));
                        ((ViewHolder) holder).issueTimeTxt.setText(String.format("%s", "Waiting for Approval"));
                        break;
                    case "takenaction":
                    // Both spellings are treated as approval, and the range runs from the created
                    // date to the date Utilities computes by adding 4 to it.
                    case "actiontaken":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.closed_bg));
                        ((ViewHolder) holder).issueTimeTxt.setText(String.format("%s\n%s: %s\n%s: %s", "Approved", context.getString(R.string.valid_from),
                                Utilities.getFormattedDate(getComplaintResponse.getCreated()), context.getString(R.string.valid_to),
                                Utilities.getFormattedDateAfterAdding(getComplaintResponse.getCreated(), 4)));
                        break;
                    case "inprogress":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.in_progress_bg));
                        break;
                    case "closed":
                        ((ViewHolder) holder).issuePriority.setBackground(context.getResources().getDrawable(R.drawable.open_bg));
                        ((ViewHolder) holder).issueTimeTxt.setText(String.format("%s", "Rejected"));
                        break;
                }

            } else {
                ((ViewHolder) holder).issuePriority.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Create new views
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gurugram_movement_recycler_row, parent, false);
        // Row views are looked up once here and reused for every bind of this row.
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    // inner class to hold a reference to each item of RecyclerView

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public fields read directly by onBindViewHolder; issuePriority is the badge and
         * issueTimeTxt the status line.
         */
        public TextView issueTicketText, issueTypeText, issueDuration, issuePriority, authorNameView, descriptionView,issueTimeTxt;
        public ProgressBar imageProgress;
        public ImageView issueImage;
        public LinearLayout issuesLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            issueTicketText = itemView.findViewById(R.id.issue_ticket);
            imageProgress = itemView.findViewById(R.id.image_progress);
            issueTypeText = itemView.findViewById(R.id.issue_type);
            issueDuration = itemView.findViewById(R.id.issue_duration);
            issueTimeTxt = itemView.findViewById(R.id.issue_time);
            authorNameView = itemView.findViewById(R.id.author);
            descriptionView = itemView.findViewById(R.id.issue_description);
            issueImage = itemView.findViewById(R.id.issue_image);
            issuePriority = itemView.findViewById(R.id.issue_priority);
            // The card root is the click target that opens the details screen.
            issuesLayout = itemView.findViewById(R.id.card_view);
        }
    }
}
