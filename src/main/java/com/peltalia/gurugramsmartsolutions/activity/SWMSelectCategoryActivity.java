/*
 * Lets the user pick one SWM category from a list passed in the launching intent, and returns the
 * choice as the activity result. onCreate finds the views, copies the intent's "itemsList" into a
 * master list and a displayed list, then builds the adapter and the clear-search button. Each
 * keystroke in the search box rebuilds the displayed list from the master list and refreshes the
 * adapter. When nothing matches, the list is swapped for a no-results message. Tapping a row
 * returns a copy of that category and finishes the screen.
 */
package com.peltalia.gurugramsmartsolutions.activity;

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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.peltalia.grievances.activities.BaseActivity;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.model.swm.SWMCategory;

import java.util.ArrayList;
import java.util.List;

public class SWMSelectCategoryActivity extends BaseActivity {

    private RecyclerView categoryList;
    private CategoryAdapter adapter;
    private TextView noResultsView;
    private EditText searchEditText;
    /**
     * Rows shown by the adapter. filter rebuilds this list in place, so the adapter never needs a
     * new list reference.
     */
    private List<SWMCategory> filteredCategories = new ArrayList<SWMCategory>();
    /**
     * Master list. loadCategories replaces it with the intent's list, and after that it is only
     * read.
     */
    private List<SWMCategory> allCategories = new ArrayList<SWMCategory>();
    private TextView titleView;
    private ImageView clearSearchButton;

    /**
     * Name of the currently chosen category, taken from the "SELECTED_TEXT" extra. Rows whose name
     * matches it, ignoring case, get a tick.
     */
    private String selectedText;

    /**
     * Matching is a case-insensitive substring test on the category name, and a category with a
     * null name never matches. For example, "bin" keeps "Garbage Bin" and "BINS". Empty or null
     * text restores every category. It uses adapter, so it must not run before setData.
     */
    private void filter(String text) {
        if (!TextUtils.isEmpty(text)) {
            filteredCategories.clear();

            for (SWMCategory item : allCategories) {
                if ((item.getCategoryName() != null) && (item.getCategoryName().toLowerCase().contains(text.toLowerCase()))) {
                    filteredCategories.add(item);
                }
            }
        } else {
            filteredCategories.clear();
            filteredCategories.addAll(allCategories);
        }
        adapter.notifyDataSetChanged();

        // With matches, the list is shown. With none, the list is hidden and the message switches
        // to the search-specific text and drawable.
        if (filteredCategories != null && filteredCategories.size() > 0) {
            noResultsView.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);

            // Puts back the empty-data text and drawable that setData first showed, replacing the
            // no-search-results text set by an earlier empty search.
            noResultsView.setText("No " + getIntent().getStringExtra("issueName") + " available!");
            noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_data_found), null, null);
        } else {
            noResultsView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            noResultsView.setText(getResources().getString(StringIds.no_search_results_found));
            noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_search_result_found), null, null);
        }
    }

    private void initUI() {
        LinearLayout searchLayout = findViewById(ViewIds.search_layout);
        categoryList = findViewById(ViewIds.recyclerViewID);
        noResultsView = findViewById(ViewIds.no_search_results_found);
        searchEditText = findViewById(ViewIds.searchItemsETID);
        titleView = findViewById(ViewIds.title);

        // The listener calls filter and toggles clearSearchButton, and setData is what sets up
        // both adapter and that button. Text changes are therefore expected only after onCreate
        // finishes.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed, so input made only of spaces shows the full list. The
                // clear button still appears in that case, because its check uses the untrimmed
                // length.
                filter(s.toString().trim());
                if(s.toString() != null && s.toString().length() > 0)
                    clearSearchButton.setVisibility(View.VISIBLE);
                else
                    clearSearchButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setData() {
        titleView.setVisibility(View.VISIBLE);
        // The title keeps its layout text unless a non-empty "issueName" extra is given.
        if (getIntent().hasExtra("issueName")) {
            if (getIntent().getStringExtra("issueName") != null && getIntent().getStringExtra("issueName").length() > 0) {
                titleView.setText(getIntent().getStringExtra("issueName"));
            }
        }
        noResultsView.setText("No " + getIntent().getStringExtra("issueName") + " available!");
        noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_data_found), null, null);

        getIntent().getIntExtra("item_position", -1);
        selectedText = getIntent().getStringExtra("SELECTED_TEXT");
        LinearLayoutManager layoutManager = new LinearLayoutManager(SWMSelectCategoryActivity.this);
        categoryList.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        categoryList.setAdapter(adapter);

        // The clear button empties the search box, which fires onTextChanged and so restores the
        // full list and hides the button.
        clearSearchButton = findViewById(ViewIds.clear_search);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
    }

    /**
     * Reads filteredCategories and selectedText straight from the enclosing activity instead of
     * holding its own copy.
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public CategoryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.select_complaints_items_row_item, viewGroup, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryViewHolder rowHolder = (CategoryViewHolder) holder;
                final SWMCategory category = filteredCategories.get(position);
                rowHolder.titleView.setText(category.getCategoryName()+"");

                // Every branch sets the drawable explicitly because holders are recycled. Without
                // that, a reused row would keep a tick from an earlier category.
                if(selectedText != null && category.getCategoryName() != null) {
                    if(selectedText.length() > 0 && selectedText.equalsIgnoreCase(category.getCategoryName())) {
                        rowHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(DrawableIds.selcted_language_tick), null);
                    } else {
                        rowHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else {
                    rowHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // Only the id and name are copied into a fresh SWMCategory. It is returned under
                // the "item" extra with result code 300, which the caller must match when handling
                // the result.
                rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SWMCategory cat = new SWMCategory();
                        cat.setCategoryId(category.getCategoryId());
                        cat.setCategoryName(category.getCategoryName());

                        Intent intent = new Intent();
                        intent.putExtra("item", cat);
                        setResult(300, intent);
                        ActivityCompat.finishAfterTransition(SWMSelectCategoryActivity.this);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return filteredCategories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return filteredCategories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleView;

            public CategoryViewHolder(View view) {
                super(view);
                itemView = view;
                titleView = (TextView) view.findViewById(ViewIds.titleTVID);
            }
        }
    }

    /**
     * The intent must carry a serialized list under "itemsList"; if it is absent, addAll receives
     * null and throws. The displayed list gets the same elements but is a separate list, so
     * filtering never alters the master list.
     */
    private void loadCategories() {
        allCategories = (List<SWMCategory>) getIntent().getSerializableExtra("itemsList");
        filteredCategories.addAll(allCategories);
    }

    /**
     * Order matters here. initUI finds the views that setData uses, and loadCategories fills
     * filteredCategories before setData attaches the adapter that reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.peltalia.gurugramsmartsolutions.LayoutIds.swm_complaints_select_category);
        setToolBar(true, false, false, BuildConfig.SHOW_CALL_EMERGENCY, false, "gurugramcreatcomplaint");

        initUI();
        loadCategories();
        setData();
    }
}
