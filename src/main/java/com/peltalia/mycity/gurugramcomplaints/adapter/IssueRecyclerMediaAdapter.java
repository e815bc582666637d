/*
 * Shows a complaint's attachments as a row of square cells, each with a thumbnail, a play overlay
 * for videos and a close icon for deleting. For each cell, onBindViewHolder sets the size from the
 * screen width. prepareCellType then picks the image and which controls are visible, based on
 * whether the item is local and on its media type. handleDeleteAttachment then makes the close
 * icon open a confirmation dialog whose answer calls removeMedia on the hosting screen. The
 * context must be an Activity for binding, and must be a CreateGurugramComplaintActivity for
 * deletion to do anything.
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
import com.peltalia.mycity.gurugramcomplaints.activity.CreateGurugramComplaintActivity;
import com.peltalia.mycity.gurugramcomplaints.customviews.ConfirmationListener;
import com.peltalia.mycity.gurugramcomplaints.customviews.DialogHelper;
import com.peltalia.mycity.gurugramcomplaints.sao.MediaData;

import java.util.List;

public class IssueRecyclerMediaAdapter extends RecyclerView.Adapter<IssueRecyclerMediaAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the owner's additions and removals show up here only after
     * the owner notifies the adapter.
     */
    private List<MediaData> mediaDataList;
    private LayoutInflater inflater;
    private Context context;

    public IssueRecyclerMediaAdapter(Context context, List<MediaData> events) {
        this.context = context;
        this.mediaDataList = events;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when an earlier item is removed.
        return position;
    }

    public MediaData getItem(int position) {
        return mediaDataList.get(position);
    }

    /**
     * The position is captured at bind time and handed to the listener, so the dialog removes
     * whichever item sat at that index when the cell was last bound.
     */
    private void handleDeleteAttachment(final int position,
                                        final ViewHolder holder) {
        holder.cancleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both onYes overloads do the same removal, so it works whichever one DialogHelper
                // invokes.
                ConfirmationListener confirmationListener = new ConfirmationListener(position){
                    @Override
                    public void onYes(int position) {
                        // If the context is not a CreateGurugramComplaintActivity, the cast
                        // throws; the exception is printed and nothing is removed.
                        try {
                            ((CreateGurugramComplaintActivity) context)
                                    .removeMedia(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onYes(int position, String category) {
                        try {
                            ((CreateGurugramComplaintActivity) context)
                                    .removeMedia(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Nothing is removed here; removal happens only through the listener's onYes once
                // the user confirms.
                DialogHelper.deleteDialogConfirm(context,
                        context.getString(R.string.delete_attachment),
                        context.getString(R.string.delete_attachment_msg),
                        confirmationListener);


            }
        });

    }

    /**
     * Local items get a close icon and no progress bar; remote items get no close icon. The
     * thumbnail comes from a stored bitmap, a fixed icon or a Glide load, depending on the type.
     */
    private void prepareCellType(int position, ViewHolder holder) {

        MediaData mData = getItem(position);

        // Local items are the only ones whose close icon is shown, so only they can be deleted
        // from this grid.
        if (mData.isLocal()) {

            holder.mProgressBar.setVisibility(View.GONE);
            holder.cancleImage.setVisibility(View.VISIBLE);

            // Type names are compared ignoring case, so "vedio_type" also counts as video; a local
            // video shows its stored bitmap with the play overlay on top.
            if (!mData.getMediaType().equalsIgnoreCase("VEDIO_TYPE")) {
                holder.videoPlayImg.setVisibility(View.GONE);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                holder.mediaImage.setImageBitmap(mData.getBitmap());
                holder.videoPlayImg.setVisibility(View.VISIBLE);
            }

            // Local audio gets a fixed icon instead of a bitmap, and local images show their
            // stored bitmap.
            if (mData.getMediaType().equalsIgnoreCase("AUDIO_TYPE"))
                holder.mediaImage.setImageResource(R.mipmap.attach_audio);
            if (mData.getMediaType().equalsIgnoreCase("IMAGE_TYPE"))
                holder.mediaImage.setImageBitmap(mData.getBitmap());

        } else {
            // Remote items hide both the close icon and the play overlay, whatever their type.
            holder.cancleImage.setVisibility(View.GONE);
            holder.videoPlayImg.setVisibility(View.GONE);
            if (mData.getMediaType().equalsIgnoreCase("AUDIO_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mediaImage.setImageResource(R.mipmap.audio_placeholder_gridview);
            } else if (mData.getMediaType().equalsIgnoreCase("IMAGE_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);

                // The placeholder is shown while loading and stays as the error image if the URL
                // fails to load.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.complaints_placeholder_gridview)
                        .error(R.mipmap.complaints_placeholder_gridview)
                        .centerCrop()
                        .fitCenter();

                // Loading through Glide with the view as target means a recycled cell's older
                // request is replaced by this one.
                Glide.with(context).load(mData.getFileUrl())
                        .apply(requestOptions.clone())
                        .into(holder.mediaImage);

            } else if (mData.getMediaType().equalsIgnoreCase("VEDIO_TYPE")) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mediaImage.setImageResource(R.mipmap.video_placeholder_gridview);
            } else {
                // Any unrecognised media type falls back to the generic complaint placeholder.
                holder.mProgressBar.setVisibility(View.GONE);
              holder.mediaImage.setImageResource(R.mipmap.complaints_placeholder_gridview);
            }
        }


    }

    @Override
    public int getItemCount() {
        return mediaDataList.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reading the display metrics casts the context to Activity, so a non-Activity context
        // throws here on every bind.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int _displayscreenWidth = displaymetrics.widthPixels;
        // Each cell is a quarter of the screen width minus 10 px. For example, 1080 px gives
        // 1080/4 − 10 = 260 px square; with the 10 px right margin below, each cell takes 270 px
        // and four fit across exactly.
        _displayscreenWidth = (_displayscreenWidth / 4) - 10;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                _displayscreenWidth,
                _displayscreenWidth);
        int rightleftMargin = 10;
        params.setMargins(0,0
                ,rightleftMargin,0);
        holder.mediaLayout.setLayoutParams(params);
        // The close icon's tag records the bound position alongside the listener set in
        // handleDeleteAttachment.
        holder.cancleImage.setTag(position);

        prepareCellType(position, holder);

        handleDeleteAttachment(position, holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.media_grid_item2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cancleImage, mediaImage,videoPlayImg;
        private RelativeLayout mediaLayout;
        private ProgressBar mProgressBar;


        public ViewHolder(View view) {
            super(view);
            cancleImage = (ImageView) view.findViewById(R.id.close_image);
            mediaImage = (ImageView) view.findViewById(R.id.image_attach);
            videoPlayImg = (ImageView) view.findViewById(R.id.videoplay);
            mediaLayout = view.findViewById(R.id.media_layout);
            mProgressBar = (ProgressBar) view.findViewById(R.id.image_progress);

        }
    }

}
