/*
 * Shows a searchable, paged list of event types and returns the one the user taps to the caller.
 * onCreate finds the views in initUI, then setData reads the intent extras, builds the adapter,
 * attaches a scroll listener and loads the first page with fetchEventTypes. When the list is
 * scrolled to its end, a placeholder footer row is appended and fetchMoreEventTypes requests the
 * next page, using the last shown item's searchAfter value as a cursor. Every page is appended to
 * fetchedItems, copied into allItems, and filtered by the search text into displayedItems, which
 * is the list the adapter renders. These three lists and adapter.loadingMore are shared between
 * the network callbacks, filter and the adapter.
 */
package com.peltalia.grievances.activities;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.analytics.AnalyticsEvent;
import app.net.callback.QueryListCallback;
import app.api.calls.EventTypeLoader;
import app.event.schema.EventMetadata;

import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SelectComplaintSpinnerItemsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SpinnerItemsAdapter adapter;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView noResultsView;
    /**
     * Every page received so far, in arrival order; it is created in onCreate and is the source
     * that allItems is rebuilt from after each page.
     */
    List<EventMetadata> fetchedItems;
    /**
     * Read from the "item_position" extra, with -1 as the default; rows are bound and search
     * matches are made only when it is 0.
     */
    private int itemPosition;
    /**
     * Name of the current choice from the "SELECTED_TEXT" extra; the row whose name matches it,
     * ignoring case, gets a tick.
     */
    private String selectedText;
    private TextView titleView;
    /**
     * Rows the adapter renders: a filtered view of allItems, plus a trailing placeholder row while
     * adapter.loadingMore is set.
     */
    private List<Object> displayedItems = new ArrayList<>();
    /**
     * Unfiltered copy of fetchedItems that filter searches through.
     */
    private List<Object> allItems = new ArrayList<>();
    /**
     * Server-reported total taken from the last fetched item; isLastPage compares the row count
     * against it, and while it is 0 paging never starts.
     */
    private int totalCount = 0;

    /**
     * Loads the first page and does nothing when offline. A non-empty result fills all three lists
     * and shows the list; an empty or failed result hides the list and search bar and shows the
     * no-results view.
     */
    private void fetchEventTypes() {
        if(Utilities.isOnline(SelectComplaintSpinnerItemsActivity.this)){
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            EventTypeLoader eventTypeLoader = new EventTypeLoader();
            eventTypeLoader.loadEventTypes(this, new QueryListCallback() {
                @Override
                public void onSuccess(List<EventMetadata> eventMetadatas) {
                    ProgressDialogUtils.dismissDialog();
                    if(eventMetadatas!=null && eventMetadatas.size()>0){
                        fetchedItems.addAll(eventMetadatas);
                        displayedItems.clear();
                        allItems.clear();
                        // The total comes from the last item of the page; for example, 20 items
                        // reporting 45 give totalCount 45, so paging continues until
                        // displayedItems holds 45 rows.
                        totalCount = fetchedItems.get(fetchedItems.size() -1 ).getTotalCount();
                        displayedItems.addAll(fetchedItems);
                        allItems.addAll(fetchedItems);
                        adapter.notifyDataSetChanged();
                        searchLayout.setVisibility(View.VISIBLE);
                        noResultsView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(getApplicationContext(), getString(StringIds.unable_to_get_event_types));
                        recyclerView.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        noResultsView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    recyclerView.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    noResultsView.setVisibility(View.VISIBLE);
                    ProgressDialogUtils.dismissDialog();
                }
            });
        }
    }

    /**
     * Loads the page after the lastSearchAfter cursor and merges it into the lists; it does
     * nothing when offline.
     */
    private void fetchMoreEventTypes(String lastSearchAfter) {
        if(Utilities.isOnline(SelectComplaintSpinnerItemsActivity.this)){
            EventTypeLoader eventTypeLoader = new EventTypeLoader();
            eventTypeLoader.loadEventTypesAfter(this, new QueryListCallback() {
                @Override
                public void onSuccess(List<EventMetadata> eventMetadatas) {

                    if(eventMetadatas!=null && eventMetadatas.size()>0){
                        try {
                            // Clearing loadingMore first stops getItemViewType from treating the
                            // last row as the footer; the catch absorbs an index of -1 when the
                            // list is already empty.
                            if (adapter.loadingMore) {
                                adapter.loadingMore = false;
                                int scrollPosition = displayedItems.size() - 1;
                                displayedItems.remove(scrollPosition);
                                adapter.notifyItemRemoved(scrollPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // allItems is rebuilt from fetchedItems, which keeps every page received
                        // so far, so after each page it holds the full accumulated set in server
                        // order. displayedItems is refilled from it through the current search text.
                        displayedItems.clear();
                        allItems.clear();
                        fetchedItems.addAll(eventMetadatas);
                        totalCount = fetchedItems.get(fetchedItems.size() -1 ).getTotalCount();
                        allItems.addAll(fetchedItems);
                        // Reapplying the current trimmed search text keeps an active search in
                        // force over the new page; with empty text every item is shown.
                        filter(searchEditText.getText().toString().trim());
                    }else{
                        // An empty page ends the load with a toast and only drops the footer.
                        Utilities.showToast(getApplicationContext(), getString(StringIds.unable_to_get_event_types));
                        removeLoadingRow();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failed page drops the footer without telling the user.
                    removeLoadingRow();
                }
            }, lastSearchAfter);
        }
    }

    /**
     * Clears loadingMore and drops the last row if it is the placeholder footer, not a fetched
     * item (a search may already have removed the footer).
     */
    private void removeLoadingRow() {
        // An empty displayedItems makes get(-1) throw; the exception is caught and printed, so
        // loadingMore has already been cleared.
        try {
            if (adapter.loadingMore) {
                adapter.loadingMore = false;
                int scrollPosition = displayedItems.size() - 1;
                if (!allItems.contains(displayedItems.get(scrollPosition))) {
                    displayedItems.remove(scrollPosition);
                    adapter.notifyItemRemoved(scrollPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds displayedItems from allItems by a case-insensitive substring match on the name; for
     * example, "road" matches "Pothole on Road", and items with a null name never match. Empty
     * text restores every item. The no-results view is then switched to fit the outcome.
     */
    private void filter(String charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            displayedItems.clear();
            for (Object item : allItems) {
                if (itemPosition == 0) {
                    EventMetadata eachItem = (EventMetadata) item;
                    if (eachItem.getName() != null && eachItem.getName().toLowerCase().contains(charSequence.toLowerCase()))
                        displayedItems.add(item);
                }
            }
        } else {
            displayedItems.clear();
            displayedItems.addAll(allItems);
        }

        adapter.notifyDataSetChanged();
        if (displayedItems != null && displayedItems.size() > 0) {
            noResultsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // While rows are shown, the view is reset to the no-data message and icon, so it is
            // ready if the list later empties for a reason other than search.
            noResultsView.setText("No " + getIntent().getStringExtra("issueName") + " available!");
            noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_data_found), null, null);
        } else {
            noResultsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // No match switches the view to the search-specific message and icon.
            noResultsView.setText(getResources().getString(StringIds.no_search_results_found));
            noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_search_result_found), null, null);

        }
    }

    /**
     * Binds the views and filters on every keystroke. clearButton is assigned later in setData, so
     * the watcher needs setData to have run before any text change.
     */
    private void initUI() {
        searchLayout = (LinearLayout)findViewById(ViewIds.search_layout);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerViewID);
        noResultsView = (TextView) findViewById(ViewIds.no_search_results_found);
        searchEditText = (EditText) findViewById(ViewIds.searchItemsETID);
        titleView = (TextView) findViewById(ViewIds.title);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text is filtered, so "  " shows the full list, while the clear button
                // still appears because the untrimmed length is above zero.
                filter(s.toString().trim());
                if (s.toString() != null && s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the extras, sets up the list and scroll paging, starts the first load and wires the
     * clear button. The title is replaced only when issueName is non-empty; otherwise the layout's
     * own text stays.
     */
    private void setData() {
        titleView.setVisibility(View.VISIBLE);
        if (getIntent().hasExtra("issueName") && getIntent().getStringExtra("issueName") != null && getIntent().getStringExtra("issueName").length() > 0) {
            titleView.setText(getIntent().getStringExtra("issueName"));
        }

        noResultsView.setText("No " + getIntent().getStringExtra("issueName") + " available!");
        noResultsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.no_data_found), null, null);
        itemPosition = getIntent().getIntExtra("item_position", -1);
        selectedText = getIntent().getStringExtra("SELECTED_TEXT");
        // Kept final because the scroll listener reads its visible-range counts.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SpinnerItemsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!isLastPage()) {
                    // Bottom is reached when the first visible position plus the visible count
                    // covers every row; for example, 8 visible from position 12 of 20 gives 20 >=
                    // 20. Lists shorter than API_LIMIT never page.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= APIConstants.API_LIMIT) {
                        // Under an active search this is the last matching item, and its cursor is
                        // used.
                        EventMetadata event = (EventMetadata)displayedItems.get(displayedItems.size()-1);
                        if (event!=null && event.getSearchAfter() != null && event.getSearchAfter().size() > 0&& Utilities.isOnline(SelectComplaintSpinnerItemsActivity.this)
                                && !adapter.loadingMore) {
                            // The flag is set before the placeholder is added, so getItemViewType
                            // renders that row as type 0; it also blocks further triggers until a
                            // callback clears it.
                            adapter.loadingMore = true;
                            // Empty placeholder row rendered as the progress footer while the next page loads
                            displayedItems.add(displayedItems.size(), new EventMetadata());
                            adapter.notifyDataSetChanged();
                            // Only the first value of the searchAfter list is sent as the cursor.
                            fetchMoreEventTypes(event.getSearchAfter().get(0));
                        }
                    }
                }
            }
        });
        // Called after the adapter exists, because the success callback notifies it.
        fetchEventTypes();
        clearButton = (ImageView) findViewById(ViewIds.clear_search);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which calls filter with "" to restore
                // the full list and hides this button.
                searchEditText.setText("");
            }
        });
    }

    /**
     * True once the rendered row count reaches totalCount, so before the first load, with 0 >= 0,
     * it is already true.
     */
    public boolean isLastPage() {
        return displayedItems.size()>=totalCount;
    }


    /**
     * Renders displayedItems with two view types: 0 for the loading footer and 1 for an event row.
     */
    class SpinnerItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public boolean loadingMore = false;

        public SpinnerItemsAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer, and only while loading; with 21 rows, position
            // 20 gets type 0.
            return (loadingMore && position == displayedItems.size() - 1) ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return displayedItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View rowView;
            public TextView itemTitleView;

            public ItemViewHolder(View view) {
                super(view);
                rowView = view;
                itemTitleView = (TextView) view.findViewById(ViewIds.titleTVID);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressViewHolder(View view) {
                super(view);
                ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    View viewProgress = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.recyler_row_progress_holder, parent, false);
                    RecyclerView.ViewHolder viewHolder = new ProgressViewHolder(viewProgress);
                    return viewHolder;
                case 1:
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.select_complaints_items_row_item, parent, false);
                    viewHolder = new ItemViewHolder(itemView);
                    return viewHolder;
            }
            // getItemViewType yields only 0 or 1, so this line is reached only for other view
            // types.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders need no binding.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                if (itemPosition == 0) {
                    final EventMetadata item = (EventMetadata)displayedItems.get(position);
                    itemHolder.itemTitleView.setText("" + item.getName());
                    // The else branch clears drawables, because a recycled holder may still carry
                    // the tick from another row.
                    if (selectedText != null && item.getName() != null && selectedText.length() > 0 && selectedText.equalsIgnoreCase(item.getName())) {
                        itemHolder.itemTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(DrawableIds.selcted_language_tick), null);
                    } else {
                        itemHolder.itemTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    // A tap copies the item's fields into an AnalyticsEvent, returns it under
                    // "item" with result code 300, and closes the screen with its exit transition.
                    itemHolder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsEvent eventMetadata = new AnalyticsEvent();
                            eventMetadata.setId(item.getId());
                            eventMetadata.setName(item.getName());
                            eventMetadata.setEntityType(item.getEntityType());
                            eventMetadata.setDomain(item.getDomain());
                            eventMetadata.setEventProperties(item.getEventProperties());
                            eventMetadata.setInternalEventName(item.getInternalEventName());
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("item", eventMetadata);
                            setResult(300, returnIntent);
                            ActivityCompat.finishAfterTransition(SelectComplaintSpinnerItemsActivity.this);
                        }
                    });
                }
            }
        }
    }
    /**
     * The layout must be set before initUI looks up views, and fetchedItems must exist before
     * setData starts the load that appends to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_select_items_for_complaints);
        // Toolbar options come from BuildConfig flags; the final string is passed through
        // unchanged.
        setToolBar(true, BuildConfig.SHOW_GROUP.booleanValue(),BuildConfig.SHOW_NOTIFICATION.booleanValue(), BuildConfig.SHOW_CALL_EMERGENCY.booleanValue(), BuildConfig.SHOW_OVER_FLOW_BUTTON.booleanValue(), "gurugramcreatcomplaint");
        fetchedItems = new ArrayList<>();
        displayedItems = new ArrayList<>();
        initUI();
        setData();
    }

}
