/*
 * Keeps two lists: the full option list, copied once from the intent, and the filtered list the
 * adapter draws from. Each edit of the search box rebuilds the filtered list by a case-insensitive
 * substring match on option values, then redraws it and toggles the clear icon and the
 * empty-results message. The clear icon only empties the box, and that edit rebuilds the full
 * list. Tapping a row returns that option and closes the screen; leaving any other way returns the
 * default RESULT_CANCELED with no data.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.view.model.Enum;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a schema "enum" (select) field: lists the options of "items_list" by value, with a
 * tick on the one matching "SELECTED_TEXT" and a search box. Tapping an option answers with
 * result code 300 and the chosen option as extra "item". Uses the layouts of
 * DropDownSelectionActivity.
 */
public class SelectDropdownSpinnerItemsActivity extends BaseActivity {

    /**
     * originalList is filled only in onCreate and never changed afterwards. itemsList is always
     * the subset currently shown, and every adapter method reads from it.
     */
    private final List<Enum> originalList = new ArrayList<>();
    private final List<Enum> itemsList = new ArrayList<>();
    /**
     * The tick is matched against this text, not against an option's selected flag.
     */
    private String selectedText;
    private ItemsAdapter mAdapter;
    private TextView noResultsTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_down_selection);
        setToolBar(true, BuildConfig.SHOW_GROUP, BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, "selectdropdown");
        selectedText = getIntent().getStringExtra("SELECTED_TEXT");
        // This cast is unchecked. A missing extra gives null, which leaves both lists empty, so
        // the no-results message shows at once.
        ArrayList<Enum> items = (ArrayList<Enum>) getIntent().getSerializableExtra("items_list");
        if (items != null) {
            originalList.addAll(items);
        }
        itemsList.addAll(originalList);
        String issueName = getIntent().getStringExtra("issueName");
        ((TextView) findViewById(R.id.title)).setText(issueName != null ? issueName.toUpperCase() : "");
        noResultsTV = findViewById(R.id.no_search_results_found);
        // Shows the message immediately when the intent supplied no options, before any search has
        // run.
        noResultsTV.setVisibility(itemsList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewID);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemsAdapter();
        recyclerView.setAdapter(mAdapter);
        final ImageView clearSearch = findViewById(R.id.clear_search);
        final EditText searchET = findViewById(R.id.searchItemsETID);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "  Park " gives the key "park", which matches "Central PARK" and
                // "Parking". An empty key matches every option because contains("") is true.
                // Options whose value is null are dropped on any edit, even one back to empty.
                String key = s.toString().trim().toLowerCase();
                clearSearch.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                // The list is cleared and refilled in place, so the adapter's reference to
                // itemsList stays valid.
                itemsList.clear();
                for (Enum item : originalList) {
                    if (item.getValue() != null && item.getValue().toLowerCase().contains(key)) {
                        itemsList.add(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
                noResultsTV.setVisibility(itemsList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with an empty key. That restores every
                // option with a non-null value and hides the clear icon.
                searchET.setText("");
            }
        });
    }

    private class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(SelectDropdownSpinnerItemsActivity.this).inflate(R.layout.select_dropdown_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // item is captured per bind, so each click listener returns the option the row shows
            // now, even after the row view is recycled.
            final Enum item = itemsList.get(position);
            holder.titleTV.setText(item.getValue());
            // The match ignores case. If several options share the same value, all of them show
            // the tick.
            boolean ticked = selectedText != null && selectedText.equalsIgnoreCase(item.getValue());
            holder.titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ticked ? getResources().getDrawable(R.mipmap.selcted_language_tick) : null, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // Enum is Serializable, so it travels whole in the result Intent together with
                    // its key and selected flag.
                    data.putExtra("item", item);
                    // The caller must check for result code 300, not RESULT_OK, to read "item".
                    setResult(300, data);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView titleTV;

            Holder(View itemView) {
                super(itemView);
                titleTV = itemView.findViewById(R.id.titleTVID);
            }
        }
    }
}
