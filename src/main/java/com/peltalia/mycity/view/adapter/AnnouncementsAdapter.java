/*
 * Turns a list of announcement responses into RecyclerView rows. onCreateViewHolder inflates
 * either a progress row or an announcement row, depending on getItemViewType. onBindViewHolder
 * fills each announcement row with its title, message, joined category names and a relative update
 * time. While the public isLoading flag is true, the last list entry is shown as a progress row
 * instead of its announcement. Tapping the card or its read-more text starts
 * AnnouncementDetailsActivity for a result, from the hosting AnnouncementsActivity, with the same
 * extras either way.
 */
package com.peltalia.mycity.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.AnnouncementDetailsActivity;
import com.peltalia.mycity.view.ui.AnnouncementsActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    /**
     * Read on every getItemViewType call. Changing it does not itself refresh the list, so rows
     * already bound keep their type until RecyclerView asks again.
     */
    public boolean isLoading = false;
    /**
     * The empty initializer is replaced by the constructor argument, which is stored as the same
     * list object. Later changes the caller makes to that list show up here once the adapter is
     * notified.
     */
    private List<AnnouncementsResponse> mAnnouncements = new ArrayList<>();
    /**
     * Used for the time-ago text and as the launcher of the details screen. The click handlers
     * cast it to AnnouncementsActivity, so any other context type throws ClassCastException on
     * tap.
     */
    private Context mContext;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    public AnnouncementsAdapter(Context mContext, List<AnnouncementsResponse> mAnnouncements) {
        this.mAnnouncements = mAnnouncements;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mAnnouncements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 entries and isLoading true, position 9 gets VIEW_TYPE_LOADING and
        // positions 0–8 get VIEW_TYPE_NORMAL. With isLoading false, every position is normal.
        return isLoading && position == mAnnouncements.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) baseHolder;
            holder.text_message_body.setText(mAnnouncements.get(position).getMessage());
            // post defers the check until the view has laid out, when getLineCount reflects the
            // wrapped text. Messages of three or more lines get read more and are capped at three
            // lines with an ellipsis. The runnable runs after this method returns, so its result
            // wins over the GONE set further down.
            holder.text_message_body.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.text_message_body.getLineCount() >= 3) {
                        holder.ll_read_more_layout.setVisibility(View.VISIBLE);
                        holder.text_message_body.setEllipsize(TextUtils.TruncateAt.END);
                        holder.text_message_body.setMaxLines(3);
                    } else {
                        holder.ll_read_more_layout.setVisibility(View.GONE);
                    }
                }
            });

            // The category line is shown only when the type list is non-empty and its first entry
            // has a name. Only that first entry is checked.
            if (mAnnouncements.get(position).getTypes() != null && mAnnouncements.get(position).getTypes().size() > 0) {
                if (mAnnouncements.get(position).getTypes().get(0) != null && mAnnouncements.get(position).getTypes().get(0).getName() != null) {
                    holder.text_category.setVisibility(View.VISIBLE);
                    String category = null;
                    // Joins type names with ", ". A null or empty result so far is replaced rather
                    // than appended to, so no leading separator appears. Example: "Water" and
                    // "Roads" give "Category - Water, Roads".
                    for (int m = 0; m < mAnnouncements.get(position).getTypes().size(); m++) {
                        if (category == null || category.length() == 0) {
                            category = mAnnouncements.get(position).getTypes().get(m).getName();
                        } else {
                            category = category + ", " + mAnnouncements.get(position).getTypes().get(m).getName();
                        }
                    }
                    holder.text_category.setText("Category - " + category);
                } else {
                    holder.text_category.setVisibility(View.GONE);
                }
            } else {
                holder.text_category.setVisibility(View.GONE);
            }

            // Default for this bind; the posted line-count check shows the layout again for long
            // messages.
            holder.ll_read_more_layout.setVisibility(View.GONE);
            holder.text_message_body.setText(mAnnouncements.get(position).getMessage());
            holder.text_message_senderid.setText(mAnnouncements.get(position).getTitle());

            // addLinks turns URLs already in the text into clickable spans. The auto-link mask
            // makes later setText calls on this recycled view linkify web URLs as well.
            Linkify.addLinks(holder.text_message_body, Linkify.WEB_URLS);
            holder.text_message_body.setAutoLinkMask(Linkify.WEB_URLS);
            holder.text_message_body.setLinksClickable(true);
            holder.text_message_body.setLinkTextColor(Color.BLUE);
            // If the update date fails to parse, the time text is cleared; both click handlers are
            // still bound to this announcement.
            try {
                String timeAgo = Utilities.getTimeAgo(Utilities.getDateAsLong(mAnnouncements.get(position).getLastUpdated()), mContext);
                holder.text_message_time.setText(timeAgo + "");
            } catch (ParseException e) {
                holder.text_message_time.setText("");
                e.printStackTrace();
            }

                // Both listeners read mAnnouncements at the position captured when the row was
                // bound.
                holder.text_message_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AnnouncementDetailsActivity.class);
                        // The details screen receives the keys title, description, category and
                        // time. category is left out entirely when the announcement has no types.
                        intent.putExtra("title", mAnnouncements.get(position).getTitle());
                        intent.putExtra("description", mAnnouncements.get(position).getMessage());
                        if (mAnnouncements.get(position).getTypes() != null && mAnnouncements.get(position).getTypes().size() > 0) {
                            String category = null;
                            for (int m = 0; m < mAnnouncements.get(position).getTypes().size(); m++) {
                                if (category == null || category.length() == 0) {
                                    category = mAnnouncements.get(position).getTypes().get(m).getName();
                                } else {
                                    category = category + ", " + mAnnouncements.get(position).getTypes().get(m).getName();
                                }
                            }
                            intent.putExtra("category", category);
                        }
                        intent.putExtra("time", mAnnouncements.get(position).getLastUpdated());
                        // REORDER_TO_FRONT brings an existing AnnouncementDetailsActivity forward
                        // instead of starting another. Request code 100 comes back to
                        // AnnouncementsActivity's onActivityResult. overridePendingTransition(0,
                        // 0) suppresses the transition animation.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ((AnnouncementsActivity) mContext).startActivityForResult(intent, 100);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    }
                });

                // A tap anywhere on the card builds and starts the same intent as the read-more
                // text.
                holder.ll_read_unread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AnnouncementDetailsActivity.class);
                        intent.putExtra("title", mAnnouncements.get(position).getTitle());
                        intent.putExtra("description", mAnnouncements.get(position).getMessage());
                        if (mAnnouncements.get(position).getTypes() != null && mAnnouncements.get(position).getTypes().size() > 0) {
                            String category = null;
                            for (int m = 0; m < mAnnouncements.get(position).getTypes().size(); m++) {
                                if (category == null || category.length() == 0) {
                                    category = mAnnouncements.get(position).getTypes().get(m).getName();
                                } else {
                                    category = category + ", " + mAnnouncements.get(position).getTypes().get(m).getName();
                                }
                            }
                            intent.putExtra("category", category);
                        }
                        intent.putExtra("time", mAnnouncements.get(position).getLastUpdated());
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ((AnnouncementsActivity) mContext).startActivityForResult(intent, 100);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    }
                });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyler_row_progress_holder, parent, false);
                return new ProgressHolder(view);

            case VIEW_TYPE_NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyler_row_notifications, parent, false);
                viewHolder = new ViewHolder(view);
                break;
        }
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is found once per inflated row. text_message_senderid is bound to R.id.title
         * and receives the title. ll_read_unread is the card layout that acts as the row's click
         * target.
         */
        TextView text_message_senderid, text_message_body, text_message_time, text_message_read_more, text_category;
        LinearLayout ll_read_more_layout, ll_read_unread;

        public ViewHolder(View view) {
            super(view);
            text_message_senderid = view.findViewById(R.id.title);
            text_message_body = view.findViewById(R.id.message);
            text_message_time = view.findViewById(R.id.time);
            text_message_read_more = view.findViewById(R.id.read_more);
            ll_read_more_layout = view.findViewById(R.id.read_more_layout);
            ll_read_unread = view.findViewById(R.id.card_view_layout);
            text_category = view.findViewById(R.id.category);
        }
    }

    public class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder never touches this holder, so the bar keeps the state its layout gives
         * it.
         */
        ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

}
