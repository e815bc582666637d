/*
 * Renders a task's execution log as comment cards, optionally preceded by a loading row.
 * getItemViewType returns 0 for the first position while showProgress is set and 1 otherwise, and
 * onCreateViewHolder maps those to a progress row or a comment card. onBindViewHolder styles each
 * card by its message: moved-task and escalation entries get a blue bold card with no separate
 * author line, and other entries get a white card that shows the author when known. Each comment's
 * attachments are shown in a nested five-column grid backed by MediaThumbnailAdapter.
 */
package app.pridavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.model.executionlog.Attachment;
import app.model.executionlog.ExecutionLog;

import com.peltalia.grievances.activities.ComplaintsCommentsActivity;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

/**
 * Adapter for handling comments in Grievances
 * Color scheme:
 * Move Task or Level change - #D1EBFF blue
 * All others - #FFFFFF white
 */

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount counts only this list, so when showProgress is on, the progress row at position
     * 0 is one of its entries.
     */
    private List<ExecutionLog> comments;
    /**
     * Used for string lookups and as the context of each nested thumbnail adapter, which casts it
     * to Activity.
     */
    private Activity activity;
    /**
     * Public flag read by getItemViewType; setting it does not notify the RecyclerView by itself.
     */
    public boolean showProgress = false;


    public CommentsAdapter(ComplaintsCommentsActivity complaintsCommentsActivity, List<ExecutionLog> comments) {
        this.activity = complaintsCommentsActivity;
        this.comments = comments;
    }

    /**
     * Turns the raw creation string into a relative span through Utilities and writes it into the
     * timestamp view.
     */
    private void setRelativeTime(Context mContext, String date_time, CommentViewHolder holder) {
        String timeSpan = Utilities.getRelativeTimeSpan(mContext, date_time);
        holder.timestamp.setText(timeSpan);
    }

    // returns the ExecutionLog at the given position
    public ExecutionLog getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the progress row; e.g. with showProgress true and 4 entries the
        // types are 0, 1, 1, 1, and with it false all are 1.
        return (showProgress && (position == 0)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Progress rows bind nothing, and the instanceof check skips them.
        if (holder instanceof CommentViewHolder) {
            ExecutionLog comment = getComment(position);

            // Entries are classified by substring match against localized strings, so only
            // messages containing the resource text of the current locale get the highlighted
            // style.
            if ((comment.getMessage() != null) && comment.getMessage().length() > 0) {
                // Move-task entries put " by " and the owner's name into the message text itself
                // and hide the separate author line.
                if (comment.getMessage().contains(activity.getString(StringIds.task_has_been_moved_to))) {
                    ((CommentViewHolder) holder).card.setCardBackgroundColor(Color.parseColor("#D1EBFF"));
                    ((CommentViewHolder) holder).commentText.setTypeface(Typeface.DEFAULT_BOLD);
                    ((CommentViewHolder) holder).timestamp.setTypeface(Typeface.DEFAULT_BOLD);
                    ((CommentViewHolder) holder).authorName.setVisibility(View.GONE);

                    // Without a known owner name the text is the message alone.
                    if (comment.getOwner() != null && comment.getOwner().getName() != null) {
                        ((CommentViewHolder) holder).commentText.setText("" + comment.getMessage() + " by " + comment.getOwner().getName());

                    } else {
                        ((CommentViewHolder) holder).commentText.setText("" + comment.getMessage());
                    }
                } else if (comment.getMessage().contains(activity.getString(StringIds.esclated_to_level))) {
                    ((CommentViewHolder) holder).card.setCardBackgroundColor(Color.parseColor("#D1EBFF"));
                    ((CommentViewHolder) holder).commentText.setText("" + comment.getMessage());
                    ((CommentViewHolder) holder).authorName.setVisibility(View.GONE);
                    ((CommentViewHolder) holder).commentText.setTypeface(Typeface.DEFAULT_BOLD);
                    ((CommentViewHolder) holder).timestamp.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((CommentViewHolder) holder).card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                    ((CommentViewHolder) holder).commentText.setTypeface(Typeface.DEFAULT);
                    ((CommentViewHolder) holder).timestamp.setTypeface(Typeface.DEFAULT);
                    ((CommentViewHolder) holder).commentText.setText("" + comment.getMessage());

                    // The author line is hidden explicitly when no name is known, because a
                    // recycled card may still show a previous author.
                    if (comment.getOwner() != null && comment.getOwner().getName() != null) {
                        ((CommentViewHolder) holder).authorName.setVisibility(View.VISIBLE);
                        ((CommentViewHolder) holder).authorName.setText("" + comment.getOwner().getName());

                    } else {
                        ((CommentViewHolder) holder).authorName.setVisibility(View.GONE);
                    }
                }
                ((CommentViewHolder) holder).commentText.setVisibility(View.VISIBLE);
            } else {
                ((CommentViewHolder) holder).card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                ((CommentViewHolder) holder).commentText.setVisibility(View.GONE);
                ((CommentViewHolder) holder).timestamp.setTypeface(Typeface.DEFAULT);

                // With no message text only the author and the timestamp stay visible on a plain
                // white card.
                if (comment.getOwner() != null && comment.getOwner().getName() != null) {
                    ((CommentViewHolder) holder).authorName.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) holder).authorName.setText("" + comment.getOwner().getName());

                } else {
                    ((CommentViewHolder) holder).authorName.setVisibility(View.GONE);
                }
            }

            // The activity's base context is used for formatting, and the creation string is
            // passed unchanged.
            setRelativeTime(activity.getBaseContext(), comment.getCreated(), (CommentViewHolder) holder);

            ((CommentViewHolder) holder).mediaRecycler.setLayoutManager(new GridLayoutManager(activity, 5));

            // The nested grid gets a fresh five-column layout manager on each bind; its
            // attachments come from this entry's media list.
            final List<Attachment> media = comment.getMedia();

            // A new MediaThumbnailAdapter is created per bind, and it shows at most three cells
            // for the list.
            if (media != null && media.size() > 0) {
                ((CommentViewHolder) holder).mediaRecycler.setVisibility(View.VISIBLE);
                MediaThumbnailAdapter adapter = new MediaThumbnailAdapter(activity, media);
                ((CommentViewHolder) holder).mediaRecycler.setAdapter(adapter);
            } else {
                ((CommentViewHolder) holder).mediaRecycler.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes only from getItemViewType, so the null initial holder would be returned
        // only for a type other than 0 or 1.
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.recyler_row_progress_holder, parent, false);
                viewHolder = new ProgressViewHolder(v1);
                break;

            case 1:
                LayoutInflater acInflater = LayoutInflater.from(activity);
                // Inflated with attachToRoot false so the RecyclerView adds the view itself while
                // layout params still come from the parent.
                View v2 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.comment_item, parent, false);
                viewHolder = new CommentViewHolder(v2);


                break;
        }

        return viewHolder;
    }

    /**
     * View holder to display each ExecutionLog item
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView timestamp, commentText, authorName;
        public RecyclerView mediaRecycler;
        public CardView card;

        /**
         * Every ID must exist in comment_item; the card is needed for the per-type background
         * color.
         */
        public CommentViewHolder(View view) {
            super(view);
            timestamp = view.findViewById(ViewIds.timestamp);
            commentText = view.findViewById(ViewIds.comment);
            authorName = view.findViewById(ViewIds.authorName);
            mediaRecycler = view.findViewById(ViewIds.event_log_media_recyler_view);
            card = view.findViewById(ViewIds.card_view);
        }
    }

    /**
     * Holds the loading row, which needs no binding because onBindViewHolder skips non-comment
     * holders.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);

            ProgressBar progressBar = (ProgressBar) itemView.findViewById(ViewIds.progress_bar);
        }
    }

}
