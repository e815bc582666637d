/*
 * Shows a fixed list of seven rows on a tour screen, with every row built from one layout. The
 * position passed to the constructor chooses that layout through getItemViewType, and
 * onCreateViewHolder inflates it. For the complaints layout, onBindViewHolder pulls the first row
 * partly off to the left by a negative margin taken from the given width.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;

public class TourScreenTwoHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int width;
    /**
     * This is the screen choice, not a row index; getItemViewType and onBindViewHolder take
     * parameters with the same name, which hide it.
     */
    int position;

    public TourScreenTwoHomeAdapter(Context context, int width, int position) {
        this.width = width;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        // Seven rows, whatever the chosen layout.
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on the row: a screen value of 1 gives type 1, the complaints
        // row; 2 gives type 2, the events row; any other value gives 0.
        if (this.position == 1) {
            return 1;
        } else if (this.position == 2) {
            return 2;
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only complaints-row holders have their layout adjusted; events rows stay as inflated.
        if (holder instanceof ViewHolder) {
            LinearLayout.LayoutParams layoutParams;
            if (position == 0) {
                layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Row 0 takes the given width and a left margin of -(int)(width / 1.7); for width
                // 340 that is -200 px, so most of the row starts off screen.
                layoutParams.setMargins(-(int) (width / 1.7), 0, 0, 0);
            } else {
                // Every other row fills the parent's width.
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            ((ViewHolder) holder).swipeLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tour_screen_2_complaints_row_item, viewGroup, false);
            return new ViewHolder(v1);
        } else if (viewType == 2) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tourscreen_events_row_item, viewGroup, false);
            return new ViewHolder1(v1);
        }
        return null;
    }


    /**
     * Holder for the complaints row; it caches the container whose layout params onBindViewHolder
     * changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout swipeLayout;

        public ViewHolder(View view) {
            super(view);
            swipeLayout = (LinearLayout) view.findViewById(R.id.issues);
        }
    }

    /**
     * Holder for the events row; it keeps no child views, because nothing is bound into it.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        public ViewHolder1(View view) {
            super(view);
        }
    }

}
