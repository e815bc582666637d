/*
 * Shows a list of Task records as swipeable RecyclerView rows, each with a thumbnail, a status
 * badge, the posted time, a task or event name, a description and action buttons. The adapter
 * keeps the caller's list, the display width, the last swiped row and the row picked for feedback.
 * onBindViewHolder fills each row's views and then wires its click listeners. Those listeners open
 * the history, details or edit screens, start navigation, or make network calls whose replies come
 * back to this adapter. Feedback runs in order: the feedback click stores the row,
 * loadFeedbackOptions asks for the user's past feedback, onSuccess checks it against issueId and,
 * if the issue is unrated, opens a dialog whose choice goes to submitFeedback. Deletion goes from
 * a confirm dialog to IssueDeleter and then asks the fragment to refresh.
 */
package app.pridavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.peltalia.grievances.activities.AllIssuesFragment;
import com.peltalia.grievances.activities.BaseActivity;
import com.peltalia.grievances.activities.ComplaintDetails;
import com.peltalia.grievances.activities.ComplaintsCommentsActivity;
import com.peltalia.grievances.activities.ComplaintsDashboardActivity;
import com.peltalia.grievances.activities.PushEventActivity;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.api.calls.FeedbackListLoader;
import app.api.calls.FeedbackSender;
import app.api.calls.IssueDeleter;
import app.net.callback.RecordCallback;
import app.net.callback.RecordListCallback;
import app.net.callback.SingleItemCallback;
import app.stats.UpdateStats;
import app.model.common.StringHolder;
import app.model.event.EventRecord;
import app.model.task.Task;
import app.citizen.main.data.request.feedback.FeedbackRequest;
import app.dialog.ConfirmCallback;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * The adapter passes itself to FeedbackListLoader and FeedbackSender, so their replies arrive at
 * onSuccess, onFeedbackSuccess and onFailure below. Every one of these handlers dismisses the
 * shared progress dialog first.
 */
public class TaskComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecordListCallback, RecordCallback
{
    /**
     * When true, the last element of complaints is drawn as a spinner row and is never bound as a
     * Task. The caller must therefore keep a placeholder element at the end of the list while the
     * flag is set.
     */
    public boolean hasProgressFooter;
    /**
     * The constructor stores the caller's list reference as it is. Any change to that list must be
     * followed by the matching notify call on this adapter.
     */
    private List<Task> complaints;
    private Context context;
    /**
     * screenWidth is the display width in pixels, measured once in the constructor and used to
     * size thumbnails. selectedPosition is the row whose feedback button was tapped last;
     * onSuccess reads it when the feedback list arrives.
     */
    private int screenWidth, selectedPosition;
    /**
     * Id of the Task whose feedback button was tapped last. It is set together with
     * selectedPosition and compared against each past-feedback value in onSuccess.
     */
    private String issueId;
    /**
     * Fragment that is asked to reload the list after a delete succeeds.
     */
    private AllIssuesFragment dashboardActivity;
    /**
     * Supplies the user id for both the feedback-list query and the feedback submission.
     */
    private AppPreferences prefs;
    /**
     * These flags are not used for binding. They are only forwarded as extras to the details
     * screen.
     */
    private boolean showMapListType, showLike, showComment;
    /**
     * Text placed in the duration label when a row is shown as in progress.
     */
    private String slaLabel = "SLA to fix: ";
    /**
     * Extra key under which the Task or record is passed to the details, history and edit screens.
     * Those screens must read the same key.
     */
    private String issueExtraKey = "allissueresponse";
    /**
     * Extra key that carries showMapListType to the details screen.
     */
    private String mapListTypeKey = "maplisttype";


    /**
     * The context is cast to Activity here. Binds and clicks also cast it to
     * ComplaintsDashboardActivity and BaseActivity, so it must be an instance of both or a
     * ClassCastException follows.
     */
    public TaskComplaintsAdapter(Context context, List<Task> complaints, int screenWidth, AllIssuesFragment dashboardActivity,
                              boolean showMapListType, boolean showLike, boolean showComment)
    {
        // Starts with no footer, so every position is bound as a complaint row.
        hasProgressFooter = false;

        prefs = new AppPreferences();

        this.complaints = complaints;
        this.context = context;
        this.dashboardActivity = dashboardActivity;
        this.showMapListType = showMapListType;
        this.showLike = showLike;
        this.showComment = showComment;

        // Reads the default display's metrics. For example, widthPixels 1080 later gives
        // thumbnails 154 px high (1080/7 with integer division) and 180 px wide (1080/6).
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
    }

    @Override
    public int getItemCount()
    {
        // The count includes the footer placeholder when hasProgressFooter is set.
        return this.complaints.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 is the spinner footer and type 1 is a complaint. For example, with 10 items and
        // the footer on, position 9 is type 0 and positions 0 to 8 are type 1. With an empty list
        // no position matches size-1, which is -1.
        return (hasProgressFooter && position == (complaints.size() - 1)) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Stays null only for a type other than 0 or 1, and getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType)
        {
            // The footer inflates its own layout and needs no binding later.
            case 0:
                View v = LayoutInflater.from(viewGroup.getContext()).
                        inflate(LayoutIds.recyler_row_progress_holder, viewGroup, false);
                viewHolder = new ProgressViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).
                        inflate(LayoutIds.complaints_row_item, viewGroup, false);
                viewHolder = new ComplaintViewHolder(v);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Only complaint rows are bound; the footer holder is skipped.
        if (holder instanceof ComplaintViewHolder)
        {
            Task complaint = getComplaint(position);
            ComplaintViewHolder viewHolder = (ComplaintViewHolder) holder;

            // Sets the thumbnail size from the screen width on every bind, because the layout
            // params belong to a recycled view.
            viewHolder.issueImage.getLayoutParams().height = screenWidth / 7;
            viewHolder.issueImage.getLayoutParams().width = screenWidth / 6;

            try
            {
                // Final copy of the holder so the Glide listener below can reach it.
                final ComplaintViewHolder holder1 = viewHolder;

                RequestOptions requestOptions = new RequestOptions();
                // Only the first attachment is shown. It needs a non-empty list, a non-null first
                // element and a non-empty url; otherwise the placeholder branch at the end runs.
                if (complaint.getAttachments() != null && complaint.getAttachments().size() > 0
                        && complaint.getAttachments().get(0) != null && !TextUtils.isEmpty(complaint.getAttachments().get(0).getUrl()))
                {
                    if (complaint.getAttachments().get(0).getUrl() != null)
                    {
                        ((ComplaintViewHolder) holder).imageProgress.setVisibility(View.VISIBLE);

                        // Working copy of the first attachment's url, which may be rewritten below
                        // before it is loaded and tagged.
                        String url = complaint.getAttachments().get(0).getUrl();

                        // A url that contains no http is treated as a server-relative path and
                        // prefixed with the base from ServerSettings. For example, a value like
                        // /img/a.jpg becomes that base followed by /img/a.jpg. A url with http
                        // anywhere in it is used unchanged.
                        if (url != null && !url.contains("http"))
                        {
                            url = ServerSettings.url("https://files.example/afs/1.0.0") + url;
                        }

                        try
                        {
                            // The same drawable serves as placeholder and error image. centerCrop
                            // fills the thumbnail box set above.
                            RequestBuilder<Drawable> req = Glide.with(context).load(url)
                                    .apply(new RequestOptions().error(DrawableIds.complaints_place_holder)
                                    .placeholder(DrawableIds.complaints_place_holder)
                                    .centerCrop().dontAnimate().dontTransform());

                            // Both callbacks return true, which tells Glide the listener has
                            // handled the event and the target is not updated by Glide. That is
                            // why onResourceReady sets the drawable on the view by hand.
                            req.listener(new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                                {
                                    // Hides the spinner when the load fails.
                                    holder1.imageProgress.setVisibility(View.GONE);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                {
                                    // Sets the loaded image on the view itself, because returning
                                    // true leaves that step to the listener.
                                    holder1.issueImage.setImageDrawable(resource);
                                    holder1.imageProgress.setVisibility(View.GONE);
                                    return true;
                                }
                            });

                            // Starts the load into this row's image view. Glide ties the request
                            // to that view, so a recycled row gets a new request on its next bind.
                            req.into(((ComplaintViewHolder) holder).issueImage);
                        }
                        catch (Exception ee)
                        {
                            // A failure while building the request is only logged; the row still
                            // gets its play icon and text below.
                            ee.printStackTrace();
                        }

                        ((ComplaintViewHolder) holder).videoPlay.setTag(url);

                        // The play overlay is shown only when the first attachment's type is
                        // video, compared without regard to case. An exception here, such as from
                        // a null type, is caught by the outer catch.
                        if (complaint.getAttachments().get(0).getType().equalsIgnoreCase("video"))
                        {
                            ((ComplaintViewHolder) holder).videoPlay.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ((ComplaintViewHolder) holder).videoPlay.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ((ComplaintViewHolder) holder).issueImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.complaints_place_holder));
                        ((ComplaintViewHolder) holder).videoPlay.setVisibility(View.GONE);
                    }
                }
                else
                {
                    ((ComplaintViewHolder) holder).issueImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.complaints_place_holder));
                    ((ComplaintViewHolder) holder).videoPlay.setVisibility(View.GONE);
                }
            }
            catch (Exception ee)
            {
                // Any error while setting the image is logged and binding continues with the text
                // fields.
                ee.printStackTrace();
            }

            // Sets the badge, rating visibility, duration row and swipe directions from the status
            // string.
            setStatusView(viewHolder, complaint);

            setPostedTime(context, viewHolder, complaint.getCreatedAt());

            // The description row is shown whenever a description object exists; setTextOrHide
            // then hides only the text if the string is empty.
            if (complaint.getEvent() != null && complaint.getEvent().getDescription() != null)
            {
                viewHolder.issueDescriptionLayout.setVisibility(View.VISIBLE);
                setTextOrHide(viewHolder.issueDescription, complaint.getEvent().getDescription());
            }
            else
            {
                viewHolder.issueDescriptionLayout.setVisibility(View.GONE);
            }

            // Fills the author text when an author exists. The author row is hidden again further
            // down in this same bind.
            if (complaint.getAuthor() != null)
            {
                viewHolder.authorLayout.setVisibility(View.VISIBLE);
                viewHolder.authorLabel.setText("Author");
                setTextOrHide(viewHolder.author, complaint.getAuthor());
            }
            else
            {
                viewHolder.authorLayout.setVisibility(View.VISIBLE);
            }

            // Listeners are registered again on every bind. Each setOnClickListener replaces the
            // previous one, so the handlers always capture this bind's Task and position.
            bindActions(viewHolder, complaint, position);

            // The options menu is hidden, although setupClickListeners still gives it a listener.
            viewHolder.optionsMenu.setVisibility(View.GONE);

            // Whatever the author branch above set, the author row ends hidden here.
            viewHolder.authorLayout.setVisibility(View.GONE);

            // Colons are written on each bind, so they do not depend on the layout defaults.
            viewHolder.issueDescriptionColon.setText(": ");
            viewHolder.issueTypeColon.setText(": ");
            viewHolder.authorColon.setText(": ");

            // Prefers the task name and labels it as a task. Otherwise it falls back to the event
            // name under an event label, and to a dash when there is no event name either.
            if (complaint.getTaskDetails() != null && complaint.getTaskDetails().getTask() != null && complaint.getTaskDetails().getTask().getName() != null)
            {
                viewHolder.issueTypeLabel.setText(context.getString(StringIds.task_name));
                viewHolder.issueType.setText("" + complaint.getTaskDetails().getTask().getName());
            }
            else
            {
                viewHolder.issueTypeLabel.setText(context.getString(StringIds.event_name));

                if (complaint.getEvent() != null && complaint.getEvent().getName() != null)
                {
                    viewHolder.issueType.setText("" + complaint.getEvent().getName());
                }
                else
                {
                    viewHolder.issueType.setText("-");
                }
            }

            viewHolder.issueDescriptionLabel.setText("Description");

            // Clears the backgrounds of the detail rows, so no color from an earlier use of the
            // holder remains.
            viewHolder.authorLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            viewHolder.issueDurationLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            viewHolder.issueTimeLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            viewHolder.issueTypeLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            viewHolder.issueDescriptionLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // The buttons strip is hidden for every row.
            viewHolder.buttonsLayout.setVisibility(View.GONE);

            // Reads the dashboard's title and drops one trailing s or S. For example, Complaints
            // becomes Complaint. This cast is what requires the context to be a
            // ComplaintsDashboardActivity.
            String titleValue = ((ComplaintsDashboardActivity) context).title;
            if (titleValue != null && (titleValue.endsWith("s") ||
                    titleValue.endsWith("S")))
            {
                titleValue = titleValue.substring(0, (titleValue.length() - 1));
            }

            // The history button label comes from the string resource.
            viewHolder.taskHistory.setText(context.getString(StringIds.history));

            // A new listener is set on each bind. All rows share the single openSwipeLayout field,
            // so at most one row is tracked as open at a time.
            viewHolder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener()
            {
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean b)
                {
                    // Only one row is tracked. The first swipe records its layout. A swipe on a
                    // different row calls animateReset() on the recorded layout and then records the new one.
                    // Swiping the same row again changes nothing.
                    if (openSwipeLayout == null)
                    {
                        openSwipeLayout = swipeLayout;
                    }

                    if (openSwipeLayout != swipeLayout)
                    {
                        openSwipeLayout.animateReset();
                        openSwipeLayout = swipeLayout;
                    }
                }

                // The sticky-edge and clamp events are received but not acted on.
                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean b)
                {

                }

                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean b)
                {

                }

                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean b)
                {

                }
            });
        }
    }

    /**
     * This calls animateReset() on the last swiped row, if there is one, and keeps the reference afterwards.
     */
    public void hideSwipe()
    {
        if (openSwipeLayout != null)
            openSwipeLayout.animateReset();
    }

    /**
     * The status is lowercased before matching, so InProgress and IN-PROGRESS both reach the
     * in-progress state, and Resolved reaches the resolved state. A null, empty or unrecognized
     * status falls through to the raised state.
     */
    private void setStatusView(ComplaintViewHolder holder, Task complaint)
    {
        if (complaint.getStatus() != null)
        {
            switch (complaint.getStatus().toLowerCase())
            {
                case "onhold":
                    showOnHoldState(holder);
                    break;
                case "inprogress":
                case "in-progress":
                    showInProgressState(holder);
                    break;
                case "resolved":
                    showResolvedState(holder);
                    break;
                case "closed":
                    showClosedState(holder);
                    break;
                case "assigned":
                    showAssignedState(holder);
                    break;
                case "":
                case "open":
                case "raised":
                case "ReOpen":
                default:
                    showRaisedState(holder);
                    break;
            }
        }
        else
        {
            showRaisedState(holder);
        }
    }

    /**
     * A null or empty text hides the view. Otherwise the view is made visible again, which matters
     * when a recycled row had hidden it.
     */
    private void setTextOrHide(TextView view, String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The relative phrase is computed by Utilities from the raw createdAt string. The label and
     * colon are written on each call.
     */
    private void setPostedTime(Context context, ComplaintViewHolder holder, String postedTime)
    {
        String relativeTime = Utilities.getRelativeTimeSpan(context, postedTime);
        holder.issueTimeLabel.setText("Posted");
        holder.issueTimeColon.setText(":");
        holder.issueTime.setText("" + relativeTime);
    }

    /**
     * Raised and assigned rows use the same open background and differ only in the badge text.
     * Rating is INVISIBLE rather than GONE, so the row keeps its layout space. Only right swipe is
     * allowed.
     */
    private void showRaisedState(ComplaintViewHolder holder)
    {
        holder.issueDurationLayout.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_raised));
        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.open_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Assigned state, drawn the same way as raised except for the badge text.
     */
    private void showAssignedState(ComplaintViewHolder holder)
    {
        holder.issueDurationLayout.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_assigned));
        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.open_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }


    /**
     * In-progress rows get their own background. Like the other states, they allow only right
     * swipe and hide the feedback button.
     */
    private void showInProgressState(ComplaintViewHolder holder)
    {
        // The SLA label and colon are filled, but the duration row itself is hidden in the try
        // block below.
        holder.issueDurationLabel.setText("" + slaLabel);
        holder.issueDurationColon.setText(":");
        try
        {
            holder.issueDurationLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            holder.issueDurationLayout.setVisibility(View.VISIBLE);
            holder.issueDuration.setText("" + Utilities.getHoursString(context, 0));
            e.printStackTrace();
        }

        holder.priority.setText(context.getString(StringIds.in_progress_fixit));
        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.in_progress_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Closed and resolved are the only states that show the rating group. Both use the closed
     * background and differ only in the badge text.
     */
    private void showClosedState(ComplaintViewHolder holder)
    {
        holder.ratingGroup.setVisibility(View.VISIBLE);

        holder.issueDurationLayout.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.closed));
        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.closed_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Resolved state. It shows the rating group and uses the same closed background as the closed
     * state.
     */
    private void showResolvedState(ComplaintViewHolder holder)
    {
        holder.ratingGroup.setVisibility(View.VISIBLE);

        holder.issueDurationLayout.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.resolved));
        holder.priority.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.closed_bg));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * On-hold sets the badge text and color but no background drawable, so the badge keeps
     * whatever background the holder last had.
     */
    private void showOnHoldState(ComplaintViewHolder holder)
    {
        holder.issueDurationLayout.setVisibility(View.GONE);

        holder.priority.setText(context.getString(StringIds.issue_on_hold));
        holder.priority.setTextColor(context.getResources().getColor(ColorIds.white));

        holder.ratingGroup.setVisibility(View.INVISIBLE);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Single entry point from onBindViewHolder for wiring a row's listeners.
     */
    private void bindActions(ComplaintViewHolder holder, Task complaint, int position)
    {
        setupClickListeners(holder, complaint, position);
    }

    /**
     * The Task is stored as a tag on the clickable layouts. Some handlers read it back with
     * getTag, while others use the captured complaint; both refer to the row's Task at the time of
     * the last bind.
     */
    private void setupClickListeners(final ComplaintViewHolder holder, final Task complaint, final int position)
    {
        holder.optionsMenu.setTag(complaint);
        holder.issuesLayout.setTag(complaint);
        holder.taskHistoryLayout.setTag(complaint);
        holder.feedbackLayout.setTag(complaint);

        // Closes this row's swipe and the tracked open row, then starts navigation to the Task's
        // location. A toast is shown when any link in the location chain is null.
        holder.navigate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (holder.swipeLayout != null) holder.swipeLayout.animateReset();
                if (openSwipeLayout != null) openSwipeLayout.animateReset();

                if (complaint != null && complaint.getLocation() != null && complaint.getLocation().getGeometry() != null
                        && complaint.getLocation().getGeometry().getCoordinates() != null)
                {
                    Double lat;
                    Double lng;

                    List<Object> latLng = complaint.getLocation().getGeometry().getCoordinates();

                    // A point holds [lng, lat]; other shapes use the first point of their first ring
                    if (complaint.getLocation().getGeometry().getType().equalsIgnoreCase("point"))
                    {
                        lng = (Double) latLng.get(0);
                        lat = (Double) latLng.get(1);
                    }
                    else
                    {
                        // For non-point shapes the coordinates are read as a list of rings, and
                        // the first point of the first ring is used. For example, [[[77.5, 12.9],
                        // ...]] gives lng 77.5 and lat 12.9.
                        List<List<Object>> polygonList =
                                new ArrayList<List<Object>>();
                        // The raw List cast lets the same coordinates list be read as nested
                        // lists. Each number must already be a Double, because a different numeric
                        // type would throw a ClassCastException at the casts below.
                        for (List<Object> list : (List<List<Object>>) (List) complaint.getLocation().getGeometry().getCoordinates())
                        {
                            polygonList.add(list);
                        }

                        List<Object> pointsList =
                                polygonList.get(0);

                        List<Object> points = (List<Object>) pointsList.get(0);
                        lat = (Double) points.get(1);
                        lng = (Double) points.get(0);
                    }

                    ((BaseActivity) context).navigateToGoogleNavigation(context, lat + "", lng + "");
                }
                else
                {
                    Utilities.showToast(context, context.getString(StringIds.location_not_found));
                }
            }
        });

        // Repeats the navigate handler's coordinate logic. A change to how coordinates are read
        // has to be made in both handlers.
        holder.directionsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (holder.swipeLayout != null) holder.swipeLayout.animateReset();
                if (openSwipeLayout != null) openSwipeLayout.animateReset();

                if (complaint != null && complaint.getLocation() != null && complaint.getLocation().getGeometry() != null
                        && complaint.getLocation().getGeometry().getCoordinates() != null)
                {
                    Double lat;
                    Double lng;

                    List<Object> latLng = complaint.getLocation().getGeometry().getCoordinates();

                    if (complaint.getLocation().getGeometry().getType().equalsIgnoreCase("point"))
                    {
                        lng = (Double) latLng.get(0);
                        lat = (Double) latLng.get(1);
                    }
                    else
                    {
                        List<List<Object>> polygonList =
                                new ArrayList<List<Object>>();
                        for (List<Object> list : (List<List<Object>>) (List) complaint.getLocation().getGeometry().getCoordinates())
                        {
                            polygonList.add(list);
                        }

                        List<Object> pointsList =
                                polygonList.get(0);

                        List<Object> points = (List<Object>) pointsList.get(0);
                        lat = (Double) points.get(1);
                        lng = (Double) points.get(0);
                    }

                    ((BaseActivity) context).navigateToGoogleNavigation(context, lat + "", lng + "");
                }
                else
                {
                    Utilities.showToast(context, context.getString(StringIds.location_not_found));
                }
            }
        });

        // Makes these layouts clickable explicitly, in addition to the listeners set on them.
        holder.issuesLayout.setClickable(true);
        holder.feedbackLayout.setClickable(true);
        holder.taskHistoryLayout.setClickable(true);
        holder.directionsLayout.setClickable(true);

        // Opens the comments screen with the Task, the history title and the Task id. The request
        // code is 2000 and the transition animation is off.
        holder.taskHistoryLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (holder.swipeLayout != null) holder.swipeLayout.animateReset();
                if (openSwipeLayout != null) openSwipeLayout.animateReset();

                // Reads the Task from the tag set when the row was last bound.
                Task complaint = (Task) v.getTag();

                String titleValue =
                        ((ComplaintsDashboardActivity) context).title;

                if (titleValue != null && (titleValue.endsWith("s") ||
                        titleValue.endsWith("S")))
                {
                    titleValue = titleValue.substring(0, (titleValue.length() - 1));
                }

                // The issue, its display name and its id are sent as extras to the comments
                // screen.
                Intent intent = new Intent(context, ComplaintsCommentsActivity.class);
                intent.putExtra(issueExtraKey, complaint);
                intent.putExtra("issueName", context.getString(StringIds.history));
                intent.putExtra("issueId", complaint.getId());

                ((Activity) context).startActivityForResult(intent, 2000);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });

        // Details open only from an Activity context. startActivityForResult returns without
        // waiting for the result, so both layouts stay disabled until the row's window regains focus.
        holder.issuesLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // With a non-Activity context the tap does nothing at all.
                if (context instanceof Activity)
                {
                    // Both layouts are disabled first, so a second quick tap cannot open the
                    // details screen twice.
                    holder.issuesLayout.setEnabled(false);
                    holder.feedbackLayout.setEnabled(false);

                    if (holder.swipeLayout != null) holder.swipeLayout.animateReset();
                    if (openSwipeLayout != null) openSwipeLayout.animateReset();

                    // Reads the Task stored on this layout at the last bind.
                    Task complaint = (Task) v.getTag();

                    Intent intent = new Intent(context, ComplaintDetails.class);
                    intent.putExtra(issueExtraKey, complaint);
                    intent.putExtra("issueId", complaint.getId());

                    String titleValue =
                            ((ComplaintsDashboardActivity) context).title;

                    if (titleValue != null && (titleValue.endsWith("s") ||
                            titleValue.endsWith("S")))
                    {
                        titleValue = titleValue.substring(0, (titleValue.length() - 1));
                    }

                    // The title with its trailing s removed, plus the three display flags, go to
                    // the details screen. The request code is 3000.
                    intent.putExtra("title", titleValue);

                    intent.putExtra(mapListTypeKey, showMapListType);

                    intent.putExtra("showLike", showLike);
                    intent.putExtra("showComment", showComment);

                    ((Activity) context).startActivityForResult(intent, 3000);
                    ((Activity) context).overridePendingTransition(0, 0);

                    // When the list's window gets focus back after the details screen closes, both
                    // layouts are enabled again. The listener removes itself on that first focus
                    // gain, so listeners do not pile up on repeated taps.
                    holder.itemView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener()
                    {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus)
                        {
                            if (hasFocus)
                            {
                                holder.issuesLayout.setEnabled(true);
                                holder.feedbackLayout.setEnabled(true);
                                holder.itemView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            }
                        }
                    });
                }
            }
        });

        // Records which row asked for feedback and then starts the lookup. loadFeedbackOptions
        // enables the two layouts again at once, so the disable here lasts only for this call.
        holder.feedbackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.issuesLayout.setEnabled(false);
                holder.feedbackLayout.setEnabled(false);

                if (holder.swipeLayout != null) holder.swipeLayout.animateReset();
                if (openSwipeLayout != null) openSwipeLayout.animateReset();

                // These two fields link this tap to the later onSuccess. A second feedback tap
                // before the reply arrives replaces both values.
                selectedPosition = position;
                issueId = complaint.getId();

                loadFeedbackOptions(holder);
            }
        });

        // Builds a popup with edit and delete entries. The first item is hidden for closed and
        // in-progress statuses, compared without regard to case. The tapped entry is identified by
        // comparing its title with the edit string; any other entry leads to the delete
        // confirmation.
        holder.optionsMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EventRecord record = (EventRecord) v.getTag();

                // The popup is anchored to the tapped menu view.
                final PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(MenuIds.menu_issue_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // The popup is dismissed before the chosen action runs.
                        popup.dismiss();

                        if (item.getTitle().toString().equalsIgnoreCase(context.getString(StringIds.edit_complaint)))
                        {
                            // Edit opens the push-event screen with the record and its id, using
                            // request code 1000.
                            Intent intent = new Intent(context, PushEventActivity.class);
                            intent.putExtra("issueId", record.getId());
                            intent.putExtra(issueExtraKey, record);
                            ((ComplaintsDashboardActivity) context).startActivityForResult(intent, 1000);
                        }
                        else
                        {
                            // The ConfirmCallback is built with this row's bind-time position,
                            // which comes back as pos in onYes.
                            Dialogs.showSignOutDialog(context,
                                    context.getString(StringIds.delete_complaint),
                                    (context.getString(StringIds.delete_complaint_msg)), new ConfirmCallback(position)
                            {
                                @Override
                                public void onYes(int pos, String val)
                                {
                                    Task complaint = getComplaint(pos);
                                    deleteComplaint(complaint);
                                }
                            });
                        }

                        return true;
                    }
                });

                // Decides whether the first menu item, edit, is offered for this record's status.
                if (record.getStatus().equalsIgnoreCase("closed") || record.getStatus().equalsIgnoreCase("in-progress")
                        || record.getStatus().equalsIgnoreCase("inprogress"))
                {
                    popup.getMenu().getItem(0).setVisible(false);
                }
                else
                {
                    popup.getMenu().getItem(0).setVisible(true);
                }

                popup.show();
            }
        });
    }

    /**
     * Enabling the layouts first means they are never left disabled, even when offline. Offline,
     * the method does nothing and shows no message. The filter JSON is built by concatenation; for
     * example, user id u1 gives {"where":{"citizenId":"u1"}}. The reply comes to onSuccess or
     * onFailure.
     */
    private void loadFeedbackOptions(ComplaintViewHolder holder)
    {
        holder.issuesLayout.setEnabled(true);
        holder.feedbackLayout.setEnabled(true);

        if (Utilities.isOnline(context))
        {
            // The progress dialog stays open until onSuccess or onFailure dismisses it.
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(ColorIds.white),
                    context.getResources().getColor(ColorIds.colorPrimaryDark));

            String uDUserID = prefs.getUDuserID(context);
            String json = "{\"where\":{\"citizenId\":\"" + uDUserID + "\"}}";
            // Requests the feedback list and registers this adapter to receive the reply.
            new FeedbackListLoader(context).loadFeedbackList(TaskComplaintsAdapter.this, json);
        }
    }

    /**
     * When offline, nothing is sent and no message is shown. The server reply comes back through
     * onFeedbackSuccess or onFailure.
     */
    private void submitFeedback(Task complaint, String feedbackOpted)
    {
        // Maps the chosen option to a rating by comparing it with string resources: good gives 5,
        // average gives 3, and bad or any other text gives 1. For example, choosing the average
        // option sends rating "3" with that option text.
        if (Utilities.isOnline(context))
        {
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(ColorIds.white),
                    context.getResources().getColor(ColorIds.colorPrimaryDark));

            // Builds the feedback request from the Task's task id and issue id.
            FeedbackRequest request = new FeedbackRequest();

            request.setDomain("city.example");
            request.setTaskId(complaint.getTaskId());
            request.setIssueId(complaint.getId());

            int rating = 1;
            if (context.getResources().getString(StringIds.good).equals(feedbackOpted)) rating = 5;
            else if (context.getResources().getString(StringIds.average).equals(feedbackOpted)) rating = 3;
            else if (context.getResources().getString(StringIds.bad).equals(feedbackOpted)) rating = 1;

            request.setRating("" + rating);
            request.setFeedbackOption(feedbackOpted);
            request.setTaskId(complaint.getTaskId());

            // Sends the request and registers this adapter to receive the reply at
            // onFeedbackSuccess or onFailure.
            new FeedbackSender(context).sendFeedback(prefs.getUDuserID(context), request, TaskComplaintsAdapter.this);
        }
    }

    /**
     * Deletes the issue on the server. A non-null UpdateStats means success and triggers the
     * fragment refresh. A null result or a failure shows the unable-to-fetch toast. Offline, a
     * no-internet toast is shown and nothing is sent.
     */
    private void deleteComplaint(Task complaint)
    {
        if (Utilities.isOnline(context))
        {
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(ColorIds.white),
                    context.getResources().getColor(ColorIds.colorPrimaryDark));

            // Sends the delete request by the Task's id, with the reply handled in the callback
            // below.
            new IssueDeleter().deleteIssue(context, complaint.getId(), new SingleItemCallback()
            {
                @Override
                public void onSuccess(UpdateStats updateStats)
                {
                    ProgressDialogUtils.dismissDialog();

                    if (updateStats != null)
                    {
                        // The list is reloaded through the fragment rather than by removing the
                        // row here.
                        dashboardActivity.requestRefresh();
                    }
                    else
                    {
                        Utilities.showToast(context, context.getString(StringIds.unable_to_fetch));
                        return;
                    }
                }

                @Override
                public void onFailure(String errorMsg)
                {
                    ProgressDialogUtils.dismissDialog();
                    Utilities.showToast(context, context.getString(StringIds.unable_to_fetch));
                }
            });
        }
        else
        {
            Utilities.showToast(context, context.getString(StringIds.no_internet));
        }
    }

    /**
     * Failures from the list load and the send both end here. The message is shown to the user as
     * it was received.
     */
    @Override
    public void onFailure(String message)
    {
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(context, message);
    }

    /**
     * Each value in records is compared with issueId. A match shows the already-rated dialog and
     * returns. Otherwise a feedback dialog opens for selectedPosition, and the choice goes to
     * submitFeedback. A null list only closes the progress dialog.
     */
    @Override
    public void onSuccess(List<StringHolder> records)
    {
        ProgressDialogUtils.dismissDialog();

        if (records != null)
        {

            if (records.size() != 0)
            {
                boolean hasFeedback = false;

                for (StringHolder uf : records)
                {
                    // The comparison is an exact, case-sensitive string match against the stored
                    // issueId.
                    if (uf.getValue().equals(issueId))
                    {
                        hasFeedback = true;
                        Dialogs.showThankYouDialog(context, context.getResources().getString(StringIds.already_rated));
                        return;
                    }
                }

                if (!hasFeedback)
                {
                    Dialogs.showFeedbackDialog(context, new ConfirmCallback(selectedPosition)
                    {
                        @Override
                        public void onYes(int pos, String val)
                        {
                            Task complaint = getComplaint(pos);
                            submitFeedback(complaint, val);
                        }
                    });
                }
            }
            else
            {
                // An empty list means this user has given no feedback yet, so the same dialog is
                // shown without a check.
                Dialogs.showFeedbackDialog(context, new ConfirmCallback(selectedPosition)
                {
                    @Override
                    public void onYes(int pos, String val)
                    {
                        Task complaint = getComplaint(pos);
                        submitFeedback(complaint, val);
                    }
                });
            }
        }
    }

    /**
     * Called after a successful feedback send; it closes the progress dialog and thanks the user.
     */
    @Override
    public void onFeedbackSuccess(StringHolder stringHolder)
    {
        ProgressDialogUtils.dismissDialog();
        Dialogs.showThankYouDialog(context, context.getResources().getString(StringIds.thanks_for_feedback));
    }

    /**
     * There is no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     * With the footer on, the last position returns the placeholder element.
     */
    public Task getComplaint(int position)
    {
        return complaints.get(position);
    }

    /**
     * The row currently tracked as swiped open. It is shared by all holders, set by the swipe
     * listener and reset by click handlers and hideSwipe.
     */
    private SwipeLayout openSwipeLayout;

    /**
     * Holder for the footer row. It looks up the progress bar but keeps no field for it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressViewHolder(View itemView)
        {
            super(itemView);

            ProgressBar progressBar = (ProgressBar) itemView.findViewById(ViewIds.progress_bar);
        }
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind. An id missing
     * from the row layout leaves its field null, which fails at the first bind that touches it.
     */
    public class ComplaintViewHolder extends RecyclerView.ViewHolder
    {
        public TextView issueType, issueDuration, issueTime, author, issueDescription, priority, navigate;
        public ImageView issueImage, optionsMenu;
        /**
         * Private, but the enclosing adapter can still read it, since Java allows an outer class
         * to access an inner class's private fields.
         */
        private ImageView videoPlay;
        public LinearLayout issuesLayout, buttonsLayout, feedbackLayout, directionsLayout;
        public RadioGroup ratingGroup;
        public ProgressBar imageProgress;
        public SwipeLayout swipeLayout;
        public TextView issueTypeLabel, issueTypeColon;
        public LinearLayout issueTypeLayout;
        public TextView issueDurationLabel, issueDurationColon;
        public LinearLayout issueDurationLayout;
        public TextView issueTimeLabel, issueTimeColon;
        public LinearLayout issueTimeLayout;
        public TextView authorLabel, authorColon;
        public LinearLayout authorLayout;
        public TextView issueDescriptionLabel, issueDescriptionColon;
        public LinearLayout issueDescriptionLayout;

        public TextView taskHistory;
        public LinearLayout taskHistoryLayout;


        /**
         * Every view used in binding and clicks is found here from the complaints row layout.
         */
        public ComplaintViewHolder(View itemView)
        {
            super(itemView);

            taskHistory = (TextView) itemView.findViewById(ViewIds.task_history);
            imageProgress = (ProgressBar) itemView.findViewById(ViewIds.image_progress);

            issueType = (TextView) itemView.findViewById(ViewIds.issue_type);
            issueDuration = (TextView) itemView.findViewById(ViewIds.issue_duration);
            issueTime = (TextView) itemView.findViewById(ViewIds.issue_time);

            author = (TextView) itemView.findViewById(ViewIds.author);
            issueDescription = (TextView) itemView.findViewById(ViewIds.issue_description);
            issueImage = (ImageView) itemView.findViewById(ViewIds.issue_image);
            optionsMenu = (ImageView) itemView.findViewById(ViewIds.issue_options_menu);
            navigate = (TextView) itemView.findViewById(ViewIds.issue_navigate);
            priority = (TextView) itemView.findViewById(ViewIds.issue_priority);
            issuesLayout = (LinearLayout) itemView.findViewById(ViewIds.issues);
            buttonsLayout = (LinearLayout) itemView.findViewById(ViewIds.buttons_layout);
            ratingGroup = (RadioGroup) itemView.findViewById(ViewIds.rating);
            feedbackLayout = (LinearLayout) itemView.findViewById(ViewIds.feedback_layout);
            swipeLayout = (SwipeLayout) itemView.findViewById(ViewIds.swipe);
            videoPlay = (ImageView) itemView.findViewById(ViewIds.videoplay);

            // The history and directions layouts are the row's tap areas; setupClickListeners
            // gives each one its handler.
            taskHistoryLayout = (LinearLayout) itemView.findViewById(ViewIds.task_history_layout);
            directionsLayout = (LinearLayout) itemView.findViewById(ViewIds.directions_layout);

            issueTypeColon = (TextView) itemView.findViewById(ViewIds.issue_type_colon);
            issueTypeLabel = (TextView) itemView.findViewById(ViewIds.issue_type_label);
            issueTypeLayout = (LinearLayout) itemView.findViewById(ViewIds.issue_type_layout);

            issueTimeColon = (TextView) itemView.findViewById(ViewIds.issue_time_colon);
            issueTimeLabel = (TextView) itemView.findViewById(ViewIds.issue_time_label);
            issueTimeLayout = (LinearLayout) itemView.findViewById(ViewIds.issue_time_layout);

            issueDurationColon = (TextView) itemView.findViewById(ViewIds.issue_duration_colon);
            issueDurationLabel = (TextView) itemView.findViewById(ViewIds.issue_duration_label);
            issueDurationLayout = (LinearLayout) itemView.findViewById(ViewIds.issue_duration_layout);

            authorColon = (TextView) itemView.findViewById(ViewIds.author_colon);
            authorLabel = (TextView) itemView.findViewById(ViewIds.author_label);
            authorLayout = (LinearLayout) itemView.findViewById(ViewIds.author_layout);

            issueDescriptionColon = (TextView) itemView.findViewById(ViewIds.issue_description_colon);
            issueDescriptionLabel = (TextView) itemView.findViewById(ViewIds.issue_description_label);
            issueDescriptionLayout = (LinearLayout) itemView.findViewById(ViewIds.issue_description_layout);
        }
    }
}
