/*
 * Builds the rows of a chat conversation for a RecyclerView from a list of ChatMessages, telling
 * the user's own messages from other people's by comparing each sender id with a stored user id.
 * Every row inflates one layout that holds four blocks (incoming text, incoming image, outgoing
 * text, outgoing image); binding shows the one matching the side and message type and hides the
 * rest. Bubble background, padding and margins depend on whether the previous message came from
 * the same sender, so consecutive messages group into a run. A floating day label above a row is
 * shown only when it differs from the previous message's label.
 */
package com.peltalia.mycity.groupchat.chatuihelper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.db.ChatMessages;
import com.peltalia.mycity.groupchat.R;
import com.peltalia.mycity.groupchat.utils.DateUtils;
import com.peltalia.mycity.groupchat.utils.ImageUtils;
import com.peltalia.mycity.utils.TextSizeConverter;

import java.util.List;

public class ChatMessagesRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference, not copied, so binding reads whatever the caller's list holds at that
     * moment; positions index straight into it.
     */
    private List<ChatMessages> mMessageList;
    private static final int VIEW_TYPE_MY_MESSAGE = 1;
    private static final int VIEW_TYPE_OTHER_MESSAGE = 2;
    private static final int VIEW_TYPE_ADMIN_MESSAGE = 3;
    /**
     * Id of the current user; it must not be null, because isMyMessage calls equalsIgnoreCase on
     * it.
     */
    private String uid;
    private int width;
    private LayoutInflater inflater;
    /**
     * When true, incoming rows also show the sender's name.
     */
    private boolean isGroup;

    /**
     * The context must be an Activity, because getDeviceWidth casts it to one; any other Context
     * throws ClassCastException while the adapter is being built.
     */
    public ChatMessagesRoomAdapter(Context mContext, List<ChatMessages> mMessageList, String uid,
                                   boolean isGroup) {
        this.mContext = mContext;
        this.mMessageList = mMessageList;
        this.uid = uid;
        this.isGroup = isGroup;
        inflater = LayoutInflater.from(mContext);
        getDeviceWidth();
    }

    /**
     * Gets device width.
     */
    private void getDeviceWidth() {
        // Reads the pixel width of the default display through the Activity's window manager and
        // stores it in width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
    }

    /**
     * Matching ignores case, so ids that differ only in letter case count as the same sender; a
     * null senderId gives false and the message is drawn as incoming.
     */
    private boolean isMyMessage(String senderId) {
        if (this.uid.equalsIgnoreCase(senderId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Styles an incoming bubble by where it falls in a run of messages from one sender, and always
     * pins it to the parent's left edge with a 65 dp right margin.
     */
    private void setIncomingLayoutParams(int position,
                                         LinearLayout incoimgMessageLayout) {
        LayoutParams params;
        // Position 0 has no previous message, so it always counts as the start of a run; a null
        // sender id on the previous message would throw here.
        if (position == 0 || !mMessageList.get(position - 1).getSender_id().
                equalsIgnoreCase(mMessageList.get(position).getSender_id())) {
            // The first bubble of a run uses the mipmap background with asymmetric padding (16 dp
            // left, 6 dp right) and no left margin.
            incoimgMessageLayout.setBackground(mContext.getResources().getDrawable(R.mipmap
                    .incoming_message));
            incoimgMessageLayout.setPadding((int) TextSizeConverter.convertDpToPixel(mContext, 16),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 3),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 6),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 6));
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) TextSizeConverter.convertDpToPixel(mContext, 65), 0);
        } else {
            // A follow-on bubble uses the drawable background and a 14 dp left margin instead,
            // which lines it up under the first bubble of the run.
            incoimgMessageLayout.setBackground(mContext.getResources().getDrawable(R.drawable
                    .incoming_message));
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins((int) TextSizeConverter.convertDpToPixel(mContext, 14),
                    0, (int) TextSizeConverter.convertDpToPixel(mContext,
                            65), 0);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        incoimgMessageLayout.setLayoutParams(params);
    }

    /**
     * Outgoing mirror of setIncomingLayoutParams; the branch order is reversed, so this test picks
     * the follow-on case first, and both branches pin the bubble to the parent's right edge.
     */
    private void setLayoutParams(@NonNull MessageHolder holder, int position,
                                 LinearLayout outgoingMessageLayout) {
        // Same sender as the previous message: drawable background, 65 dp left margin and 14 dp
        // right margin.
        if (position != 0 && mMessageList.get(position - 1).getSender_id().
                equalsIgnoreCase(mMessageList.get(position).getSender_id())) {
            outgoingMessageLayout.setBackground(mContext.getResources().getDrawable(R.drawable
                    .outgoing_message));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            params.setMargins((int) TextSizeConverter.convertDpToPixel(mContext, 65), 0,
                    (int) TextSizeConverter.convertDpToPixel(mContext,
                            14), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            outgoingMessageLayout.setLayoutParams(params);
        } else {
            // First of a run, including position 0: mipmap background, padding 6 dp left and 16 dp
            // right, and a 65 dp left margin with no right margin.
            outgoingMessageLayout.setBackground(mContext.getResources().getDrawable(R.mipmap
                    .outgoing_message));
            outgoingMessageLayout.setPadding((int) TextSizeConverter.convertDpToPixel(mContext, 6),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 3),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 16),
                    (int) TextSizeConverter.convertDpToPixel(mContext, 6));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            params.setMargins((int) TextSizeConverter.convertDpToPixel(mContext, 65), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            outgoingMessageLayout.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Every row returns the same type, so onCreateViewHolder always builds a MessageHolder and the
     * casts in onBindViewHolder cannot fail.
     */
    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChatMessages message = mMessageList.get(position);

        boolean isMyMessage = isMyMessage(message.getSender_id());

        // message_type must not be null, because a switch on a null String throws. "video" and any
        // other type hide all four blocks.
        if (isMyMessage) {
            switch (message.getMessage_type()) {
                // All four blocks are set in every branch because rows are recycled; a block left
                // visible by an earlier message would otherwise still show.
                case "text":
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.VISIBLE);
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.GONE);

                    ((MessageHolder) holder).outgoingMessageTv.setText(message.getMessage());
                    // The bubble time comes from the message's last updated time, not from a
                    // separate sent time.
                    String outgoingTime = DateUtils.formatDateWithTime(message
                            .getLast_updated_time());
                    ((MessageHolder) holder).outgoingMessageTimeTv.setText(outgoingTime);
                    LinearLayout outgoingMessageLayout = ((MessageHolder) holder)
                            .outgoingMessageLayout;
                    // The holder argument is passed along but the styling itself only touches the
                    // given layout.
                    setLayoutParams((MessageHolder) holder, position, outgoingMessageLayout);
                    break;
                case "image":
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.VISIBLE);
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.GONE);

                    // The message body is passed as the image reference, together with the
                    // "images" string, the target image view and the progress bar for that side.
                    new ImageUtils().updateImage(mContext, message.getMessage(), "images",
                            ((MessageHolder) holder).outgoingImageIV, ((MessageHolder) holder)
                                    .outgoingProgressBar);
                    String outgo = DateUtils.formatDateWithTime(message.getLast_updated_time());
                    ((MessageHolder) holder).outgoingImageTimeTv.setText(outgo);
                    LinearLayout outgoingImageLayout = ((MessageHolder) holder).outgoingImageLayout;
                    setLayoutParams((MessageHolder) holder, position, outgoingImageLayout);
                    break;
                case "video":
                default:
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Incoming side; same structure as the outgoing switch, plus the optional sender name.
            switch (message.getMessage_type()) {
                case "text":
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.VISIBLE);
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.GONE);

                    ((MessageHolder) holder).incomingMessageTv.setText(message.getMessage());
                    String incomingTime = DateUtils.formatDateWithTime(message
                            .getLast_updated_time());
                    ((MessageHolder) holder).incomingMessageTimeTv.setText(incomingTime);

                    // Sender names are only useful when several people post, so one-to-one chats
                    // hide the view rather than leave a stale name from a recycled row.
                    if (isGroup) {
                        ((MessageHolder) holder).incomingMessageSender.setVisibility(View.VISIBLE);
                        ((MessageHolder) holder).incomingMessageSender.setText(message
                                .getSender_name());
                    } else {
                        ((MessageHolder) holder).incomingMessageSender.setVisibility(View.GONE);
                    }

                    LinearLayout incomingMessageLayout = ((MessageHolder) holder)
                            .incoimgMessageLayout;
                    setIncomingLayoutParams(position, incomingMessageLayout);
                    break;
                case "image":
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.VISIBLE);
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.GONE);

                    new ImageUtils().updateImage(mContext, message.getMessage(), "images",
                            ((MessageHolder) holder).incomingImageIV, ((MessageHolder) holder)
                                    .incomingProgressBar);
                    String incmg = DateUtils.formatDateWithTime(message.getLast_updated_time());
                    ((MessageHolder) holder).incomingImageTimeTv.setText(incmg);

                    if (isGroup) {
                        ((MessageHolder) holder).incomingImageSender.setVisibility(View.VISIBLE);
                        ((MessageHolder) holder).incomingImageSender.setText(message
                                .getSender_name());
                    } else {
                        ((MessageHolder) holder).incomingImageSender.setVisibility(View.GONE);
                    }

                    LinearLayout incomingImageLayout = ((MessageHolder) holder).incoimgImageLayout;
                    setIncomingLayoutParams(position, incomingImageLayout);
                    break;
                case "video":
                default:
                    ((MessageHolder) holder).outgoingMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).outgoingImageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgMessageLayout.setVisibility(View.GONE);
                    ((MessageHolder) holder).incoimgImageLayout.setVisibility(View.GONE);
                    break;
            }
        }

        // The first message always carries a day label, and a one-item list ends here too.
        if (position == 0) {
            ((MessageHolder) holder).mTime.setVisibility(View.VISIBLE);
            ((MessageHolder) holder)
                    .mTime.setText(DateUtils
                            .getWhatsAppTimeForMessages(mContext, message
                                    .getLast_updated_time()));
        } else if (position == mMessageList.size() - 1) {
            // For the last item, which is not the first, the label shows only if its day text
            // differs from the previous message's.
            String previousWhatsAppTime = DateUtils.getWhatsAppTimeForMessages(mContext,
                    mMessageList.get(position - 1).getLast_updated_time());
            String currentWhatsAppTime = DateUtils.getWhatsAppTimeForMessages(mContext, message
                    .getLast_updated_time());
            if (currentWhatsAppTime.equalsIgnoreCase(previousWhatsAppTime)) {
                ((MessageHolder) holder).mTime.setVisibility(View.GONE);
            } else {
                ((MessageHolder) holder).mTime.setVisibility(View.VISIBLE);
                ((MessageHolder) holder).mTime.setText(currentWhatsAppTime);
            }
        } else if (position + 1 > mMessageList.size()) {
            ((MessageHolder) holder).mTime.setVisibility(View.GONE);
        } else {
            // Middle items compute next, previous and current labels; each call formats a
            // timestamp again on every bind.
            String nextWhatsAppTime = DateUtils.getWhatsAppTimeForMessages(mContext, mMessageList
                    .get(position + 1).getLast_updated_time());
            String previousWhatsAppTime = DateUtils.getWhatsAppTimeForMessages(mContext,
                    mMessageList.get(position - 1).getLast_updated_time());
            String currentWhatsAppTime = DateUtils.getWhatsAppTimeForMessages(mContext, message
                    .getLast_updated_time());
            // The condition reduces to "current equals previous": with A = (current equals
            // previous) and B = (current equals next), (A || !B) && (A || B) equals A. Example:
            // previous "Yesterday", current "Today", next "Today" gives A false, B true, so (false
            // || false) is false and the label is shown; the next row then has A true and hides
            // it.
            if ((currentWhatsAppTime.equalsIgnoreCase(previousWhatsAppTime) || !currentWhatsAppTime
                    .equalsIgnoreCase(nextWhatsAppTime)) && (currentWhatsAppTime
                    .equalsIgnoreCase(previousWhatsAppTime) || currentWhatsAppTime.equalsIgnoreCase
                    (nextWhatsAppTime))) {
                ((MessageHolder) holder).mTime.setVisibility(View.GONE);
            } else {
                ((MessageHolder) holder).mTime.setVisibility(View.VISIBLE);
                ((MessageHolder) holder).mTime.setText(currentWhatsAppTime);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored; the row is built with the parent's
        // context rather than the stored inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recycler_row_chat_messages_mipmap, parent, false);
        return new MessageHolder(view);
    }

    /**
     * Looks up every view of the shared row layout once, so binding only toggles and fills them;
     * each id must exist in that layout, or the field stays null and binding throws.
     */
    private class MessageHolder extends RecyclerView.ViewHolder {
        private TextView mTime;
        private LinearLayout incoimgMessageLayout, incoimgImageLayout, outgoingMessageLayout,
                outgoingImageLayout;
        private ImageView incomingImageIV, outgoingImageIV;
        private TextView incomingMessageTv, incomingMessageTimeTv, incomingImageSender,
                outgoingImageTimeTv, outgoingMessageTimeTv, outgoingMessageTv, incomingImageTimeTv,
                incomingMessageSender;
        private ProgressBar outgoingProgressBar, incomingProgressBar;


        public MessageHolder(View view) {
            super(view);
            // The floating day label sits above whichever bubble is shown.
            mTime = view.findViewById(R.id.floating_time);

            incoimgMessageLayout = view.findViewById(R.id.incoming_messages_layout);
            incomingMessageTv = view.findViewById(R.id.message_incoming_text);
            incomingMessageTimeTv = view.findViewById(R.id.message_incoming_time);
            incomingMessageSender = view.findViewById(R.id.message_incoming_sender);

            incoimgImageLayout = view.findViewById(R.id.incoming_images_layout);
            incomingProgressBar = view.findViewById(R.id.incoming_progress_bar);
            incomingImageSender = view.findViewById(R.id.image_incoming_sender);
            incomingImageTimeTv = view.findViewById(R.id.image_incoming_time);
            incomingImageIV = view.findViewById(R.id.message_incoming_image);

            // Outgoing blocks have no sender-name view, because the user's own messages never show
            // a name.
            outgoingMessageLayout = view.findViewById(R.id.outgoing_messages_layout);
            outgoingMessageTv = view.findViewById(R.id.message_outgoing_text);
            outgoingMessageTimeTv = view.findViewById(R.id.message_outgoing_time);

            outgoingImageLayout = view.findViewById(R.id.outgoing_images_layout);
            outgoingProgressBar = view.findViewById(R.id.outgoing_progress_bar);
            outgoingImageTimeTv = view.findViewById(R.id.image_outgoing_time);
            outgoingImageIV = view.findViewById(R.id.message_outgoing_image);

        }
    }
}
