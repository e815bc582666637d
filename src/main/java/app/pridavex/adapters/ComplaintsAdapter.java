/*
 * Shows a list of IncidentReport items as swipeable rows and routes taps to other screens.
 * onBindViewHolder fills a row in steps. It loads the first image URL from the report's JSON image
 * list with Glide, then passes the status to applyStatus, which picks one style method for the
 * badge and swipe settings, and then sets the posted time and description. Tapping the advisories
 * area opens CFOGAdvisoriesActivity for the incident's id; tapping the row builds a Task from the
 * report and starts CfogComplaintDetails for a result. The openSwipeLayout field is shared by
 * every row, so swiping one row resets the last swiped one.
 */
package app.pridavex.adapters;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.incident.model.IncidentReport;
import app.model.task.Attachment;
import app.model.task.EventDetails;
import app.model.task.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.peltalia.grievances.activities.CFOGAdvisoriesActivity;
import com.peltalia.grievances.activities.CFOGComplaintsActivity;
import com.peltalia.grievances.activities.CfogComplaintDetails;
import com.peltalia.grievances.activities.ComplaintsDashboardActivity;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference as passed in; the adapter never copies or edits it.
     */
    private List<IncidentReport> complaints;
    /**
     * Must be an Activity when a row is tapped, since the row click handler casts it to Activity
     * to start the details screen.
     */
    private Context context;
    /**
     * The row swipe layout last seen starting a swipe, or null before any swipe. It is shared by
     * every bound row's listeners.
     */
    private SwipeLayout openSwipeLayout;
    /**
     * Prepended to the hours text, and used only in the catch branch of styleInProgress.
     */
    private String slaPrefix = "SLA to fix: ";
    /**
     * Extra key under which the built Task is passed to the details screen.
     */
    private String issueResponseExtra = "allissueresponse";
    /**
     * Extra key sent to the details screen with an empty value.
     */
    private String mapListTypeExtra = "maplisttype";

    public ComplaintsAdapter(Context context, List<IncidentReport> complaints) {
        new AppPreferences();
        this.complaints = complaints;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.complaints_row_item_cfog, parent, false);

        return new ComplaintViewHolder(itemView);
    }

    /**
     * Picks exactly one style method per bind from the lowercased status, so letter case in the
     * status doesn't matter. For example, "Closed" and "CLOSE" both reach styleClosed, while a
     * null, empty or unknown status such as "pending" falls to styleRaised. Because holders are
     * recycled, every style method sets the badge, rating group, duration, swipe flags and
     * feedback layout. This way a reused row does not keep the look of its earlier status.
     */
    private void applyStatus(ComplaintViewHolder holder, IncidentReport incident)
    {
        if (incident.getStatusReport() != null) {
            switch (incident.getStatusReport().toLowerCase())
            {
                case "assigned":
                    styleAssigned(holder);
                    break;
                case "in-progress":
                    styleInProgress(holder);
                    break;
                case "onhold":
                    styleOnHold(holder);
                    break;
                case "close":
                case "closed":
                    styleClosed(holder);
                    break;
                case "resolved":
                    styleResolved(holder);
                    break;
                case "open":
                case "ReOpen":
                case "":
                case "raised":
                    styleRaised(holder);
                    break;
                default:
                    styleRaised(holder);
                    break;
            }
        } else {
            styleRaised(holder);
        }
    }

    /**
     * Null and empty text both hide the view, since TextUtils.isEmpty is true for either. Any
     * other text shows the view and sets the text.
     */
    private void setTextOrHide(TextView view, String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }  else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The span text comes from Utilities.getRelativeTimeSpan, given the raw created-date string,
     * and then gets the "Posted : " label in front.
     */
    private void setPostedTime(Context context, ComplaintViewHolder holder, String createdTime) {
        String relTime = Utilities.getRelativeTimeSpan(context, createdTime);
        holder.issueTime.setText("Posted : " + relTime);
    }

    /**
     * Clearing Glide's request on the image view comes first. It stops a load started for the
     * row's earlier item from finishing later and replacing the placeholder in this recycled row.
     */
    private void showImagePlaceholder(ComplaintViewHolder holder) {
        Glide.with(context).clear(holder.issueImage);
        holder.imageProgress.setVisibility(View.GONE);
        holder.issueImage.setImageDrawable ( context.getResources ().getDrawable ( DrawableIds.complaints_place_holder ) );
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final IncidentReport incident = getComplaint(position);
        if (incident != null && incident.getIncidentName() != null) {
            ((ComplaintViewHolder) viewHolder).issueType.setText(incident.getIncidentName());
        }

        // imageUrl is read as a JSON array of URL strings, and only the first entry is shown in
        // the list. A null or non-JSON value throws, is printed, and the placeholder is shown.
        try {
            JSONArray jsonArray = new JSONArray(incident.getImageUrl());
            // An entry of "" counts as no image, so an array such as [""] also takes the
            // placeholder branch.
            if (jsonArray != null&& jsonArray.length()>0&&jsonArray.getString(0) != null&& ! jsonArray.getString(0).isEmpty()) {

                if (jsonArray.getString(0)!=null) {
                    ((ComplaintViewHolder) viewHolder).imageProgress.setVisibility(View.VISIBLE);
                    // The same placeholder drawable is used while loading and on error, the image
                    // is center-cropped, and no fade animation runs.
                    RequestBuilder<Drawable> glideRequest = Glide.with(context).load(jsonArray.getString(0)).apply(new RequestOptions().error(DrawableIds.complaints_place_holder).placeholder(DrawableIds.complaints_place_holder).centerCrop().dontAnimate().dontTransform());
                    // Both callbacks return true, which tells Glide the event was handled, so
                    // Glide does not set a drawable on the view itself. onResourceReady sets the
                    // image by hand and hides the spinner. On failure the spinner is hidden and
                    // the view keeps the placeholder shown when loading began.
                    glideRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            ((ComplaintViewHolder) viewHolder).issueImage.setImageDrawable(resource);

                            ((ComplaintViewHolder) viewHolder).imageProgress.setVisibility(View.GONE);
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            ((ComplaintViewHolder) viewHolder).imageProgress.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    // Starting the request into the view also replaces any earlier request Glide
                    // had on it for a recycled row.
                    glideRequest.into(((ComplaintViewHolder) viewHolder).issueImage);
               }
            } else {
                showImagePlaceholder((ComplaintViewHolder) viewHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showImagePlaceholder((ComplaintViewHolder) viewHolder);
        }

        ComplaintViewHolder holder = ((ComplaintViewHolder) viewHolder);
        applyStatus(holder, incident);
        // The posted time is rewritten on every bind, so a recycled row never shows the earlier
        // item's time.
        setPostedTime(context, holder, incident.getCreatedDate());

        // setTextOrHide hides the view for empty text, and the else hides it for a null
        // description.
        if (incident.getDescription() != null) {
            setTextOrHide((holder).description, incident.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // Author and the options menu are hidden on every row. The text views get transparent
        // backgrounds, so no colour from the layout shows behind them.
        holder.author.setVisibility(View.GONE);
        holder.optionsMenu.setVisibility(View.GONE);
        holder.author.setBackgroundColor(context.getResources ().getColor ( android.R.color.transparent ));
        holder.issueDuration.setBackgroundColor(context.getResources ().getColor ( android.R.color.transparent ));
        holder.issueTime.setBackgroundColor(context.getResources ().getColor ( android.R.color.transparent ));
        holder.issueType.setBackgroundColor(context.getResources ().getColor ( android.R.color.transparent ));
        holder.description.setBackgroundColor(context.getResources ().getColor ( android.R.color.transparent ));

            // Of the row's action areas only advisories is shown; buttons, task history and
            // directions stay hidden.
            holder.buttonsLayout.setVisibility(View.GONE);

            holder.advisoriesLayout.setVisibility(View.VISIBLE);
            holder.taskHistoryLayout.setVisibility(View.GONE);
            holder.directionsLayout.setVisibility(View.GONE);
            // Opens advisories for this incident's id, after calling animateReset on this row's swipe layout
            // and on the tracked one.
            holder.advisoriesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder != null && ((ComplaintViewHolder) viewHolder).swipeLayout != null) {
                            ((ComplaintViewHolder) viewHolder).swipeLayout.animateReset();
                        }
                    if (openSwipeLayout != null) {
                        openSwipeLayout.animateReset();
                    }
                    Intent i = new Intent(context, CFOGAdvisoriesActivity.class);
                    i.putExtra("title", context.getString(StringIds.advisories));
                    i.putExtra("incidentId", incident.getId());
                    context.startActivity(i);


                    }
                });


        // When a row starts swiping, it becomes the tracked layout. If a different layout was
        // tracked, animateReset is called on that one first, so at most one layout is tracked at any time.
        holder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onLeftStickyEdge(SwipeLayout layout, boolean moveToRight) {
            }

            @Override
            public void onRightStickyEdge(SwipeLayout layout, boolean moveToLeft) {
            }

            @Override
            public void onBeginSwipe(SwipeLayout layout, boolean moveToRight) {
                if (openSwipeLayout == null) {
                    openSwipeLayout = layout;
                }
                // Trace: swiping row A first makes A tracked. Swiping row B next finds A tracked,
                // resets A and tracks B. Swiping B again changes nothing, since B is already
                // tracked.
                if (openSwipeLayout != layout) {
                    openSwipeLayout.animateReset();
                    openSwipeLayout = layout;
                }
            }

            @Override
            public void onSwipeClampReached(SwipeLayout layout, boolean moveToRight) {
            }
        });

        // Tapping the row body closes any open swipe and opens the details screen for this
        // incident.
        holder.issuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder != null && ((ComplaintViewHolder) viewHolder).swipeLayout != null) {
                    ((ComplaintViewHolder) viewHolder).swipeLayout.animateReset();
                }
                if (openSwipeLayout != null) {
                    openSwipeLayout.animateReset();
                }
                // The details screen receives a Task, so one is built here from the
                // incident's fields.
                Task task = new Task();
                EventDetails eventDetails = new EventDetails();
                eventDetails.setName(incident.getIncidentName());
                eventDetails.setDescription(incident.getDescription());
                task.setEvent(eventDetails);

                // Each entry of the image JSON array becomes one "image" attachment, in array
                // order, so ["a","b"] gives two attachments. A null or malformed value is printed
                // and leaves the list empty, and any entries added before a failure stay in it.
                List<Attachment> attachmentLists = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(incident.getImageUrl());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        Attachment attachment = new Attachment();
                        attachment.setUrl(jsonArray.getString(k));
                        attachment.setType("image");
                        attachmentLists.add(attachment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                task.setAttachments(attachmentLists);
                task.setEventType(incident.getIncidentName());

                // The raw status string is passed across unchanged, not the label chosen by
                // applyStatus.
                task.setState(incident.getStatusReport());
                task.setName(incident.getIncidentName());

                task.setTaskId(incident.getId());
                task.setCreatedByName(incident.getUsername());
                task.setPondName(incident.getPondName());

                Intent i = new Intent(context, CfogComplaintDetails.class);
                // The title extra is forwarded only when the host is one of these two activities
                // and its own intent carried a title. Otherwise the details screen gets no title
                // extra.
                if (context instanceof ComplaintsDashboardActivity && ((ComplaintsDashboardActivity) context).getIntent().getStringExtra("title") != null) {
                    i.putExtra("title", ((ComplaintsDashboardActivity) context).getIntent().getStringExtra("title"));
                }
                if (context instanceof CFOGComplaintsActivity && ((CFOGComplaintsActivity) context).getIntent().getStringExtra("title") != null) {
                    i.putExtra("title", ((CFOGComplaintsActivity) context).getIntent().getStringExtra("title"));
                }
                // Passing the task as an extra requires Task to be Serializable or
                // Parcelable.
                i.putExtra(issueResponseExtra, task);
                i.putExtra("issueId", task.getTaskId());
                // These three extras are sent as empty strings rather than left out, so the
                // details screen finds them present.
                i.putExtra(mapListTypeExtra, "");
                i.putExtra("showLike", "");
                i.putExtra("showComment", "");
                // Both branches start the details screen for a result with request code 3000, so
                // the host activity's onActivityResult sees it under that code. The following
                // overridePendingTransition(0, 0) turns off the default window animation.
                ActivityOptions options;
                // On API 21 and later the row image is used as a shared element and animates into
                // the details screen under the transition name. Older versions start the screen
                // plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = context.getString(StringIds.transition_name);
                    // The lookup searches inside the tapped view, which is issuesLayout, for the
                    // issue image.
                    View issueItemView = view.findViewById(ViewIds.issue_image);
                    options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, issueItemView, transitionName);
                    ((Activity) context).startActivityForResult(i, 3000, options.toBundle());
                } else {
                    ((Activity) context).startActivityForResult(i, 3000);
                }
                ((Activity) context).overridePendingTransition(0, 0);

            }
        });
    }

    /**
     * Used for the raised state and for every unmatched status. It sets the badge on open_bg and
     * hides the rating group while keeping its space. It also enables right swipe, disables left
     * swipe, and hides the duration and feedback views.
     */
    private void styleRaised(ComplaintViewHolder holder) {

        holder.issueDuration.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_raised));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.open_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));
        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Same as styleRaised except for the badge text.
     */
    private void styleAssigned(ComplaintViewHolder holder) {
        holder.issueDuration.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_assigned));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.open_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));
        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * The duration view ends hidden after the try. Only if that call threw would the catch show
     * the SLA prefix with the hours text for 0.
     */
    private void styleInProgress(ComplaintViewHolder holder)
    {
        holder.issueDuration.setVisibility(View.VISIBLE);
        try {
            holder.issueDuration.setVisibility(View.GONE);
        } catch (Exception ex) {
            holder.issueDuration.setVisibility(View.VISIBLE);
            holder.issueDuration.setText(this.slaPrefix + Utilities.getHoursString(context, 0));
            ex.printStackTrace();
        }

        holder.priority.setText(context.getString(StringIds.in_progress_fixit));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable( DrawableIds.in_progress_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));
        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Like styleRaised, but with the on-hold text and the on_hold_bg background.
     */
    private void styleOnHold(ComplaintViewHolder holder)
    {
        holder.issueDuration.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_on_hold));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.on_hold_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));
        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Closed and resolved are the only styles that show the rating group. Both use closed_bg and
     * differ only in the badge text.
     */
    private void styleClosed(ComplaintViewHolder holder) {
        holder.ratingGroup.setVisibility(View.VISIBLE);
        holder.issueDuration.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.closed));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.closed_bg));

        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    private void styleResolved(ComplaintViewHolder holder) {
        holder.ratingGroup.setVisibility(View.VISIBLE);
        holder.issueDuration.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.resolved));

        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.closed_bg));

        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public IncidentReport getComplaint(int position) {
        return complaints.get(position);
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds direct references to the row's views, looked up once per inflated row so that binding
     * does no searching.
     */
    public class ComplaintViewHolder extends RecyclerView.ViewHolder {

        public TextView issueType, issueDuration, issueTime, author, description;
        public ImageView issueImage, optionsMenu;
        public TextView priority;
        public LinearLayout feedbackLayout, buttonsLayout, issuesLayout,   taskHistoryLayout, advisoriesLayout;
        public RadioGroup ratingGroup;
        public ProgressBar imageProgress;
        public SwipeLayout swipeLayout;
        public LinearLayout  directionsLayout;

        public ComplaintViewHolder(View view) {
            super(view);
            imageProgress = (ProgressBar) view.findViewById(ViewIds.image_progress);
            issueType = (TextView) view.findViewById(ViewIds.issue_type);
            issueDuration = (TextView) view.findViewById(ViewIds.issue_duration);
            issueTime = (TextView) view.findViewById(ViewIds.issue_time);
            author = (TextView) view.findViewById(ViewIds.author);
            description = (TextView) view.findViewById(ViewIds.issue_description);
            issueImage = (ImageView) view.findViewById(ViewIds.issue_image);
            optionsMenu = (ImageView) view.findViewById(ViewIds.issue_options_menu);
            final TextView navigateLabel = (TextView)view.findViewById(ViewIds.issue_navigate);
            priority = (TextView) view.findViewById(ViewIds.issue_priority);

            issuesLayout = (LinearLayout) view.findViewById(ViewIds.issues);
            buttonsLayout = (LinearLayout) view.findViewById(ViewIds.buttons_layout);
            ratingGroup = (RadioGroup) view.findViewById(ViewIds.rating);
            // itemView is the view passed to super, so these lookups search the same row as the
            // ones that use view.
            feedbackLayout = (LinearLayout) itemView.findViewById(ViewIds.feedback_layout);
            swipeLayout = (SwipeLayout) itemView.findViewById(ViewIds.swipe);

            taskHistoryLayout = (LinearLayout) itemView.findViewById(ViewIds.task_history_layout);

            directionsLayout = (LinearLayout) itemView.findViewById(ViewIds.directions_layout);
            advisoriesLayout = (LinearLayout) itemView.findViewById(ViewIds.advisories_layout);

        }
    }
}
