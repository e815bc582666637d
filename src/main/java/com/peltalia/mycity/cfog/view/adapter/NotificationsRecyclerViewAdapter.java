/*
 * Binds a list of cFog notifications to RecyclerView rows. Each row shows the pond or farm name
 * and the message, with an empty string when either is missing.
 */
package com.peltalia.mycity.cfog.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.usernotifications.response.Notification;

import java.util.List;

/**
 * One row per cFog notification: the pond or farm it is about and its text.
 */
public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<NotificationsRecyclerViewAdapter.MyViewHolder> {

    private final Context context;
    private final List<Notification> notifications;

    public NotificationsRecyclerViewAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        // Keeps the caller's list itself; the owner must call the adapter's notify methods after
        // changing it.
        this.notifications = notifications;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView pondName;
        private final TextView message;

        public MyViewHolder(View view) {
            super(view);
            pondName = view.findViewById(R.id.notification_pond_name);
            message = view.findViewById(R.id.notification_message);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching applies the parent's layout params;
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_row_cfog_notification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        // An empty string is set rather than skipping the call, so a recycled row never keeps the
        // previous notification's text.
        holder.pondName.setText(notification.getPond() != null && notification.getPond().getPondName() != null
                ? notification.getPond().getPondName() : "");
        holder.message.setText(notification.getMessage() != null ? notification.getMessage() : "");
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return notifications.size();
    }
}
