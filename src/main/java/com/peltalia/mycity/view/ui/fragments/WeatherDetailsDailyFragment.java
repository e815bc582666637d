/*
 * Shows a tab listing the daily forecast, or an empty-state block when no daily data is available.
 * The data and timezone either come from the constructor arguments or are read from the cache.
 * onCreateView binds the list and the empty-state block and shows one of them, depending on
 * whether daily is null. When data exists, prepareDailyDataItems fills an adapter and attaches it
 * to the newly bound list.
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
import com.peltalia.mycity.view.adapter.DailyAdapter;
import com.peltalia.mycity.view.model.weatherdarksky.Daily;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;

public class WeatherDetailsDailyFragment extends MapListToggleFragment {
    private ListView listView;
    private RelativeLayout noDailylyDataTextRL;
    private DailyAdapter adapter;
    private Daily daily;
    private String timezone;

    /**
     * The system re-creates the tab with this constructor (after a rotation); it lists the forecast
     * WeatherDetailsActivity read from the cache.
     */
    public WeatherDetailsDailyFragment() {
        DarkWeatherResponse cached = new CacheHelper<>(BaseApplication.getInstance(), DarkWeatherResponse.class).getObject("weather_response");
        // If the cache has no entry, daily and timezone stay null, and onCreateView shows the
        // empty state.
        this.daily = cached != null ? cached.getDaily() : null;
        this.timezone = cached != null ? cached.getTimezone() : null;
    }

    public WeatherDetailsDailyFragment(Daily daily, String timezone) {
        this.daily = daily;
        this.timezone = timezone;
    }

    /**
     * The adapter is a field, so it outlives a view and is reused on a later onCreateView. It is
     * built with the timezone only on the first call. It is set on listView every time because
     * each onCreateView binds a new list.
     */
    private void prepareDailyDataItems() {
        if (adapter != null) {
            adapter.addAllItems(daily.getData());
        } else {
            // The cast needs addAllItems to return a DailyAdapter.
            adapter = (DailyAdapter) new DailyAdapter(getActivity(),timezone).addAllItems(daily.getData());
        }
        listView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_details_daily_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.daily_list_view);
        noDailylyDataTextRL = (RelativeLayout) view
                .findViewById(R.id.no_daily_data_ll);

        // A null daily, as from an empty cache, shows the empty-state block and hides the list.
        if (daily != null) {
            noDailylyDataTextRL.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            prepareDailyDataItems();
        } else {
            noDailylyDataTextRL.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return view;
    }
}
