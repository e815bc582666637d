/*
 * Displays up to three task attachments in large square cells and lets the user delete one through
 * the hosting PushEventActivity. onBindViewHolder sizes each cell from the screen width, bindMedia
 * draws the picture by attachment type or shows a "+n" counter, and setupDeleteClick wires the
 * close button to a confirmation dialog whose positive answer calls removeMedia. Tapping a cell
 * opens ImageFullScreenActivity with the whole list and the tapped position.
 */
package app.pridavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialog.ConfirmCallback;
import app.dialog.Dialogs;
import app.model.task.Attachment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.grievances.activities.ImageFullScreenActivity;
import com.peltalia.grievances.activities.PushEventActivity;
import com.peltalia.mycity.groupchat.utils.ImageUtils;

import java.io.Serializable;
import java.util.List;
import com.peltalia.mycity.utils.ServerSettings;

public class PushEventMediaAdapter extends RecyclerView.Adapter<PushEventMediaAdapter.MediaGridViewHolder> {
    /**
     * Held by reference and put into the viewer Intent through a Serializable cast, so its runtime
     * type must be serializable.
     */
    private List<Attachment> media;
    /**
     * Cast to PushEventActivity for deletion and to Activity for sizing; both casts are checked
     * only at runtime.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Rebinds the close-button listener on each bind and captures the position at that time, so
     * the index sent to removeMedia is the one from the last bind.
     */
    private void setupDeleteClick(final int position, final MediaGridViewHolder holder) {
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialogs.showSignOutConfirmation(context, context.getString(StringIds.delete_attachment), context.getString(StringIds.delete_attachment_msg), new ConfirmCallback(position) {
                    @Override
                    public void onYes(int position) {
                        // Any exception from the cast or from removeMedia is caught and printed,
                        // and the user sees no message.
                        try {
                            ((PushEventActivity) context).removeMedia(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Does the same removal as the one-argument overload and ignores the string
                    // argument.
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

    public class MediaGridViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView closeButton;
        private ImageView imageView;
        private ImageView videoPlayIcon;

        private TextView countText;
        private RelativeLayout mediaLayout;

        public MediaGridViewHolder(View item) {
            super(item);
            closeButton = item.findViewById(ViewIds.close_image);
            imageView = (ImageView) item.findViewById(ViewIds.image_attach);
            videoPlayIcon = (ImageView) item.findViewById(ViewIds.videoplay);
            mediaLayout = item.findViewById(ViewIds.media_layout);
            progressBar = (ProgressBar) item.findViewById(ViewIds.image_progress);
            countText = (TextView) item.findViewById(ViewIds.attachments_count);
        }


    }

    public PushEventMediaAdapter(Context context, List<Attachment> media) {
        this.context = context;
        this.media = media;
        inflater = LayoutInflater.from(context);
    }

    private void bindMedia(final int position, MediaGridViewHolder holder) {
        Attachment attach = getMedia(position);
        // All three overlays are reset first because holders are recycled, and each branch below
        // then turns on only what it needs.
        holder.closeButton.setVisibility(View.GONE);
        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);

        // With more than three attachments cell 2 shows "+n", where n is size minus 2; e.g. 6
        // attachments give "+4", while with exactly 3 the third item is drawn normally.
        if (position >= 2 && !(position == 2 && media.size() == 3)) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(DrawableIds.task_history_image));
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("+" + (media.size() - 2));
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Audio gets the generic image placeholder, the same drawable used for unknown types.
            if (attach.getType().equalsIgnoreCase("audio")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setImageResource(DrawableIds.image_place_holder);
            } else {
                if (attach.getType().equalsIgnoreCase("image")) {
                    holder.progressBar.setVisibility(View.GONE);
                    String imagePath = attach.getUrl();
                    // Relative names get the ServerSettings.url base prepended, and any value
                    // containing "http" is used as it is.
                    if (imagePath != null && !imagePath.contains("http")) {
                        imagePath = ServerSettings.url("https://media.example/afs/1.0.0") + imagePath;
                    }
                    // Glide shows image_place_holder while loading and on failure, center-cropped
                    // and without animation.
                    Glide.with(context)
                            .load(imagePath)
                            .apply(new RequestOptions().error(DrawableIds.image_place_holder).placeholder(DrawableIds.image_place_holder).centerCrop()
                                    .dontAnimate().dontTransform())
                            .into(holder.imageView);
                } else if (attach.getType().equalsIgnoreCase("video")) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setImageResource(DrawableIds.image_place_holder);
                    holder.videoPlayIcon.setVisibility(View.VISIBLE);

                    String thumbImagePath = attach.getUrl();
                    if (thumbImagePath != null && !thumbImagePath.contains("http")) {
                        thumbImagePath = ServerSettings.url("https://media.example/afs/1.0.0") + thumbImagePath;
                    }
                    // The video URL is kept on the play icon's tag before the thumbnail download
                    // starts.
                    holder.videoPlayIcon.setTag(thumbImagePath);
                    new ImageUtils.ImageDownloader(holder.imageView, holder.progressBar)
                            .execute(thumbImagePath);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setImageResource(DrawableIds.image_place_holder);
                }
            }
        }

        // Tapping any cell, the counter included, opens the viewer at that cell's position with
        // the full list.
        holder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ImageFullScreenActivity.class);
                        i.putExtra("issueName", context.getString(StringIds.attachments));
                        // The list itself goes into the Intent; the cast throws ClassCastException
                        // if its runtime type is not Serializable.
                        i.putExtra("images", (Serializable) media);
                        i.putExtra("SELECTED_POSITION", position);
                        context.startActivity(i);

                    }
                }
        );
    }

    public Attachment getMedia(int position) {
        return media.get(position);
    }

    @Override
    public void onBindViewHolder(MediaGridViewHolder holder, final int position) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // Cells are square at width / 3.25, truncated; e.g. 1080 / 3.25 = 332.3 gives 332 px
        // cells, so three cells plus their 10 px margins take 1026 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (width / 3.25), (int) (width / 3.25));
        layoutParams.setMargins(0, 0, 10, 0);

        holder.mediaLayout.setLayoutParams(layoutParams);
        holder.closeButton.setTag(Integer.valueOf(position));
        bindMedia(position, holder);
        setupDeleteClick(position, holder);
    }

    @Override
    public MediaGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(LayoutIds.media_grid_item2, parent, false);
        return new MediaGridViewHolder(item);
    }

    @Override
    public int getItemCount() {
        // At most three cells, and the third turns into a counter when more attachments exist.
        return media.size() < 3 ? media.size() : 3;
    }

    /**
     * The position is used as the id, so ids shift when items before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
