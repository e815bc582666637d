/*
 * Shows attachment cells for a list of PhotoItem entries and lets the user delete entries through
 * the hosting activity. For each row, onBindViewHolder sizes the cell from the screen width,
 * bindMedia picks what to draw from the item's selected flag and caption, and setupDeleteClick
 * wires the close button to a confirmation dialog. Deletion is handed back to the host activity
 * through its removeMedia method. The adapter only reads the list it is given and never changes it
 * itself.
 */
package app.pridavex.adapters;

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

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialog.ConfirmCallback;
import app.dialog.Dialogs;
import app.dialog.PhotoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.grievances.activities.CFOGPushEventActivity;
import com.peltalia.grievances.activities.PushEventActivity;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.groupchat.utils.ImageUtils;

import java.util.List;
import com.peltalia.mycity.utils.ServerSettings;

public class CfogMediaAdapter extends RecyclerView.Adapter<CfogMediaAdapter.CfogMediaViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in
     * getItemCount and getMedia.
     */
    private List<PhotoItem> media;
    /**
     * Must be an Activity, because onBindViewHolder casts it to read display metrics; the delete
     * callback also checks it against two activity types.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Caches the child views of one inflated cell so binding does not repeat findViewById; every
     * ID must exist in media_grid_item2.
     */
    public class CfogMediaViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView closeButton;
        private ImageView imageView;
        private ImageView videoPlayIcon;


        private RelativeLayout mediaLayout;

        public CfogMediaViewHolder(View item) {
            super(item);
            closeButton = item.findViewById(ViewIds.close_image);
            imageView = (ImageView) item.findViewById(ViewIds.image_attach);
            videoPlayIcon = (ImageView) item.findViewById(ViewIds.videoplay);
            mediaLayout = item.findViewById(ViewIds.media_layout);
            progressBar = (ProgressBar) item.findViewById(ViewIds.image_progress);
        }
    }

    /**
     * Replaces the close-button listener on every bind and captures the bound position, so
     * confirming removes that index; the captured value only changes when the row is rebound.
     */
    private void setupDeleteClick(final int position, final CfogMediaAdapter.CfogMediaViewHolder holder) {
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is removed until the user confirms; ConfirmCallback is built with the
                // position and hands it back to onYes.
                Dialogs.showSignOutConfirmation(context, context.getString(StringIds.delete_attachment), context.getString(StringIds.delete_attachment_msg), new ConfirmCallback(position) {
                    @Override
                    public void onYes(int position) {
                        try {
                            // Dispatches on the concrete host type, so any other context makes
                            // this a no-op; exceptions thrown by removeMedia are caught and only
                            // printed.
                            if (context instanceof PushEventActivity) {
                                ((PushEventActivity) context).removeMedia(position);
                            } else if (context instanceof CFOGPushEventActivity) {
                                ((CFOGPushEventActivity) context).removeMedia(position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike the one-argument overload, this one casts straight to
                    // PushEventActivity and ignores the string; a ClassCastException from another
                    // host lands in the catch block.
                    @Override
                    public void onYes(int p, String s) {
                        try {
                            ((PushEventActivity) context).removeMedia(p);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
    }


    public CfogMediaAdapter(Context context, List<PhotoItem> media) {
        this.context = context;
        this.media = media;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each branch sets the close button, progress bar, play icon and picture it needs, because
     * recycled holders keep whatever the previous item left in them.
     */
    private void bindMedia(final int position, CfogMediaViewHolder holder) {
        PhotoItem attach = getMedia(position);


        // Clears a listener left by an earlier video item on this recycled holder; only the
        // unselected video branch sets a new one.
        holder.imageView.setOnClickListener(null);
        // Selected items carry their own bitmap and show the close button. Unselected
        // items hide it and load from the name path or a placeholder.
        if (attach.isSelected()) {
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // The caption must be non-null; it picks the branch, compared case-insensitively
            // against audio, image and video.
            if (attach.getCaption().equalsIgnoreCase("audio")) {
                holder.imageView.setImageResource(DrawableIds.attach_audio);
            } else if (attach.getCaption().equalsIgnoreCase("image")) {
                holder.imageView.setImageBitmap(attach.getImage());

            } else if (attach.getCaption().equalsIgnoreCase("video")) {
                holder.imageView.setImageBitmap(attach.getImage());
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                // Returns before the play icon is hidden at the end of this branch, so it stays
                // visible for selected videos.
                return;

            } else {
                // An unknown caption leaves the picture and play icon as the recycled holder last
                // had them.
                return;
            }


            // Reached only by the audio and image cases, which must not show the play icon.
            holder.videoPlayIcon.setVisibility(View.GONE);
        } else {
            holder.closeButton.setVisibility(View.GONE);
            holder.videoPlayIcon.setVisibility(View.GONE);
            if (attach.getCaption().equalsIgnoreCase("audio")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setImageResource(DrawableIds.audio_placeholder_gridview);
            } else {
                if (attach.getCaption().equalsIgnoreCase("image")) {
                    holder.progressBar.setVisibility(View.GONE);
                    String imagePath = attach.getName();
                    // Names that do not contain "http" anywhere are treated as server-relative and
                    // get the base returned by ServerSettings.url prepended; e.g. "a.jpg" becomes
                    // that base followed by "a.jpg".
                    if (imagePath != null && !imagePath.contains("http")) {
                        imagePath = ServerSettings.url("https://media.example/afs/1.0.0") + imagePath;

                    }
                    // Glide loads asynchronously into the view, showing the complaints placeholder
                    // while loading and on error, without a fade animation.
                    Glide.with(context)
                            .load(imagePath)
                            .apply(new RequestOptions().error(DrawableIds.complaints_placeholder_gridview).placeholder(DrawableIds.complaints_placeholder_gridview).centerCrop()
                                    .dontAnimate().dontTransform())
                            .into(holder.imageView);
                } else if (attach.getCaption().equalsIgnoreCase("video")) {
                    holder.progressBar.setVisibility(View.GONE);
                    // Placeholder shown until the thumbnail download replaces it.
                    holder.imageView.setImageResource(DrawableIds.video_a);
                    holder.videoPlayIcon.setVisibility(View.VISIBLE);

                    String thumbImagePath = attach.getName();
                    if (thumbImagePath != null && !thumbImagePath.contains("http")) {
                        thumbImagePath = ServerSettings.url("https://media.example/afs/1.0.0") + thumbImagePath;
                    }
                    // The URL is stored on the play icon's tag, and the click listener reads it
                    // back from there at click time.
                    holder.videoPlayIcon.setTag(thumbImagePath);
                    // Downloads the thumbnail into the image view, with the progress bar handed to
                    // the downloader as well.
                    new ImageUtils.ImageDownloader(holder.imageView, holder.progressBar)
                            .execute(thumbImagePath);
                    // Tapping an unselected video opens its URL through navigateTOBrowser, so the
                    // context must be a BaseActivity.
                    holder.imageView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    ((BaseActivity) context).navigateTOBrowser(holder.videoPlayIcon.getTag().toString());
                                }

                            });
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setImageResource(DrawableIds.complaints_placeholder_gridview);
                }
            }
        }


    }

    public PhotoItem getMedia(int position) {
        return media.get(position);
    }

    /**
     * Display metrics are read on every bind, which needs the context to be an Activity.
     */
    @Override
    public void onBindViewHolder(CfogMediaViewHolder holder, final int position) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // Width is a fifth of the screen minus 10 px to make room for the right margin, and height
        // is a full fifth; e.g. a 1080 px screen gives a 206 by 216 px cell followed by a 10 px
        // gap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 5 - 10, width / 5);
        layoutParams.setMargins(0, 0, 10, 0);

        holder.mediaLayout.setLayoutParams(layoutParams);
        holder.closeButton.setTag(Integer.valueOf(position));
        bindMedia(position, holder);
        setupDeleteClick(position, holder);
    }


    @Override
    public CfogMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(LayoutIds.media_grid_item2, parent, false);
        return new CfogMediaViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    /**
     * Returns the position as the id, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
