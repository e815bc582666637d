/*
 * Supplies rows for a list of language names and marks the one matching the stored selection with
 * a tick tinted in the primary colour. getView inflates a fresh row on each call and reads the
 * selected language from the hosting LanguageSelectionActivity's preferences, so the Context must
 * be that activity.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.LanguageSelectionActivity;

import java.util.ArrayList;

public class SelectLanguageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> values;
    /**
     * Only keeps the holder from the most recent getView call; each row's views stay local to that
     * call.
     */
    private MyViewHolder viewHolder;

    public SelectLanguageAdapter(Context context, ArrayList<String> languages) {
        this.mContext = context;
        this.values = languages;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so rows are identified by position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // convertView is not reused, so every call inflates a new row and looks up its views
        // again.
        View itemView2 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyler_row_language_selection, viewGroup, false);
        viewHolder = new MyViewHolder();

        viewHolder.tvLanguageName = (TextView) itemView2.findViewById(R.id.lang_name);
        viewHolder.mainLayout = (LinearLayout) itemView2.findViewById(R.id.main_layout);
        viewHolder.selectionTickIV = (ImageView) itemView2.findViewById(R.id.selection_tick_ivid);

        // SRC_ATOP paints the primary colour over only the tick's opaque pixels, so the tick keeps
        // its shape.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        viewHolder.selectionTickIV.setColorFilter(colorFilter);

        // Read on every getView call, so a changed selection shows once the list redraws.
        String languageSelected = ((LanguageSelectionActivity) mContext).getAppPreferences().getSelectedLanguage(mContext);
        viewHolder.tvLanguageName.setText("" + values.get(i));
        // The match is case-insensitive. Rows that do not match use INVISIBLE rather than GONE, so
        // the tick keeps its space in the layout.
        if (values.get(i).equalsIgnoreCase(languageSelected))
            viewHolder.selectionTickIV.setVisibility(View.VISIBLE);
        else viewHolder.selectionTickIV.setVisibility(View.INVISIBLE);

        return itemView2;
    }

    public class MyViewHolder {
        public TextView tvLanguageName;
        private ImageView selectionTickIV;
        public LinearLayout mainLayout;
    }
}
