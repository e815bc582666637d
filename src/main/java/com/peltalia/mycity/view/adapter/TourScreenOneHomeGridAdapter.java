/*
 * Fills a grid with eight fixed tiles, each a label and a tinted icon, with no backing data list.
 * getView inflates a cell once, caches its child views in a ViewHolder stored as the view's tag,
 * and reuses them when the grid passes back a recycled view. On every call it resizes the cell
 * from the device width, which it reads by casting the context to BaseActivity. It then chooses
 * the label and icon from the position alone.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;

/**
 * Custom adapter class to populate to grid view
 * <p>
 */

public class TourScreenOneHomeGridAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Must be a BaseActivity, because getView casts it to read the device width; any other Context
     * makes getView throw ClassCastException.
     */
    private final Context mContext;

    public TourScreenOneHomeGridAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);

    }

    public int getCount() {
        // A fixed count of eight matches positions 0 to 7 in getView, where 7 takes the final else
        // branch.
        return 8;
    }

    public Object getItem(int position) {
        // No item objects exist, so lookups by position always get null.
        return null;
    }

    public long getItemId(int position) {
        // Every tile reports the same id, 0.
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null view means the grid has nothing to recycle, so a cell is inflated and its views
        // are looked up once; otherwise the cached holder is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.tour_grid_item_dashboard_option, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.texts);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.images);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.main_layout);
            viewHolder.farmType = (ImageView) view.findViewById(R.id.farm_type);
            viewHolder.llGridItem = (ViewGroup) view.findViewById(R.id.ll_grid_item);
            viewHolder.image_layout = (RelativeLayout) view.findViewById(R.id.image_layout);
            // Storing the holder as the tag lets the else branch skip the findViewById calls on
            // recycled cells.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The single-argument setTextSize uses scaled pixels, so the label is 8sp.
        viewHolder.textView.setTextSize(8);
        viewHolder.imageView.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        // The icon box is a square of device width × 0.4 / 3; on a 1080 px wide device that is
        // (int) 144.0 = 144 px per side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (((BaseActivity) mContext).getDeviceWidth() * 0.4 / 3), (int) (((BaseActivity) mContext).getDeviceWidth() * 0.4 / 3));
        viewHolder.image_layout.setLayoutParams(layoutParams);
        viewHolder.image_layout.setGravity(Gravity.CENTER);
        viewHolder.image_layout.setElevation(10);
        // The whole cell is device width × 0.6 / 3 wide and × 0.75 / 3 tall; for 1080 px that
        // gives 216 × 270 px.
        viewHolder.llGridItem.setLayoutParams(new LinearLayout.LayoutParams((int) (((BaseActivity) mContext).getDeviceWidth() * 0.6 / 3), (int) (((BaseActivity) mContext).getDeviceWidth() * 0.75 / 3)));

        // Size and tint are reapplied on every call, so a recycled cell never keeps another tile's
        // settings; only the label and icon vary by position.
        if (position == 0) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_city_contacts));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.citycontacts_white));
        } else if (position == 1) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_city_info));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.cityinfo_white));
        } else if (position == 2) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_city_complaints));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.complaints_white));
        } else if (position == 3) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_events));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.events_white));
        } else if (position == 4) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_govt_services));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.govtservices_white));
        } else if (position == 5) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_news));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.news_white));
        } else if (position == 6) {
            viewHolder.textView.setText(mContext.getString(R.string.module_name_payments));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.payments_white));
        } else {
            // Position 7, or any higher value, shows the tourist-places tile.
            viewHolder.textView.setText(mContext.getString(R.string.module_name_tourist_places));
            viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.touristplaces_white));
        }
        return view;

    }

    /**
     * Holds the child views found when a cell is first inflated, so later binds read them from
     * fields.
     */
    static class ViewHolder {
        TextView textView;
        ImageView imageView;
        LinearLayout layout;
        ImageView farmType;
        ViewGroup llGridItem;
        RelativeLayout image_layout;
    }
}
