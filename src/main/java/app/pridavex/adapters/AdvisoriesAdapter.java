/*
 * Binds a list of AdvisoryRecord items to RecyclerView rows, one row per list entry.
 * onCreateViewHolder inflates the row layout, and AdvisoryViewHolder looks up its four text views
 * once. onBindViewHolder then fills those views from the record at the given position, turning the
 * created date into relative "time ago" text through Utilities. The list is held by reference as
 * passed in, so changes to it show only after the adapter is notified.
 */
package app.pridavex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.model.advisory.AdvisoryRecord;

import com.peltalia.mycity.utils.Utilities;

import java.util.List;

public class AdvisoriesAdapter extends RecyclerView.Adapter<AdvisoriesAdapter.AdvisoryViewHolder> {


    /**
     * Held as passed in. getItem and getItemCount read it directly, so a null list fails on first
     * use.
     */
    private List<AdvisoryRecord> advisories;
    private Context context;

    public AdvisoriesAdapter(Context context, List<AdvisoryRecord> advisories)
    {
        this.advisories = advisories;
        this.context = context;
    }


    public AdvisoryRecord getItem(int position) {
        return advisories.get(position);
    }

    @Override
    public void onBindViewHolder(final AdvisoryViewHolder holder, final int position) {
        final AdvisoryRecord record = getItem(position);
        if (record.getAdvisoryname() != null) {
            holder.title.setText(record.getAdvisoryname());
        }
        // hide title
        holder.title.setVisibility(View.INVISIBLE);

        if (record.getType() != null) {
            holder.messageType.setText(record.getType() + ":");
            holder.messageType.setVisibility(View.VISIBLE);
        } else {
            holder.messageType.setVisibility(View.GONE);
        }

        // hide message Type
        holder.messageType.setVisibility(View.GONE);

        if (record.getNotes()!= null) {
            if (record.getNotes() != null) {
                holder.message.setText(record.getNotes());
            }
        } else {
            holder.message.setText("");
        }

        // A null field clears its view, so a recycled row keeps none of the earlier row's text.
        if (record.getCreateddate() != null) {
            // Pattern: two-digit day, short month name, four-digit year, then 12-hour clock time
            // with an AM/PM marker.
            String dateString = "dd MMM yyyy hh:mm a";
            long createTime = Utilities.getMillisFromDateFormat(record.getCreateddate(), dateString, true);
            String sentTime = Utilities.getTimeAgo(createTime, context);
            holder.time.setText(sentTime);
        } else {
            holder.time.setText("");
        }
    }

    @Override
    public AdvisoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recycler_row_cfog_advisories, parent, false);

        return new AdvisoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return advisories.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot in the list rather than the
        // record.
        return position;
    }

    public class AdvisoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title, message, time, messageType;
        public AdvisoryViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ViewIds.advisories_title);
            message = (TextView) view.findViewById(ViewIds.advisories_message);
            time = (TextView) view.findViewById(ViewIds.time);
            messageType = (TextView) view.findViewById(ViewIds.advisories_message_type);
        }
    }
}
