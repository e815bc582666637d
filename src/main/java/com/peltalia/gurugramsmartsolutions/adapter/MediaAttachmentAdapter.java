/*
 * Binds PhotoItem attachments into square tiles for a RecyclerView. For each row, onBindViewHolder
 * sizes the tile from the screen width. bindMedia then picks the picture by whether the item was
 * picked on the device (isSelected) or came from the server, and by its caption. bindRemoveClick
 * wires the close icon to a confirmation dialog that asks the hosting SWMCreateComplaintActivity
 * to remove that position. The Context is cast to Activity for display metrics without a guard,
 * and to two activity types for removal and opening video links.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peltalia.gurugramsmartsolutions.activity.SWMCreateComplaintActivity;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.groupchat.utils.ImageUtils;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.List;

import app.resources.DrawableIds;
import common.ui.core.ItemLayoutIds;
import common.ui.core.ItemViewIds;
import common.ui.core.MipmapIds;
import app.resources.StringIds;
import app.dialog.ConfirmCallback;
import app.dialog.Dialogs;
import app.dialog.PhotoItem;

public class MediaAttachmentAdapter extends RecyclerView.Adapter<MediaAttachmentAdapter.MediaViewHolder> {

    private Context context;
    private List<PhotoItem> attachments;
    /**
     * Created once from the constructor's context and reused by every onCreateViewHolder call.
     */
    private LayoutInflater inflater;

    public MediaAttachmentAdapter(Context context, List<PhotoItem> listAttatchments)
    {
        this.context=context;
        this.attachments=listAttatchments;
        inflater = LayoutInflater.from(this.context);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        private ImageView closeImage;
        private ImageView attachImage;
        private ImageView playImage;
        private RelativeLayout mediaLayout;
        private ProgressBar progressBar;

        public MediaViewHolder(View itemView) {
            super(itemView);
            closeImage = (ImageView) itemView.findViewById(ItemViewIds.close_image);
            attachImage=(ImageView)itemView.findViewById(ItemViewIds.image_attach);
            playImage=(ImageView)itemView.findViewById(ItemViewIds.videoplay);
            mediaLayout=(RelativeLayout)itemView.findViewById(ItemViewIds.media_layout);
            progressBar =  (ProgressBar) itemView.findViewById(ItemViewIds.image_progress);
        }
    }


    public PhotoItem getAttachment(int position)
    {
        return attachments.get(position);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder,final  int position) {

        // Four tiles span the screen width: on a 1080-pixel display each tile is 1080/4 - 10 = 260
        // px square, and the 10 px right margin set below brings four tiles to 4 × 270 = 1080.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //changes to calculate width based on device screens
        int width = (metrics.widthPixels/4)-10;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width);
        params.setMargins(0, 0, 10, 0);
        holder.mediaLayout.setLayoutParams(params);
        //Setting Tag Value for each close image
        holder.closeImage.setTag(position);

        // Both helpers receive the position of this bind, which is the index later handed to
        // removal.
        bindMedia(position,holder);
        bindRemoveClick(position,holder);

    }



    /**
     * The position is captured when the row is bound and passed into ConfirmCallback, so a tap
     * removes whatever index the row had at its last bind. Nothing is removed unless the user
     * confirms.
     */
    private void bindRemoveClick(final int position,  MediaViewHolder holder)
    {
        holder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both onYes overloads perform the same removal. If the context is not a
                // SWMCreateComplaintActivity, the cast throws, and the exception is caught and
                // only printed.
                Dialogs.showSignOutDialog(context, context.getString(StringIds.delete_attachment), context.getString(StringIds.delete_attachment_msg), new ConfirmCallback(position) {
                    @Override
                    public void onYes(int position) {
                        try {
                            ((SWMCreateComplaintActivity)context).removeMedia(position);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onYes(int position, String v) {
                        try {
                            ((SWMCreateComplaintActivity)context).removeMedia(position);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /**
     * Clears the tile's click listener first because only the server-video branch installs one;
     * without this, a recycled row would keep opening the previous item's link.
     */
    private void bindMedia(final int position, final  MediaViewHolder holder)
    {
        PhotoItem attachment=getAttachment(position);
        holder.attachImage.setOnClickListener(null);
        //If attachment is loaded from mobile
        if(attachment.isSelected()) {

            // Device-picked items are already in memory, so the spinner is hidden and the close
            // icon is shown. Captions are compared ignoring case, and a caption other than audio,
            // image or video leaves the image as it was.
            holder.progressBar.setVisibility(View.GONE);
            holder.closeImage.setVisibility(View.VISIBLE);
            if (attachment.getCaption().equalsIgnoreCase("audio")) {
                holder.attachImage.setImageResource(DrawableIds.attach_audio);
                holder.playImage.setVisibility(View.GONE);
            } else if (attachment.getCaption().equalsIgnoreCase("image")) {
                holder.attachImage.setImageBitmap(attachment.getImage());
                holder.playImage.setVisibility(View.GONE);
            } else if (attachment.getCaption().equalsIgnoreCase("video")) {
                holder.attachImage.setImageBitmap(attachment.getImage());
                holder.playImage.setVisibility(View.VISIBLE);
            }
        }//If attachment is loaded from server
        else
        {
            // Server items cannot be removed from this grid, and the play icon stays hidden unless
            // the video branch turns it back on.
            holder.closeImage.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
            if (attachment.getCaption().equalsIgnoreCase("audio")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.attachImage.setImageResource(DrawableIds.audio_placeholder_gridview);
            }
            else if (attachment.getCaption().equalsIgnoreCase("image"))
            {
                holder.progressBar.setVisibility(View.GONE);

                String fullURL=attachment.getName();

                // A name without "http" is treated as a server-relative path: it is appended to
                // the fixed media base and passed through ServerSettings.url. A full URL is used
                // as is.
                if(fullURL!=null) {
                    if(!fullURL.contains("http")) {
                        fullURL = ServerSettings.url("https://media.example/afs/1.0.0" + fullURL);
                    }
                }

                // The same grid placeholder is shown while loading and on failure.
                Glide.with(context)
                        .load(fullURL)
                        .apply(new RequestOptions()
                                .error(DrawableIds.complaints_placeholder_gridview)
                                .placeholder(DrawableIds.complaints_placeholder_gridview)
                                .centerCrop()
                                .dontAnimate()
                                .dontTransform()
                        )
                        .into(holder.attachImage);

            }else if(attachment.getCaption().equalsIgnoreCase("video"))
            {
                holder.progressBar.setVisibility(View.GONE);

                // The mipmap image is shown first, and the downloader is handed the image view,
                // progress bar and URL.
                holder.attachImage.setImageResource(MipmapIds.video_a);
                holder.playImage.setVisibility(View.VISIBLE);
                String attachmentURL=attachment.getName();
                if(attachmentURL!=null) {
                    if (!attachmentURL.contains("http")) {
                        attachmentURL = ServerSettings.url("https://media.example/afs/1.0.0" + attachmentURL);
                    }
                }

                // Stores the URL on the play icon so the tile's click listener reads it at tap
                // time instead of capturing it.
                holder.playImage.setTag(attachmentURL);

                ImageUtils.ImageDownloader downloader = new ImageUtils.ImageDownloader(holder.attachImage,holder.progressBar);
                downloader.execute(attachmentURL);

                holder.attachImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a null attachment name the tag is null, and tapping does nothing.
                        Object tag = holder.playImage.getTag();
                        if (tag != null) {
                            ((BaseActivity)context).navigateTOBrowser(tag.toString());
                        }
                    }
                });
            }
            else
            {
                // Unknown server captions get the generic placeholder with no spinner or play
                // icon.
                holder.progressBar.setVisibility(View.GONE);
                holder.attachImage.setImageResource(DrawableIds.complaints_placeholder_gridview);
            }
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = inflater.inflate(ItemLayoutIds.media_grid_item2, parent, false);
        MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
        return mediaViewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever an earlier item is
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // One tile per attachment in the caller's list.
        return attachments.size();
    }
}
