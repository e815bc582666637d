/*
 * Binds a list of Chats records to RecyclerView rows that show each group chat's name, relative
 * update time, distance and last message, and opens ChatBoxAppActivity when a row is tapped.
 * onBindViewHolder fills each row through setupUserDistance and showLastMessage. It also attaches
 * a click listener that passes that row's Chats to navigateToChatBoxScreen. The Context is cast to
 * GroupsAppActivity to start the chat screen for a result and, for header rows, to call
 * callUsersPanicAPI, so it must be that activity. The list is held by reference, so the owner's
 * changes appear once the adapter is notified.
 */
package com.peltalia.mycity.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.peltalia.mycity.R;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.groupchat.utils.DateUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;
import com.peltalia.mycity.view.ui.GroupsAppActivity;

import java.util.ArrayList;

public class GroupsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Chats> chatsList;
    /**
     * Device position used as the second point of the distance label; a null value, or a zero
     * latitude or longitude, hides that label.
     */
    private LatLng mCurrentLatLng;
    /**
     * Read in navigateToChatBoxScreen for the stored user ID, which is compared with the chat's
     * creator.
     */
    private AppPreferences appPreferences = new AppPreferences();

    public GroupsRecyclerAdapter(Context context, ArrayList<Chats> chatsList, LatLng currentLatLng) {
        this.chatsList = chatsList;
        this.context = context;
        this.mCurrentLatLng = currentLatLng;
    }

    /**
     * Builds the extras the chat screen reads: groupId always, chatAccepted (plus panicID when it
     * is false), the panic coordinates when present, and isFromUser when the current user created
     * the chat. The screen is started with request code 1, and the transition animation is turned
     * off.
     */
    private void navigateToChatBoxScreen(Chats chats) {
        Intent intent = new Intent(context, ChatBoxAppActivity.class);
        intent.putExtra("groupId", chats.getGroup_chat_id());

        // Status is compared case-insensitively, so "Raised" or "ACCEPTED" also count as accepted;
        // any other status sends chatAccepted false together with the panic ID.
        if (chats.getStatus_of_user().equalsIgnoreCase("raised")
                || chats.getStatus_of_user().equalsIgnoreCase("accepted"))
            intent.putExtra("chatAccepted", true);
        else {
            intent.putExtra("chatAccepted", false);
            intent.putExtra("panicID", chats.getPanic_id());
        }
        // Only the latitude is checked here, so a chat whose latitude is 0 sends neither
        // coordinate.
        if (chats.getPanic_latitude() != null && chats.getPanic_latitude() != 0) {
            intent.putExtra("latitude", chats.getPanic_latitude());
            intent.putExtra("longitude", chats.getPanic_longitude());
        }

        // The creator ID is null-checked first; when it does not match, the isFromUser extra is
        // simply absent rather than false.
        if (chats.getCreated_by_user_id() != null && chats.getCreated_by_user_id().equalsIgnoreCase(appPreferences.getUDuserID(context.getApplicationContext())))
            intent.putExtra("isFromUser", true);

        ((GroupsAppActivity) context).startActivityForResult(intent, 1);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void setupUserDistance(MyViewHolder holder, Chats chat) {
        // All four coordinates must be non-null and non-zero. If any check fails the label is set
        // to GONE, so a recycled holder never keeps the previous row's visible distance.
        if (chat.getPanic_latitude() != null && chat.getPanic_latitude() != 0 && chat.getPanic_longitude() != null && chat.getPanic_longitude() != 0 && mCurrentLatLng != null && mCurrentLatLng.latitude != 0 && mCurrentLatLng.longitude != 0) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(Utilities.distance(
                    chat.getPanic_latitude(),
                    chat.getPanic_longitude(),
                    mCurrentLatLng.latitude,
                    mCurrentLatLng.longitude));
        } else
            holder.distance.setVisibility(View.GONE);
    }

    private void showLastMessage(MyViewHolder holder, Chats chat) {
        // A null or empty last message shows a single dot, which also replaces any text left over
        // from a recycled row.
        if (chat.getLast_message() != null && chat.getLast_message().length() > 0) {
            boolean isImage = chat.getLast_message().contains("https://s3");
            holder.message.setText(isImage ? "Image" : "" + chat.getLast_message());

        } else
            holder.message.setText(".");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so each item gets the row layout and a MyViewHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates the header layout and type 1 the row layout; any other type returns
        // null.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_groups_list, parent, false);

            return new MyHeaderViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_row_groups, parent, false);

            return new MyViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The adapter position indexes chatsList directly, with no offset for a header.
            final Chats chat = chatsList.get(position);
            myViewHolder.title.setText(chat.getChat_name());
            myViewHolder.time.setText(DateUtils.getWhatsAppTime(context, chat.getLast_updated_time()));
            setupUserDistance(myViewHolder, chat);
            // The listener is replaced on every bind and captures this position's Chats, so a
            // recycled holder opens the chat it currently shows.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToChatBoxScreen(chat);
                }
            });
            showLastMessage(myViewHolder, chat);
        } else if (holder instanceof MyHeaderViewHolder) {
            MyHeaderViewHolder myHeaderViewHolder = (MyHeaderViewHolder) holder;
            // Tapping the header calls callUsersPanicAPI on the hosting GroupsAppActivity.
            myHeaderViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GroupsAppActivity) context).callUsersPanicAPI();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return chatsList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does not repeat the findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, message, time, distance;
        private LinearLayout mainLayout;

        private MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.group_name);
            message = (TextView) view.findViewById(R.id.group_message);
            time = (TextView) view.findViewById(R.id.time);
            distance = (TextView) view.findViewById(R.id.group_distance);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        }
    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private Button title;
        private LinearLayout mainLayout;

        private MyHeaderViewHolder(View view) {
            super(view);
            title = (Button) view.findViewById(R.id.get_help);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        }
    }
}
