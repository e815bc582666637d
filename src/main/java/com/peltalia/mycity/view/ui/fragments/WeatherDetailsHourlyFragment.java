/*
 * Shows a tab listing the hourly forecast, or an empty-state block when no hourly data is
 * available. The hourly block comes either from the constructor argument or from the cached
 * forecast response. onCreateView binds the list and the empty-state block, assigns a new adapter
 * and shows one of the two blocks. When data exists, prepareHourlyDataItems loads the entries into
 * the adapter and attaches it to the list.
 */
package com.peltalia.mycity.view.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.peltalia.grievances.activities.MapListToggleFragment;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.view.adapter.HourlyAdapter;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;
import com.peltalia.mycity.view.model.weatherdarksky.Hourly;

public class WeatherDetailsHourlyFragment extends MapListToggleFragment {
    private ListView listView;
    private RelativeLayout noHourlyDataTextRL;
    private HourlyAdapter adapter;
    private Hourly hourly;

    /**
     * The system re-creates the tab with this constructor (after a rotation); it lists the forecast
     * WeatherDetailsActivity read from the cache.
     */
    public WeatherDetailsHourlyFragment() {
        DarkWeatherResponse cached = new CacheHelper<>(BaseApplication.getInstance(), DarkWeatherResponse.class).getObject("weather_response");
        // If the cache has no entry, hourly stays null, and onCreateView shows the empty state.
        this.hourly = cached != null ? cached.getHourly() : null;
    }

    public WeatherDetailsHourlyFragment(Hourly hourly) {

        this.hourly = hourly;
    }

    /**
     * Adds the hourly entries to the current adapter, or builds one if none exists, then attaches
     * it. listView must be bound before this runs.
     */
    private void prepareHourlyDataItems() {
        if (adapter != null) {
            adapter.addAllItems(hourly.getData());
        } else {
            adapter = (HourlyAdapter) new HourlyAdapter(getActivity()).addAllItems(hourly.getData());
        }
        listView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_details_hourly_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.hours_list_view);
        noHourlyDataTextRL = (RelativeLayout) view
                .findViewById(R.id.no_hourly_data_ll);

        // A new adapter replaces any earlier one on every view creation. As a result,
        // prepareHourlyDataItems always takes its first branch and loads the entries into this
        // fresh adapter.
        adapter = new HourlyAdapter(getActivity());
        if (hourly != null) {
            noHourlyDataTextRL.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            prepareHourlyDataItems();
        } else {
            noHourlyDataTextRL.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return view;
    }
}
