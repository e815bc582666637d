/*
 * Shows a searchable list of one kind of complaint lookup item (category, sub-category, area or
 * department) passed in through the launching intent, and returns the tapped item's id and name as
 * the activity result. onCreate runs initUI, which finds views and attaches the search watcher,
 * then setData, which reads the intent extras, copies the list into originalList and builds the
 * adapter. setData has to finish before any text change, because the watcher uses the adapter and
 * clear button that setData creates. filter narrows itemsList from originalList on each keystroke,
 * and the adapter reads itemsList and itemPosition to cast each row to the right response type.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetAreaResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetDepartmentResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetSubCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectComplaintItemsActivity extends BaseGurugramComplaintsActivity {

    /**
     * Intent extra key for the screen title; when the extra is absent or empty, the layout's own
     * title text stays.
     */
    public static final String TITLE_CATEGORY = "titleOfCategory";
    /**
     * Rows the adapter shows; setData replaces this with the list from the intent, and filter then
     * clears and refills it.
     */
    private List<Object> itemsList = new ArrayList<>();
    /**
     * Unfiltered copy of the intent's items, so clearing itemsList during a search never loses
     * entries; filter always rebuilds from here.
     */
    private List<Object> originalList = new ArrayList<>();
    // 0 = category, 1 = sub-category, 2 = area, 3 = department
    private int itemPosition;
    private RecyclerView recyclerView;
    private MyItemsAdapter mAdapter;
    private EditText searchItemsET;
    private TextView titleTv;
    private TextView no_search_results_found;
    private ImageView clearSearch;
    /**
     * Name of the item already chosen, compared case-insensitively against each row's name to
     * decide whether that row shows the tick.
     */
    private String selectedItem;

    /**
     * Rebuilds itemsList from originalList with a case-insensitive substring match on the name
     * field of the type chosen by itemPosition, then refreshes the adapter and swaps between the
     * list and the no-results message. For example, with itemPosition 2 the text "road" keeps an
     * area named "Park Road" but drops "Sector 5". Items whose name is null never match, and an
     * itemPosition outside 0 to 3 leaves itemsList empty for any non-empty text.
     */
    private void filter(String text) {
        if (!text.isEmpty()) {
            itemsList.clear();

            for (Object obj : originalList) {
                if (itemPosition == 0) {
                    GetCategoryResponse myObject = ((GetCategoryResponse) obj);
                    if (myObject.getCategoryName() != null && myObject.getCategoryName().toLowerCase().contains(text.toLowerCase())) {
                        itemsList.add(obj);
                    }
                } else if (itemPosition == 1) {
                    GetSubCategoryResponse myObject = ((GetSubCategoryResponse) obj);
                    if (myObject.getSubCategoryName() != null && myObject.getSubCategoryName().toLowerCase().contains(text.toLowerCase())) {
                        itemsList.add(obj);
                    }
                } else if (itemPosition == 2) {
                    GetAreaResponse myObject = ((GetAreaResponse) obj);
                    if (myObject.getAreaName() != null && myObject.getAreaName().toLowerCase().contains(text.toLowerCase())) {
                        itemsList.add(obj);
                    }
                } else if (itemPosition == 3) {
                    GetDepartmentResponse myObject = ((GetDepartmentResponse) obj);
                    if (myObject.getDepartmentName() != null && myObject.getDepartmentName().toLowerCase().contains(text.toLowerCase())) {
                        itemsList.add(obj);
                    }
                }
            }

        } else {
            // Empty text, including text that was only spaces before trimming, restores the full
            // list.
            itemsList.clear();
            itemsList.addAll(originalList);
        }
        mAdapter.notifyDataSetChanged();

        // An empty result, from no matches or from an empty source list, hides the list and shows
        // the no-results message.
        if (itemsList != null && itemsList.size() > 0) {
            no_search_results_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            no_search_results_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewID);
        searchItemsET = (EditText) findViewById(R.id.searchItemsETID);
        titleTv = findViewById(R.id.title_tv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        searchItemsET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed, so leading or trailing spaces do not stop a match.
                filter(charSequence.toString().trim());
                // This check uses the untrimmed length, so a field holding only spaces shows the
                // clear button while filter has restored the full list.
                if (charSequence.toString().length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads the extras and wires the list. item_position picks the row type and is -1 when
     * missing, in which case rows bind nothing. items_list becomes itemsList, and selected_item
     * marks the current choice.
     */
    private void setData() {
        itemPosition = getIntent().getIntExtra("item_position", -1);
        if (getIntent() != null) {
            itemsList = (List<Object>) getIntent().getSerializableExtra("items_list");
            selectedItem = getIntent().getStringExtra("selected_item");
            String title = getIntent().getStringExtra(TITLE_CATEGORY);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
        }
        no_search_results_found = (TextView) findViewById(R.id.no_search_results_found);
        // Copies the elements, so originalList keeps every item while filter clears and refills
        // itemsList.
        originalList.addAll(itemsList);
        clearSearch = (ImageView) findViewById(R.id.clear_search);
        mAdapter = new MyItemsAdapter();
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which restores the full list and hides
                // this button.
                searchItemsET.setText("");
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_items_for_complaints);
        setToolBar(true, BuildConfig.SHOW_GROUP, BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, "gurugramcreatcomplaint");
        // initUI must run first because setData uses the recyclerView and titleTv that initUI
        // finds.
        initUI();
        setData();
    }


    /**
     * Binds itemsList rows by casting each element to the response type selected by itemPosition;
     * tapping a row returns that item's id and name and closes the screen.
     */
    class MyItemsAdapter extends RecyclerView.Adapter<MyItemsAdapter.ViewHolder> {

        public MyItemsAdapter() {

        }

        /**
         * The row id is the position itself, so ids move whenever filter changes the list.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_items_row_item, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Each branch sets the name and the click handler, then returns early once it has
            // shown the tick. Otherwise control reaches the last line, which hides the tick;
            // recycled holders need this so that a tick from an earlier row does not remain.
            if (itemPosition == 0) {
                GetCategoryResponse item = (GetCategoryResponse) itemsList.get(position);
                holder.titleTV.setText(item.getCategoryName());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("item_id", item.getCategoryId());
                        intent.putExtra("item_name", item.getCategoryName());
                        // Result codes 300 to 303 tell the caller which of the four list types the
                        // item_id and item_name extras belong to.
                        setResult(300, intent);
                        finish();

                    }
                });
                if (item.getCategoryName() != null && item.getCategoryName().equalsIgnoreCase(selectedItem)) {
                    holder.selectedTick.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (itemPosition == 1) {
                GetSubCategoryResponse item = (GetSubCategoryResponse) itemsList.get(position);
                holder.titleTV.setText(item.getSubCategoryName());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("item_id", item.getSubCategoryId());
                        intent.putExtra("item_name", item.getSubCategoryName());
                        setResult(301, intent);
                        finish();
                    }
                });
                if (item.getSubCategoryName() != null && item.getSubCategoryName().equalsIgnoreCase(selectedItem)) {
                    holder.selectedTick.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (itemPosition == 2) {
                GetAreaResponse item = (GetAreaResponse) itemsList.get(position);
                holder.titleTV.setText(item.getAreaName());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("item_id", item.getAreaId());
                        intent.putExtra("item_name", item.getAreaName());
                        setResult(302, intent);
                        finish();
                    }
                });
                if (item.getAreaName() != null && item.getAreaName().equalsIgnoreCase(selectedItem)) {
                    holder.selectedTick.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (itemPosition == 3) {
                GetDepartmentResponse item = (GetDepartmentResponse) itemsList.get(position);
                holder.titleTV.setText(item.getDepartmentName());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("item_id", item.getDepartmentId());
                        intent.putExtra("item_name", item.getDepartmentName());
                        setResult(303, intent);
                        finish();
                    }
                });
                if (item.getDepartmentName() != null && item.getDepartmentName().equalsIgnoreCase(selectedItem)) {
                    holder.selectedTick.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                // An unknown itemPosition binds nothing and leaves the recycled holder's text,
                // listener and tick as they were.
                return;
            }
            holder.selectedTick.setVisibility(View.GONE);
        }


        /**
         * Holds the row's name text, the tick image and the whole row view, which serves as the
         * tap target.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView titleTV;
            public ImageView selectedTick;
            public View root;

            public ViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                titleTV = (TextView) itemView.findViewById(R.id.titleTVID);
                selectedTick = (ImageView) itemView.findViewById(R.id.selected_tick);
            }
        }
    }
}
