/*
 * Shows a list of string values taken from a JSON array passed in the launching intent, lets the
 * user narrow it by typing, and returns the tapped value to the caller. onCreate reads the intent
 * extras first, then initUI wires the views and the search listener, then setData fills
 * originalList and attaches the adapter; setData needs recyclerView, so it must run after initUI.
 * originalList holds every accepted entry and stays fixed, while itemsList is the visible subset
 * that the adapter reads and that each text change rebuilds. Tapping a row puts the value and the
 * three key extras in a RESULT_OK intent and finishes the activity.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity for selecting a value from a searchable drop-down list
 *
 */
public class DropDownSelectionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EditText searchItemsET;
    private MyAdapter mAdapter;
    /**
     * Raw JSON array text from the DATA extra; setData reads the value and parentKey strings of
     * each element.
     */
    private String data;
    /**
     * Parent value from CURRENT_VALUE; when it is non-empty only entries whose parentKey matches
     * it ignoring case are listed, otherwise only entries without a parentKey.
     */
    private String currentValue;
    /**
     * Visible rows backing the adapter; it is cleared and refilled in place so the adapter keeps
     * reading the same list object.
     */
    private List<String> itemsList = new ArrayList<>();
    /**
     * Every value accepted by setData; filtering reads from it and never changes it.
     */
    private List<String> originalList = new ArrayList<>();
    private LinearLayout searchLayout;
    /**
     * Value from the SELECTED_TEX extra; the row equal to it, ignoring case, gets a tick drawable.
     */
    private String selectedKey;
    private String dropdownKey;
    private String dropdownItemKey;
    private String dropdownPivotKey;
    private TextView title;
    private ImageView clearSearch;
    private TextView no_search_results_found;
    /**
     * Trimmed, lowercased search text; empty means no filter.
     */
    private String searchKey = "";
    private String selectedText;
    private int itemPosition;

    /**
     * Rebuilds itemsList from originalList, keeping items whose lowercase form contains searchKey,
     * which is already lowercase, so matching ignores case. Example: with originalList [North,
     * South, East] and searchKey "th", itemsList becomes [North, South].
     */
    private void filter() {
        itemsList.clear();
        for (String item : originalList) {
            if (item.toLowerCase().contains(searchKey))
                itemsList.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        recyclerView = findViewById(R.id.recyclerViewID);
        searchItemsET = findViewById(R.id.searchItemsETID);
        searchLayout = findViewById(R.id.search_layout);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        title = findViewById(R.id.title);
        clearSearch = findViewById(R.id.clear_search);
        no_search_results_found = findViewById(R.id.no_search_results_found);
        // Needs the DROPDOWN_PIVOT_KEY extra, which onCreate reads before calling initUI.
        title.setText(dropdownPivotKey.toUpperCase());
        searchItemsET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Unused method of text watcher
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKey = charSequence.toString().trim().toLowerCase();
                // The empty-state view shows a no-results icon and message while a search is
                // active, and a "No X available" message when there is no search text; the clear
                // button shows only while there is search text.
                if(searchKey!=null && searchKey.length()>0){
                    no_search_results_found.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.no_search_result_found), null, null);
                    no_search_results_found.setText(getString(R.string.no_search_results_found));
                    clearSearch.setVisibility(View.VISIBLE);
                }else {
                    no_search_results_found.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.no_data_found), null, null);
                    no_search_results_found.setText("No "+dropdownPivotKey.toUpperCase()+" available");
                    clearSearch.setVisibility(View.GONE);
                }

                // An empty key restores the full list directly instead of filtering; both give the
                // same rows, since every string contains the empty string.
                if (searchKey.isEmpty()) {
                    itemsList.clear();
                    itemsList.addAll(originalList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    filter();
                }
                // The empty-state view appears whenever the visible list is empty, whether no item
                // matched or there was no data to begin with.
                if (itemsList.isEmpty()) {

                    no_search_results_found.setVisibility(View.VISIBLE);

                } else {
                    no_search_results_found.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Unused method of text watcher
            }
        });

        // Callers that pass the from_details extra get the list without a search box.
        if (getIntent() != null && getIntent().hasExtra("from_details")) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty key, which restores the full
                // list and hides this button.
                searchItemsET.setText("");
            }
        });
    }

    /**
     * Parses data, keeps entries by parentKey, then copies them into itemsList and attaches a new
     * adapter. Example: with currentValue "A", the entries {value:x, parentKey:a} and {value:y}
     * give [x]; with no currentValue they give [y], because optString returns an empty string for
     * a missing key.
     */
    private void setData() {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!TextUtils.isEmpty(currentValue)) {
                    if (jsonArray.getJSONObject(i).optString("parentKey").equalsIgnoreCase(currentValue))
                        originalList.add(jsonArray.getJSONObject(i).optString("value"));
                } else {
                    if (TextUtils.isEmpty(jsonArray.getJSONObject(i).optString("parentKey")))
                        originalList.add(jsonArray.getJSONObject(i).optString("value"));
                }
            }
            itemsList.clear();
            itemsList.addAll(originalList);
            mAdapter = new MyAdapter();
            recyclerView.setAdapter(mAdapter);
        } catch (JSONException e) {
            // On malformed JSON an empty adapter is attached, so the list stays blank.
            e.printStackTrace();
            originalList.clear();
            mAdapter = new MyAdapter();
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_down_selection);
        // All six extras are read before initUI and setData, which depend on them.
        data = getIntent().getStringExtra("DATA");
        currentValue = getIntent().getStringExtra("CURRENT_VALUE");
        selectedKey = getIntent().getStringExtra("SELECTED_TEX");
        dropdownKey = getIntent().getStringExtra("DROPDOWN_KEY");
        dropdownItemKey = getIntent().getStringExtra("DROPDOWN_ITEM_KEY");
        dropdownPivotKey = getIntent().getStringExtra("DROPDOWN_PIVOT_KEY");
        setToolBar(true, BuildConfig.SHOW_GROUP, BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, "selectdropdown");
        initUI();
        setData();

    }
    /**
     * Reads itemsList from the enclosing activity, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            holder.titleTV.setText(itemsList.get(position));
            // The drawable is set in both branches because a recycled holder would otherwise keep
            // the previous row's tick.
            if (selectedKey != null && selectedKey.length() > 0 && selectedKey.equalsIgnoreCase(itemsList.get(position))) {
                holder.titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.selcted_language_tick), null);
            } else {
                holder.titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The listener captures the bound position and reads the value from itemsList at click
            // time.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local intent shadows the field holding the JSON text; the caller
                    // receives the chosen value together with the keys it passed in.
                    Intent data = new Intent();
                    data.putExtra("DROPDOWN_ITEM_VALUE", itemsList.get(position));
                    data.putExtra("DROPDOWN_ITEM_KEY", dropdownItemKey);
                    data.putExtra("DROPDOWN_KEY", dropdownKey);
                    data.putExtra("DROPDOWN_PIVOT_KEY", dropdownPivotKey);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, since RecyclerView attaches rows
            // itself.
            View view = LayoutInflater.from(DropDownSelectionActivity.this).inflate(R.layout.select_dropdown_row_item, parent, false);
            return new Holder(view);
        }

        public class Holder extends RecyclerView.ViewHolder {

            private View parent;
            private TextView titleTV;

            public Holder(View itemView) {
                super(itemView);
                this.parent = itemView;
                this.titleTV = itemView.findViewById(R.id.titleTVID);
            }
        }
    }
}
