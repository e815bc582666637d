/*
 * Shows up to three attachment thumbnails for one execution log entry and opens a full-screen
 * viewer on tap. The constructor reads the screen width once into w, which onBindViewHolder uses
 * to size each cell and its progress bar. bindThumbnail chooses the picture by attachment type
 * and, when there are more than three attachments, turns the third cell into a "+n" counter.
 * Tapping any cell converts the whole list into task attachments and passes them, with the tapped
 * position, to ImageFullScreenActivity.
 */
package app.pridavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.model.executionlog.Attachment;

import com.peltalia.grievances.activities.ImageFullScreenActivity;
import com.peltalia.mycity.groupchat.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import com.peltalia.mycity.utils.ServerSettings;

public class MediaThumbnailAdapter extends RecyclerView.Adapter<MediaThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * Held by reference; each tap rebuilds the viewer list from it, so the viewer always gets the
     * whole list, not only the three cells shown.
     */
    private List<Attachment> media;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Screen width in pixels, read once in the constructor, so cells keep their size even if the
     * width changes later.
     */
    int w;

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView closeButton;
        private ImageView imageView;
        private ImageView videoPlayIcon;

        private TextView countText;
        private RelativeLayout mediaLayout;

        public ThumbnailViewHolder(View item) {
            super(item);
            closeButton = item.findViewById(ViewIds.close_image);
            imageView = (ImageView) item.findViewById(ViewIds.image_attach);
            videoPlayIcon = (ImageView) item.findViewById(ViewIds.videoplay);
            mediaLayout = item.findViewById(ViewIds.media_layout);
            progressBar = (ProgressBar) item.findViewById(ViewIds.image_progress);
            countText = (TextView) item.findViewById(ViewIds.attachments_count);
        }


    }

    /**
     * The context must be an Activity, because the cast used to read window metrics throws
     * otherwise.
     */
    public MediaThumbnailAdapter(Context context, List<Attachment> media) {
        this.context = context;
        this.media = media;
        inflater = LayoutInflater.from(context);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        w = displaymetrics.widthPixels;
    }

    /**
     * Close buttons are always hidden by bindThumbnail, and this listener does nothing when
     * clicked.
     */
    private void bindClickListener(final int position, MediaThumbnailAdapter.ThumbnailViewHolder holder) {
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void bindThumbnail(final int position, MediaThumbnailAdapter.ThumbnailViewHolder holder) {
        Attachment attach = getThumbnail(position);

        holder.closeButton.setVisibility(View.GONE);
        holder.videoPlayIcon.setVisibility(View.GONE);

        // Cell 2 becomes a counter only when there are more than three attachments; e.g. with 5
        // attachments cells 0 and 1 show media and cell 2 shows "+3" (5 - 2), while with exactly 3
        // the third item is shown normally; getItemCount caps the row, so no position above 2 is
        // bound.
        if (position >= 2 && !(position == 2 && media.size() == 3)) {
            holder.imageView.setImageDrawable(context.getDrawable(DrawableIds.task_history_image));
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("+" + (media.size() - 2));
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // The counter is hidden explicitly because a recycled holder may have been a counter
            // cell.
            holder.countText.setVisibility(View.GONE);
            if (attach.getType().equalsIgnoreCase("audio")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setImageResource(DrawableIds.audio);
            } else {
                if (attach.getType().equalsIgnoreCase("image")) {
                    String imagePath = attach.getUrl();
                    if (imagePath != null && !imagePath.contains("http")) {
                        imagePath = ServerSettings.url("https://media.example/afs/1.0.0") + imagePath;
                    }

                    // Image loading is handed to ImageUtils.updateImage together with the progress
                    // bar; unlike the other branches, this one does not hide the bar itself.
                    new ImageUtils().updateImage(context, imagePath, "images", holder.imageView, holder.progressBar);

                } else if (attach.getType().equalsIgnoreCase("video")) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setImageResource(DrawableIds.image_place_holder);

                    // A placeholder is shown first, and ImageDownloader then fetches the thumbnail
                    // from the same URL rule used for images; the play icon carries the URL as its
                    // tag.
                    String thumbImagePath = attach.getUrl();
                    if (thumbImagePath != null && !thumbImagePath.contains("http")) {
                        thumbImagePath = ServerSettings.url("https://media.example/afs/1.0.0") + thumbImagePath;
                    }
                    new ImageUtils.ImageDownloader(holder.imageView, holder.progressBar)
                            .execute(thumbImagePath);

                    holder.videoPlayIcon.setVisibility(View.VISIBLE);
                    holder.videoPlayIcon.setTag(thumbImagePath);
                } else {
                    // Unknown types only hide the progress bar and keep whatever picture the
                    // recycled holder last showed.
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        // Set on every cell, the counter included, and captures the bound position as the viewer's
        // starting index.
        holder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // the full screen viewer expects task attachments
                        ArrayList<app.model.task.Attachment> newList = new ArrayList<>();
                        // Only type and url are copied into each task attachment, since the viewer
                        // takes that attachment class.
                        for (int i = 0; i < media.size(); i++) {
                            app.model.task.Attachment item = new app.model.task.Attachment();
                            item.setType(media.get(i).getType());
                            item.setUrl(media.get(i).getUrl());
                            newList.add(item);
                        }

                        Intent i = new Intent(context, ImageFullScreenActivity.class);
                        // With REORDER_TO_FRONT an existing viewer instance in the task is brought
                        // forward instead of a second one being started.
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("issueName", context.getString(StringIds.task_history));
                        i.putExtra("images", newList);
                        i.putExtra("SELECTED_POSITION", position);
                        i.putExtra("show_other", true);
                        context.startActivity(i);
                    }

                }
        );
    }


    public Attachment getThumbnail(int position) {
        return media.get(position);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        // Cells are square at a sixth of the width minus 10 px with a 10 px right margin, and the
        // progress bar is a seventh minus 10; e.g. w = 1080 gives 170 px cells and a 144 px bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w / 6 - 10, w / 6 - 10);
        layoutParams.setMargins(0, 0, 10, 0);
        FrameLayout.LayoutParams layoutParamsBar = new FrameLayout.LayoutParams(w / 7 - 10, w / 7 - 10);

        holder.mediaLayout.setLayoutParams(layoutParams);
        holder.progressBar.setLayoutParams(layoutParamsBar);
        holder.closeButton.setTag(Integer.valueOf(position));
        bindThumbnail(position, holder);
        bindClickListener(position, holder);
    }

    @Override
    public MediaThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        View item = inflater.inflate(LayoutIds.media_grid_item, parent, false);
        return new MediaThumbnailAdapter.ThumbnailViewHolder(item);
    }

    @Override
    public int getItemCount() {
        // Caps the row at three cells, the third of which may stand for all remaining attachments.
        return media.size() < 3 ? media.size() : 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
