/*
 * Shows a dashboard's tasks either as a paged list or as markers on a Google map, switching when
 * the hosting ComplaintsDashboardActivity calls back. onCreate reads the list type and query from
 * the arguments. onCreateView inflates the views, creates the working lists and requests the map.
 * onMapReady then builds the adapter and registers the listener that matches the list type, so
 * nothing that uses the adapter can run before the map is ready. New task sets enter through
 * setComplaints, which refills the shown list and its unfiltered copy and calls updateViews to
 * pick map or list and refresh totalCount.
 */
package com.peltalia.grievances.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.pridavex.adapters.TaskComplaintsAdapter;
import app.model.event.EventRecord;
import app.model.task.Task;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.grievances.customviews.ComplaintHolder;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so getMapAsync in onCreateView can hand the map back to this
 * fragment.
 */
public class AllIssuesFragment extends Fragment implements OnMapReadyCallback {

    protected GoogleMapUtils mapUtils;
    protected RecyclerView recyclerView;
    protected TaskComplaintsAdapter adapter;
    public TextView emptyText;
    /**
     * One holder per marker added by addMarkers, in task order; cleared together with the markers
     * on each redraw.
     */
    private ArrayList<ComplaintHolder> mapItems = new ArrayList<>();
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Links each marker on the map to its holder so a marker click can find its task; created in
     * onCreateView and emptied before each redraw.
     */
    private HashMap<Marker, ComplaintHolder> markerLookup;
    /**
     * Overwritten by every newInstance call, so it always holds the most recently created
     * fragment.
     */
    public static AllIssuesFragment currentInstance;
    private List<EventRecord> filteredIssues;
    private List<EventRecord> allIssues;
    /**
     * The tasks the adapter is built from; filtering and paging change it in place, and a blank
     * Task may sit at its end as the loading footer.
     */
    private List<Task> complaints;
    /**
     * Unfiltered copy of the last set given to setComplaints; filterComplaints always rebuilds
     * complaints from it.
     */
    private List<Task> complaintsCopy;
    /**
     * True while the map is shown instead of the list; set by the activity's onMapListReady
     * callbacks and read by updateViews.
     */
    private boolean isMapShown = false;
    private RelativeLayout mapContainer;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * This instance's root view; onCreateView detaches it from its old parent before inflating a
     * new one.
     */
    public View cachedView;
    /**
     * Read from the first argument; the values 1 and 2 pick which activity listener
     * setDataToFragment registers.
     */
    private int listType;
    private String query;
    private boolean likeEnabled = false;
    private boolean commentEnabled = false;
    /**
     * Total count carried by the last loaded task; isLastPage compares the loaded row count with
     * it.
     */
    private int totalCount = 0;


    private void initMapUtils() {
        mapUtils = new GoogleMapUtils();
    }

    /**
     * Replaces both the shown list and its unfiltered copy with the new tasks and clears the event
     * lists. It then lets updateViews choose what is visible. On an empty set it first hides the
     * list, map and empty text, and updateViews then re-applies visibility for the current mode.
     */
    private void setComplaints(ArrayList<Task> complaints) {
        this.complaints.clear();
        complaintsCopy.clear();
        filteredIssues.clear();
        allIssues.clear();
        this.complaints.addAll(complaints);
        complaintsCopy.addAll(this.complaints);
        if (this.complaints.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            mapContainer.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        }
        updateViews();
    }

    /**
     * Redraws the map from the given tasks: old markers are removed and both lookups cleared, then
     * each task gets one marker and one holder. The camera moves to every new marker at zoom 12 in
     * turn, so it ends on the last task. A progress dialog covers the loop.
     */
    private void addMarkers(List<Task> issues) {
        Double longitude = 0.0, latitude = 0.0;
        ProgressDialogUtils.showDialog(getActivity(), getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
        for (Marker oldMarker : markerLookup.keySet()) {
            oldMarker.remove();
        }
        markerLookup.clear();
        mapItems.clear();
        for (int x = 0; x < issues.size(); x++) {
            if ((issues != null && issues.get(x).getAddress() != null && issues.get(x).getAddress().getGeometry() != null)) {
                List<Object> objectList = issues.get(x).getAddress().getGeometry().getCoordinates();
                // Point coordinates come in longitude, latitude order, so index 0 is read as
                // longitude.
                if (issues.get(x).getAddress().getGeometry().getType().equalsIgnoreCase("point")) {
                    longitude = (Double) objectList.get(0);
                    latitude = (Double) objectList.get(1);
                } else {
                    // Non-point geometries: take the first point of the first ring
                    List<List<List<Double>>> listList = (List<List<List<Double>>>) (List<?>) issues.get(x).getAddress().getGeometry().getCoordinates();
                    List<List<List<Double>>> polygonList = new ArrayList<>(listList);
                    List<List<Double>> overAllPolygon = polygonList.get(0);
                    List<Double> firstPoint = overAllPolygon.get(0);
                    latitude= firstPoint.get(1);
                    longitude= firstPoint.get(0);
                }
            }
            LatLng coordinates = new LatLng(latitude, longitude);
            ComplaintHolder mapItem = new ComplaintHolder(issues.get(x).getName(), issues.get(x).getTaskId(), latitude, longitude, issues.get(x));
            mapItems.add(mapItem);
            MarkerOptions markerOptions = new MarkerOptions().position(coordinates);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(DrawableIds.location_user));
            Marker marker = googleMap.addMarker(markerOptions);

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 12));
            markerLookup.put(marker, mapItem);
        }
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Stores the list type and query as fragment arguments so they survive recreation, and records
     * the new fragment in currentInstance.
     */
    public static AllIssuesFragment newInstance(int param1, String param2) {
        currentInstance = new AllIssuesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        currentInstance.setArguments(args);
        return currentInstance;
    }

    /**
     * Runs from onMapReady. It reads the like and comment settings from the activity, creates the
     * adapter over complaints with a linear layout and adds the paging scroll listener. It then
     * registers the activity callback that matches listType.
     */
    private void setDataToFragment() {
        likeEnabled = ((BaseActivity) getActivity()).getMyComplaintsLikeConfiguartion();
        commentEnabled = ((BaseActivity) getActivity()).getMyComplaintsCommentConfiguartion();
        adapter = new TaskComplaintsAdapter(getContext(), complaints, listType, this, isMapShown, likeEnabled, commentEnabled);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final LinearLayoutManager finalLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = finalLayoutManager.getChildCount();
                int totalItemCount = finalLayoutManager.getItemCount();
                int firstVisibleItemPosition = finalLayoutManager.findFirstVisibleItemPosition();
                if (!isLastPage()) {
                    // Paging fires only when the last item is on screen, at least API_LIMIT items
                    // are loaded and isLastPage is false; for example, 5 visible rows starting at
                    // position 15 of 20 gives 5 + 15 >= 20.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                      && totalItemCount >= APIConstants.API_LIMIT) {
                        // The last task's first search-after value is the cursor for the next
                        // page; a task without one, or no network, stops paging here.
                        Task lastItem = complaints.get(complaints.size() - 1);
                        if(lastItem != null && lastItem.getSearchAfter() != null && lastItem.getSearchAfter().size()>0 && Utilities.isOnline(getActivity())) {
                            // A blank Task is appended as the progress footer row; the type 2
                            // onRefresh removes it before the next set replaces the data.
                            adapter.hasProgressFooter = true;
                            complaints.add(new Task());
                            adapter.notifyDataSetChanged();
                            ((ComplaintsDashboardActivity) getActivity()).loadFilteredIssues(lastItem.getSearchAfter().get(0));
                        }
                    }
                }
            }
        });

        // Type 1 follows the activity's search listener and reloads from issuesBuffer when
        // switching back to the list.
        if (listType == 1) {

            ((ComplaintsDashboardActivity) getActivity()).setSearchListener(new ComplaintsDashboardActivity.SearchListener() {

                @Override
                public void onMapListReady(boolean isMap) {
                    isMapShown = isMap;
                    if (isMap) {
                        mapContainer.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);

                        if (complaints != null) {
                            addMarkers(complaints);
                        }
                    } else {
                        mapContainer.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setComplaints(((ComplaintsDashboardActivity) getActivity()).issuesBuffer);
                    }
                }

                @Override
                public void onRefresh(String query) {
                    filterComplaints(query);
                }
            });
        } else if (listType == 2) {
            // Type 2 shows the shimmer until data arrives and reloads from the activity's issues
            // list.
            recyclerView.setVisibility(View.VISIBLE);

            shimmerLayout.startShimmerAnimation();
            ((ComplaintsDashboardActivity) getActivity()).setDashboardListener(new ComplaintsDashboardActivity.DashboardListener() {

                @Override
                public void onReload() {
                    recyclerView.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.VISIBLE);
                    shimmerLayout.startShimmerAnimation();
                    emptyText.setVisibility(View.GONE);
                }

                @Override
                public void onMapListReady(boolean isMap) {
                    isMapShown = isMap;
                    if (isMap) {
                        mapContainer.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.GONE);
                        if (complaints != null) {
                            addMarkers(complaints);
                        }
                    } else {
                        mapContainer.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        setComplaints(((ComplaintsDashboardActivity) getActivity()).issues);
                    }
                }

                @Override
                public void onRefresh() {
                    // Drops the footer placeholder first, so the new set never keeps a blank Task
                    // at its end.
                    if(adapter.hasProgressFooter)
                    {
                        adapter.hasProgressFooter=false;
                        int lastItemIndex= complaints.size()-1;
                        complaints.remove(lastItemIndex);
                        adapter.notifyItemRemoved(lastItemIndex);
                    }
                    setComplaints(((ComplaintsDashboardActivity) getActivity()).issues);
                }

                @Override
                public void onRefresh(String query) {
                    filterComplaints(query);
                }

            });
        } else {
            // Any other type only copies issuesBuffer into complaints once; its callback overrides
            // nothing.
            complaints.addAll(((ComplaintsDashboardActivity) getActivity()).issuesBuffer);
            ((ComplaintsDashboardActivity) getActivity()).setActivityCallback(new ComplaintsDashboardActivity.ActivityCallback() {

            });
        }

    }

    /**
     * Case-insensitive substring match on status or title in the default locale over the loaded
     * tasks; an empty query shows every task again. The title is what the row shows: the task's
     * name, else the event's name. A missing status or title is compared as the text "null".
     */
    public void filterComplaints(final String text) {
        // Lowercased in the default locale like the compared fields, so for example the query
        // "pen" matches the status "PENDING".
        final String queryString = text.toLowerCase(Locale.getDefault());
        complaints.clear();
        if (queryString.length() == 0) {
            complaints.addAll(complaintsCopy);
        } else {
            for (final Task wp : complaintsCopy) {
                String title = wp.getTaskDetails() != null && wp.getTaskDetails().getTask() != null && wp.getTaskDetails().getTask().getName() != null
                        ? wp.getTaskDetails().getTask().getName() : wp.getEvent() != null ? wp.getEvent().getName() : null;
                if (String.valueOf(wp.getStatus()).toLowerCase(Locale.getDefault())
                        .contains(queryString) || String.valueOf(title).toLowerCase(Locale.getDefault())
                        .contains(queryString)) {
                    complaints.add(wp);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void setupMap() {
        mapUtils.checkLocationIsEnabledOrNot(getActivity(), googleMap);
        mapUtils.initializeMap(googleMap, getActivity());
    }

    /**
     * True once the loaded rows reach totalCount; for example, 20 of 50 loaded gives false. The
     * footer placeholder counts as a row while present.
     */
    public boolean isLastPage() {
        return complaints.size() >= totalCount;
    }

    /**
     * Shows the map or the list according to isMapShown and always ends the shimmer. With tasks
     * present it refreshes totalCount from the last task and either redraws the markers or rebinds
     * the adapter, so the adapter must already exist. With no tasks, map mode hides the empty text
     * and list mode shows it.
     */
    protected void updateViews() {
        if (complaints == null) {
            complaints = new ArrayList<Task>();
        }
        if (isMapShown) {
            recyclerView.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
            if (complaints != null && complaints.size()>0) {
                emptyText.setVisibility(View.GONE);
                addMarkers(complaints);
                totalCount = complaints.get(complaints.size() - 1).getTotalCount();
            } else {
                emptyText.setVisibility(View.GONE);
            }
        } else {
            if (complaints != null && complaints.size()>0) {
                recyclerView.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.GONE);
                totalCount = complaints.get(complaints.size() - 1).getTotalCount();
                adapter.notifyDataSetChanged();
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        shimmerLayout.stopShimmerAnimation();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the activity to reload only when online; offline calls do nothing.
     */
    public void requestRefresh() {
        if(Utilities.isOnline(getActivity())) {
            ((ComplaintsDashboardActivity) getActivity()).reloadIssues();
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity();
        if (getArguments() != null) {
            // The first argument selects the list type; the second is the query text shown in the
            // empty message.
            listType = getArguments().getInt(ARG_PARAM1);
            query = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null)
                parent.removeView(cachedView);
        }
        try {
            // Attach is false because the fragment manager adds the returned view to the container
            // itself.
            cachedView = inflater.inflate(LayoutIds.complaints_fragment_all_issues, container, false);
        } catch (InflateException e) {

        }


        recyclerView = cachedView.findViewById(ViewIds.complaints_all_issues_recyler_view);
        shimmerLayout = (ShimmerFrameLayout) cachedView.findViewById(ViewIds.complaints_all_issues_recyler_views);
        filteredIssues = new ArrayList<EventRecord>();
        allIssues = new ArrayList();
        complaints = new ArrayList<Task>();
        complaintsCopy = new ArrayList<Task>();
        emptyText = cachedView.findViewById(ViewIds.no_complaints);
        // The message joins the no_string text, the query and the found text with single spaces;
        // for example, the query "water" sits between the two strings.
        emptyText.setText(getString(StringIds.no_string) + " " + query + " " + getString(StringIds.found));
        mapContainer = (RelativeLayout) cachedView.findViewById(ViewIds.mapRL);
        markerLookup = new HashMap<>();
        if(Utilities.isOnline(getActivity())) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmerAnimation();
        }
        // The map fragment is looked up and its map requested once per instance; later view
        // creations reuse it.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(ViewIds.map);
            // onMapReady runs later with the map; until then googleMap is null.
            mapFragment.getMapAsync(this);
            // The map's built-in controls are found by their internal view ids
            View locationButton = mapFragment.getView().findViewById(1);
            View myLocationButton = ((View) mapFragment.getView()
                    .findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            if (myLocationButton != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) myLocationButton.getLayoutParams();
                // Align it to - parent top|right
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Raw pixel margins with no density scaling: 180 from the top and 30 from the
                // right.
                rlp.setMargins(0, 180, 30, 0);
            }
            if (locationButton != null &&
                    locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams Params =
                        (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Margins set to 10dp
                int margin = ((Number) (getResources().getDisplayMetrics().density * 10))
                        .intValue();
                // With a density of 2.75 the margin is 27.5, truncated to 27 pixels.
                Params.setMargins(margin, margin, margin, margin);
            }
        }
        // Each view creation commits a replace of the map slot with the same map fragment.
        getChildFragmentManager()
                .beginTransaction()
                .replace(ViewIds.map, mapFragment)
                .commit();
        // Starts with the map hidden; onMapListReady or updateViews reveal it.
        mapContainer.setVisibility(View.INVISIBLE);

        return cachedView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing resumes, because hide and show alone do not move the fragment
        // through those callbacks.
        if (hidden) {
            onPause();
        } else if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        initMapUtils();
        setupMap();
        if (googleMap != null)
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Opens the details screen with the holder kept for this marker by addMarkers;
                    // returning true consumes the click, so the map's default marker behavior does
                    // not run.
                    Intent intent = new Intent(getContext(), ComplaintDetails.class);
                    intent.putExtra("allissueresponse", markerLookup.get(marker).getDetail());
                    intent.putExtra("issueId", markerLookup.get(marker).getLabel());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    return true;
                }

            });

        setDataToFragment();
        zoomCurrentLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Centers on the activity's current location without changing the zoom.
     */
    protected void zoomCurrentLocation() {
        CameraUpdate center =
                CameraUpdateFactory.newLatLng(((ComplaintsDashboardActivity) getActivity()).getCurrentLocation(getActivity()));
        googleMap.moveCamera(center);
    }
}
