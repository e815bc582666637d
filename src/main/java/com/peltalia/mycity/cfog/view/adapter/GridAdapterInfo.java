/*
 * Feeds a grid of title–value pairs, one cell per InfoItem, and colours the value by range when
 * the title matches the temperature, pH, DO or ammonia string. getView reuses cells through a
 * ViewHolder kept in the view's tag and restores the value's original colour on every bind. It
 * then pulls the number out of the value text and picks yellow, green or red. The list is copied
 * at construction, so later changes to the caller's list are not shown, and the context must be an
 * Activity because getView casts it.
 */
package com.peltalia.mycity.cfog.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.InfoItem;
import com.peltalia.mycity.cfog.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GridAdapterInfo  extends BaseAdapter {

    private Context mcon;
    private List<InfoItem> dataArray = new ArrayList<InfoItem>();
    private LayoutInflater mInflater;
    public GridAdapterInfo(Context con, List<InfoItem> dataArray)
    {

        mcon=con;
        this.dataArray.addAll(dataArray);
        mInflater=LayoutInflater.from(con);


    }

    class ViewHolder {

        TextView name,content;
        /**
         * Text colours taken from the freshly inflated value view, kept so a recycled cell can be
         * reset before any range colour is applied.
         */
        ColorStateList contentColors;

    }
    @Override
    public int getCount() {

        return dataArray.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null)   {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.graphselectedgriditem, null);

            holder.name=(TextView)convertView.findViewById(R.id.text1);
            holder.content=(TextView)convertView.findViewById(R.id.text2);
            holder.contentColors=holder.content.getTextColors();

            convertView.setTag(holder);
        }

        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();

        }
        // A title equal to "temperature" in any case gets the temp_camelcase string as its heading
        // instead of its own text.
        if(dataArray.get(position).getTitleText().equalsIgnoreCase("temperature"))
        {
            holder.name.setText(mcon.getString(R.string.temp_camelcase) + " :" );
        }else {
            holder.name.setText(dataArray.get(position).getTitleText() + " :");
        }


         holder.content.setText(dataArray.get(position).getContentText());
         // Resets the colour first; without this, a recycled cell that was red for one reading
         // would stay red for a row with no range check or with unparsable text.
         holder.content.setTextColor(holder.contentColors);


        if (dataArray.get(position).getTitleText().equalsIgnoreCase(mcon.getString(R.string.temperature))){
            String Content=dataArray.get(position).getContentText();

            // Non-numeric content throws during parsing and is caught. No colour is set then, so the
            // view keeps its default colour.
            try{
                // Keeps only digits, dots and minus signs before parsing, e.g. "28.5 ℃" becomes
                // 28.5, while text with no digits leaves an empty string and parseDouble throws.
                // Only values strictly between 18 and 32 are yellow, so 18 itself is red.
                double content=Double.parseDouble(Content.replaceAll("[^0-9.\\-]", ""));
                //celsius
                if(18<content&&content<32)
                {
                    holder.content.setTextColor(Color.YELLOW);
                }else
                {
                    holder.content.setTextColor(Color.RED);
                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        //PH
        else if(dataArray.get(position).getTitleText().equalsIgnoreCase(mcon.getString(R.string.ph)))
        {


            String Content=dataArray.get(position).getContentText();

            try{
                double content=Double.parseDouble(Content.replaceAll("[^0-9.\\-]", ""));
                // pH bands: above 0 and below 7 is yellow, 7 up to below 10 is green, and 0,
                // negatives and 10 or more are red, e.g. 7.0 is green.
                if(0<content&&content<7)
                {
                    holder.content.setTextColor(Color.YELLOW);
                }
                else if(7<=content&&content<10)
                {
                    holder.content.setTextColor(Color.GREEN);
                }
                else {
                    holder.content.setTextColor(Color.RED);

                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        //DO
        else if(dataArray.get(position).getTitleText().equalsIgnoreCase(mcon.getString(R.string.dokey)))
        {

            String Content=dataArray.get(position).getContentText();

            try{
                double content=Double.parseDouble(Content.replaceAll("[^0-9.\\-]", ""));
                // DO bands: above 0 and below 3 is red, 3 up to below 5 is yellow, 5 up to below
                // 10 is green, and 0 or less or 10 or more is also red.
                if(0<content&&content<3)
                {
                    holder.content.setTextColor(Color.RED);
                }else if(3<=content&&content<5)
                {
                    holder.content.setTextColor(Color.YELLOW);
                }
                else if(5<=content&&content<10)
                {
                    holder.content.setTextColor(Color.GREEN);
                }
                else {
                    holder.content.setTextColor(Color.RED);

                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        //Ammonia
        else if(dataArray.get(position).getTitleText().equalsIgnoreCase(mcon.getString(R.string.ammonia)))
        {

            String Content=dataArray.get(position).getContentText();

            try{
                double content=Double.parseDouble(Content.replaceAll("[^0-9.\\-]", ""));
                // Ammonia is green only strictly between 0 and 0.02; 0 and 0.02 themselves are
                // red.
                if(0<content&&content<0.02)
                {
                    holder.content.setTextColor(Color.GREEN);
                }
                else {
                    holder.content.setTextColor(Color.RED);

                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        DisplayMetrics metrics=new DisplayMetrics();
        ((Activity) mcon).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Utils.overrideFonts((Activity) mcon,convertView);



        return convertView;
    }








}
