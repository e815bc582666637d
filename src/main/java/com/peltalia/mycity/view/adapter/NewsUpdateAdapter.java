/*
 * Binds news Items to TouristPlaceViewHolder rows through AbstractBaseAdapter. Each row shows the
 * title, an HTML description with images removed, a relative publish time and a picture. hasData
 * decides whether an item matches a filter string by its title. getDateInMillis turns the
 * publication date text into a label such as "5 minutes ago", measured against the current clock.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.news.Items;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsUpdateAdapter extends AbstractBaseAdapter<Items, TouristPlaceViewHolder> {
    private final Context context;

    public NewsUpdateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns a relative span such as "5 minutes ago", at minute
     * resolution. Any other format throws ParseException.
     */
    public static CharSequence getDateInMillis(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = format.parse(date);
        long timeInMilliseconds = mDate.getTime();
        return DateUtils.getRelativeTimeSpanString(timeInMilliseconds,
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }


    @Override
    protected boolean hasData(Items item, String filterString) {
        // Case-insensitive substring match on the title: the filter "city" matches "City Council
        // Meets".
        return item.getTitle().toLowerCase().contains(filterString.toLowerCase());

    }

    @Override
    public void bindView(final int position, final TouristPlaceViewHolder holder, final Items item) {
        String dateSR = item.getPubDate();
        CharSequence dateDS;
        // A date that does not fit the expected pattern leaves the time label empty instead of
        // failing the whole bind.
        try {
            dateDS = NewsUpdateAdapter.getDateInMillis(dateSR);
        } catch (ParseException e) {
            e.printStackTrace();
            dateDS = null;
        }
        holder.getTitleTxt().setText(item.getTitle());
        // Image tags are removed before the HTML is rendered, so the description keeps its text
        // and formatting but embeds no pictures.
        String subTitle = item.getDescription().replaceAll("<img.+?>", "");
        holder.getSubTitleTxt().setText(Html.fromHtml(subTitle));
        holder.getTimeTxt().setText(dateDS);
        // Picture source order: a non-empty thumbnail first, then the enclosure link, and
        // otherwise the image view is hidden. Glide shows the placeholder while loading and on
        // error, and centre-crops without animation.
        if (item.getThumbnail() != null && item.getThumbnail().length() > 0) {
            try {
                holder.getImg().setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getThumbnail())
                        .apply(new RequestOptions().error(R.mipmap.news_place_holder).placeholder(R.mipmap.news_place_holder).centerCrop().dontAnimate().dontTransform())
                        .into(holder.getImg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getEnclosure() != null && item.getEnclosure().getLink() != null) {
            try {
                holder.getImg().setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getEnclosure().getLink())
                        .apply(new RequestOptions().error(R.mipmap.news_place_holder).placeholder(R.mipmap.news_place_holder).centerCrop().dontAnimate().dontTransform())
                        .into(holder.getImg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else holder.getImg().setVisibility(View.GONE);
    }

    /**
     * Converts HTML to plain text, passing the legacy mode flag on API 24 and later and using the
     * single-argument call on older versions.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_row_item;
    }

    @Override
    public TouristPlaceViewHolder getViewHolder(View view) {
        return new TouristPlaceViewHolder(view);
    }
}
