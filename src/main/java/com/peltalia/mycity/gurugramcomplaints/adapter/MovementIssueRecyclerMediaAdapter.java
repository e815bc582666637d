/*
 * Shows a grid of complaint media attachments in a RecyclerView, sizing each cell to about a
 * quarter of the screen width. Each cell is filled according to whether its MediaData item is
 * local or remote and what media type it has. Remote images are loaded through Glide, and other
 * cells use a bitmap or a fixed placeholder. Local cells get a close icon that opens a
 * confirmation dialog through DialogHelper. Confirming calls removeMedia on the hosting
 * CreateMomentPassGurugramComplaintActivity with the position and mType. Binding needs the context
 * to be an Activity.
 */
package com.peltalia.mycity.gurugramcomplaints.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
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

import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.activity.CreateMomentPassGurugramComplaintActivity;
import com.peltalia.mycity.gurugramcomplaints.customviews.ConfirmationListener;
import com.peltalia.mycity.gurugramcomplaints.customviews.DialogHelper;
import com.peltalia.mycity.gurugramcomplaints.sao.MediaData;

import java.util.List;

public class MovementIssueRecyclerMediaAdapter extends RecyclerView.Adapter<MovementIssueRecyclerMediaAdapter.ViewHolder> {
    /**
     * The list is held by reference, so changes made by the caller show up directly in
     * getItemCount and getItem, and the caller must notify the adapter after changing it.
     */
    private List<MediaData> mediaDataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed unchanged to removeMedia on delete; starts at 1 until setType replaces it.
     */
    private int mType = 1;

    public MovementIssueRecyclerMediaAdapter(Context context, List<MediaData> mediaDataList) {
        this.context = context;
        this.mediaDataList = mediaDataList;
        inflater = LayoutInflater.from(context);
    }

    public MediaData getItem(int i) {
        return mediaDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes when items before it are removed.
        return i;
    }
    @Override
    public int getItemCount() {
        return mediaDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cell size comes from the screen width: with 1080 pixels, 1080 / 4 - 10 = 260 square,
        // plus a 10 right margin, giving 270 per cell and four cells per row.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels / 4 - 10;
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, width);
        parms.setMargins(0, 0, 10, 0);
        holder.mediaLayout.setLayoutParams(parms);
        holder.cancleImage.setTag(position);
        // Content is set first, then a new delete listener replaces any listener left on the
        // recycled view.
        prepareCellType(position, holder);
        handleDeleteAttachment(position, holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater
                .inflate(R.layout.media_grid_item2, parent,
                false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private RelativeLayout mediaLayout;
        private ImageView mediaImage, cancleImage, videoPlayImg;

        public ViewHolder(View itemView) {
            super(itemView);
            cancleImage = (ImageView) itemView.findViewById(R.id.close_image);
            mediaImage = (ImageView) itemView.findViewById(R.id.image_attach);
            videoPlayImg = (ImageView) itemView.findViewById(R.id.videoplay);
            mediaLayout = (RelativeLayout) itemView.findViewById(R.id.media_layout);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.image_progress);
        }
    }

    /**
     * Local items show the close icon and use the bitmap held in MediaData. Remote items hide the
     * close and play icons and use Glide or placeholders. The progress bar is hidden on every
     * path.
     */
    private void prepareCellType(int position, ViewHolder holder) {
        MediaData mediaData = getItem(position);
        if (mediaData.isLocal()) {
            holder.cancleImage.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            // For local items, only the "VEDIO_TYPE" type shows its bitmap with the play overlay;
            // every other type hides the overlay.
            if (!mediaData.getMediaType().equalsIgnoreCase("VEDIO_TYPE")) {
                holder.videoPlayImg.setVisibility(View.GONE);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                holder.mediaImage.setImageBitmap(mediaData.getBitmap());
                holder.videoPlayImg.setVisibility(View.VISIBLE);
            }

            if (mediaData.getMediaType().equalsIgnoreCase("AUDIO_TYPE")) {
                holder.mediaImage.setImageResource(R.mipmap.attach_audio);
            }
            if (mediaData.getMediaType().equalsIgnoreCase("IMAGE_TYPE")) {
                holder.mediaImage.setImageBitmap(mediaData.getBitmap());
            }
        } else {
            holder.cancleImage.setVisibility(View.GONE);
            holder.videoPlayImg.setVisibility(View.GONE);
            if (mediaData.getMediaType().equalsIgnoreCase("AUDIO_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mediaImage.setImageResource(R.mipmap.audio_placeholder_gridview);
            } else if (mediaData.getMediaType().equalsIgnoreCase("IMAGE_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);
                // The placeholder shows while the URL loads and stays if the load fails.
                Glide.with(context)
                        .load(mediaData.getFileUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.complaints_placeholder_gridview)
                                .error(R.mipmap.complaints_placeholder_gridview)
                                .centerCrop()
                                .fitCenter().clone())
                        .into(holder.mediaImage);

            } else if (mediaData.getMediaType().equalsIgnoreCase("VEDIO_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mediaImage.setImageResource(R.mipmap.video_placeholder_gridview);
            } else {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mediaImage.setImageResource(R.mipmap.complaints_placeholder_gridview);
            }
        }

    }
    private void handleDeleteAttachment(final int position, ViewHolder holder) {
        // The position is fixed when the cell is bound, and that value is what the confirmation
        // reports.
        holder.cancleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.deleteDialogConfirm(context, context.getString(R.string.delete_attachment), context.getString(R.string.delete_attachment_msg), new ConfirmationListener(position){
                    @Override
                    public void onYes(int position) {
                        // The cast needs the host to be that activity; any failure is printed and
                        // the item stays in the list.
                        try {
                            ((CreateMomentPassGurugramComplaintActivity) context).removeMedia(position,mType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onYes(int position, String s) {
                        try {
                            ((CreateMomentPassGurugramComplaintActivity) context).removeMedia(position,mType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Set before deletes happen, because it is read only when removeMedia is called.
     */
    public void setType(int mType) {
        this.mType = mType;
    }
}
