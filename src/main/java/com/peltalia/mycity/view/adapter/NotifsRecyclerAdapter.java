/*
 * Binds notification responses to a RecyclerView list with an optional loading row at the end for
 * paging. While the public isLoading flag is true, getItemViewType reports the last list entry as
 * a progress row, so that entry is drawn as a spinner instead of its content. Each normal row
 * shows a title, a relative time, a category and a message clipped to three lines. An arrow
 * toggles the full message text, and it appears only when layout finds more than three lines.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;

import java.text.ParseException;
import java.util.ArrayList;

public class NotifsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values: 0 for the progress row and 1 for a notification row.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Read on every getItemViewType call; rows change type only after the owner changes this flag
     * and notifies the adapter.
     */
    public boolean isLoading;
    private ArrayList<GetNotificationsResponse> getNotificationsResponses;
    private Context mContext;

    public NotifsRecyclerAdapter(Context context, ArrayList<GetNotificationsResponse> getNotificationsResponses) {
        isLoading = false;
        this.mContext = context;
        this.getNotificationsResponses = getNotificationsResponses;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 entries and isLoading true, position 9 is the loading row and positions 0 to 8
        // are normal; with isLoading false, every position is normal.
        return isLoading && position == getNotificationsResponses.size() - 1 ?
                VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Unknown view types fall through to null.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View itemView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_row_notifications, parent, false);
                return new MyViewHolder(itemView1);


            case VIEW_TYPE_LOADING:
                View itemView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyler_row_progress_holder, parent, false);
                return new ProgressHolder(itemView2);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Progress rows need no data, so only notification rows are filled in.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final GetNotificationsResponse getNotificationsResponse = getNotificationsResponses.get(pos);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            myViewHolder.title.setText("" + getNotificationsResponse.getTitle());

            // The created timestamp is converted to a long by getDateAsLong and then to a relative
            // label by getTimeAgo.
            try {
                // On a parse failure a log line is written and the time text is cleared.
                myViewHolder.time.setText(Utilities.getTimeAgo(Utilities.getDateAsLong(getNotificationsResponse.getCreated()), mContext));
            } catch (ParseException e) {
                myViewHolder.time.setText("");
                Logger.error("Notifs", e.getMessage());
            }
            myViewHolder.message.setText("" + getNotificationsResponse.getMessage());
            // The arrow's tag stores the drawable ID of its current image and serves as the
            // expanded state. Each bind resets the row to collapsed with three lines, because a
            // recycled holder may still be expanded.
            myViewHolder.expandableIV.setTag(R.mipmap.up_arrow_text_view);
            myViewHolder.message.setMaxLines(3);
            myViewHolder.expandableIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.up_arrow_text_view));
            myViewHolder.expandableIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up_arrow_text_view tag means collapsed, so a tap lifts the line limit
                    // and switches to the down arrow; any other tag restores three lines and the
                    // up arrow.
                    if ((int) myViewHolder.expandableIV.getTag() == R.mipmap.up_arrow_text_view) {
                        myViewHolder.message.setMaxLines(Integer.MAX_VALUE);
                        myViewHolder.expandableIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                        myViewHolder.expandableIV.setTag(R.mipmap.down_arrow_text_view);
                    } else {
                        myViewHolder.message.setMaxLines(3);
                        myViewHolder.expandableIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                        myViewHolder.expandableIV.setTag(R.mipmap.up_arrow_text_view);
                    }
                }
            });

            // Line count is known only after layout, so the check waits for the next global layout
            // pass. It removes itself on the first call, so it runs once per bind.
            myViewHolder.message.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    myViewHolder.message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Only a count above three shows the arrow; otherwise the arrow is GONE, which
                    // also clears visibility left by a recycled row.
                    if (myViewHolder.message.getLineCount() > 3) {
                        myViewHolder.expandableIV.setVisibility(View.VISIBLE);
                    } else
                        myViewHolder.expandableIV.setVisibility(View.GONE);
                }
            });

            // Underscores become spaces, so a category such as road_work shows as road work; the
            // text goes into the view held as distance.
            String category = getNotificationsResponse.getCategory().replaceAll("_", " ");
            myViewHolder.distance.setText("" + category);
        }
    }

    @Override
    public int getItemCount() {
        return getNotificationsResponses.size();
    }

    /**
     * Caches the row's views, including the expand arrow, so binding does not repeat lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, message, time, distance;
        private ImageView expandableIV;
        private LinearLayout mainLayout;

        private MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.notification_name);
            message = (TextView) view.findViewById(R.id.notification_message);
            time = (TextView) view.findViewById(R.id.time);
            distance = (TextView) view.findViewById(R.id.notification_priority);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            expandableIV = (ImageView) view.findViewById(R.id.expand_collapse);
        }
    }

    /**
     * Holds the spinner shown for the trailing loading row.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }
    }
}
