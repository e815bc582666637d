/*
 * Builds ArrayAdapters for spinners listing areas, categories and sub-categories. Each factory
 * method wraps the given list in an adapter whose closed view and dropdown rows both use the same
 * row layout. The row shows the item's name rather than its toString result. Position 0 is drawn
 * grey and every other row black, so the first entry reads like a hint. Every row reports itself
 * enabled, so the first entry can be selected like any other.
 */
package com.peltalia.mycity.gurugramcomplaints.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetAreaResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetSubCategoryResponse;

import java.util.List;

public class IssuesSpinnerAdapter {

    /**
     * The same list is passed to the superclass and captured for the labels, so the row count and
     * the names always come from one source.
     */
    public static ArrayAdapter<GetAreaResponse> getIssueAreaAdapter(Context context, final List<GetAreaResponse> AreaList) {

        return new ArrayAdapter<GetAreaResponse>(context, R.layout.simple_spinner_item_layout, R.id.category_text, AreaList) {
            @NonNull
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The superclass inflates or reuses convertView and fills category_text; the text
                // is then overwritten with the area name.
                View view = super.getDropDownView(position, convertView, parent);
                TextView areaTextView = view.findViewById(R.id.category_text);
                // Colour is set on every bind because rows are recycled; otherwise a reused first
                // row could leave grey text on a later item.
                areaTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                areaTextView.setText(AreaList.get(position).getAreaName());
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The closed spinner reuses getDropDownView, so the selected item looks the same
                // as its row in the open list, grey included when index 0 is chosen.
                View view = super.getDropDownView(position, convertView, parent);
                TextView areaTextView = view.findViewById(R.id.category_text);
                areaTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                areaTextView.setText(AreaList.get(position).getAreaName());
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Returning true for every position keeps the grey first row selectable; this
                // method does not block picking it.
                return true;
            }
        };

    }

    /**
     * Category version of the area adapter: same layout, same grey-first colouring, labels from
     * getCategoryName.
     */
    public static ArrayAdapter<GetCategoryResponse> getIssueCategoryAdapter(Context context, final List<GetCategoryResponse> categoryList) {

        return new ArrayAdapter<GetCategoryResponse>(context, R.layout.simple_spinner_item_layout, R.id.category_text, categoryList) {
            @NonNull
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView categoryTextView = view.findViewById(R.id.category_text);
                // Index 0 is grey and all other indices black, set on each bind so recycled rows
                // do not keep an earlier colour.
                categoryTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                categoryTextView.setText(categoryList.get(position).getCategoryName());
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The closed view comes from the dropdown path, so the selected category shows
                // with the same layout and colour as in the list.
                View view = super.getDropDownView(position, convertView, parent);
                TextView categoryTextView = view.findViewById(R.id.category_text);
                categoryTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                categoryTextView.setText(categoryList.get(position).getCategoryName());
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every category row, the first one included, can be selected.
                return true;
            }
        };

    }

    /**
     * Sub-category version: the captured list supplies both the count and the getSubCategoryName
     * labels.
     */
    public static ArrayAdapter<GetSubCategoryResponse> getIssueSubCategoryAdapter(Context context, final List<GetSubCategoryResponse> subCategoryList) {

        return new ArrayAdapter<GetSubCategoryResponse>(context, R.layout.simple_spinner_item_layout, R.id.category_text, subCategoryList) {
            @NonNull
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView subCategoryTextView = view.findViewById(R.id.category_text);
                // Position 0 stays grey as the hint row, and the colour is reset each time a view
                // is reused.
                subCategoryTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                subCategoryTextView.setText(subCategoryList.get(position).getSubCategoryName());
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The closed view is built the same way as a dropdown row, so both show the
                // sub-category name.
                View view = super.getDropDownView(position, convertView, parent);
                TextView subCategoryTextView = view.findViewById(R.id.category_text);
                subCategoryTextView.setTextColor((position == 0) ? Color.GRAY : Color.BLACK);
                subCategoryTextView.setText(subCategoryList.get(position).getSubCategoryName());
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // No sub-category row is disabled, so selecting index 0 is possible here.
                return true;
            }
        };

    }


}
