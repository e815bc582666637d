/*
 * Caches the title, subtitle, time and image views of one list row, so callers set them through
 * the getters instead of repeated lookups.
 */
package com.peltalia.mycity.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltalia.mycity.R;

/**
 * Views of one row with a title, a subtitle, a time and an image (layout news_row_item).
 */
public class TouristPlaceViewHolder {
    private final TextView titleTxt, subTitleTxt, timeTxt;
    private final ImageView img;

    /**
     * A null field here means the given view has no child with that id.
     */
    public TouristPlaceViewHolder(View view) {
        titleTxt = view.findViewById(R.id.title_txt);
        subTitleTxt = view.findViewById(R.id.sub_title_txt);
        timeTxt = view.findViewById(R.id.time_txt);
        img = view.findViewById(R.id.img);
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    public TextView getSubTitleTxt() {
        return subTitleTxt;
    }

    public TextView getTimeTxt() {
        return timeTxt;
    }

    public ImageView getImg() {
        return img;
    }
}
