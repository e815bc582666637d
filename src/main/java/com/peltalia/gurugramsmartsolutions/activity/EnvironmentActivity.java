/*
 * Shows environmental sensor readings as map markers, a list and averaged summary figures, with
 * one of nine measurement categories selected at a time. Once the map is ready, onMapReady
 * requests the data through DashboardPresenter. onSyncCategories hands the readings to
 * loadSensorData, which sorts each located reading into per-category lists, keeps a full copy of
 * each list and totals the values for the averages. updateCategories then draws the selected
 * category's markers, styled by per-category thresholds, and rebuilds the list adapter. The search
 * box narrows the per-category lists from the full copies and triggers a redraw. The shared
 * filterMode code decides which category is drawn, which legend the info icon shows and which
 * lines the marker bottom sheet lists.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableAssets;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.adapter.EnvironmentAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;
import com.peltalia.gurugramsmartsolutions.utils.IconRenderer;
import com.peltalia.gurugramsmartsolutions.utils.MarkerViewHolder;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as the map-ready callback, the marker-click handler, the click listener for the legend
 * info icon and the SyncListener for the environment request. Of the sync callbacks, only
 * onSyncMessage and onSyncCategories do any work; the rest are empty.
 */
public class EnvironmentActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        View.OnClickListener, SyncListener {


    /**
     * The view fields below are bound in initUI. The ...Value views hold the averaged summary
     * figures and the ...Button views are the nine category selectors. updateCategories marks the
     * selector in use by giving it the selected background and the smart_env_text_color text
     * color, and gives every other selector the unselected background and white text.
     */
    protected TextView aqiValue;
    protected TextView pm10Value;
    protected TextView pm1Value;
    protected TextView pm25Value;
    protected TextView humidityValue;
    protected TextView windSpeedValue;
    protected TextView noiseValue;
    protected TextView totalSensorsValue;
    protected TextView aqiButton;
    protected TextView pm25Button;
    protected TextView pm10Button;
    protected TextView pm1Button;
    protected TextView noiseButton;
    protected TextView windSpeedButton;
    protected TextView temperatureButton;
    protected TextView humidityButton;
    protected TextView temperatureValue;
    protected TextView offlineValue;
    protected TextView onlineValue;
    protected TextView noResultsText;
    protected EditText searchInput;
    protected ImageView clearSearchIcon;
    protected ScrollView aggregateScrollView;
    protected TextView batteryStatusButton;
    protected TextView batteryStatusValue;
    protected CheckBox mapListToggle;
    protected RecyclerView sensorRecycler;
    protected LinearLayout mainLayout;
    /**
     * Null until onMapReady assigns it. loadSensorData, updateCategories and the search watcher
     * all call map.clear() without a null check. onMapReady keeps the data path in order by
     * storing the map before it requests any data.
     */
    protected GoogleMap map;
    private View mapFragmentView;
    private ImageView infoIcon;
    private PeltaliaLetterSpacingSpanTextView titleText;
    /**
     * Category code from 1 to 9: AQI, PM2.5, PM10, humidity, temperature, wind speed, PM1, noise
     * and battery, in that order. updateCategories sets it, and showCategory, onClick and
     * showSensorInfo switch on it. It starts at 1, so before any selection the legend and bottom
     * sheet follow the AQI layout.
     */
    private int filterMode = 1;
    private EnvironmentAdapter listAdapter;
    /**
     * Per-category lists that are currently drawn. The search watcher rebuilds them from the
     * matching all... list, so at any time they hold either a full copy or the search matches of
     * that list.
     */
    private ArrayList<AirQualityReading> aqiSensors;
    private ArrayList<AirQualityReading> pm25Sensors;
    private ArrayList<AirQualityReading> pm10Sensors;
    private ArrayList<AirQualityReading> humiditySensors;
    private ArrayList<AirQualityReading> temperatureSensors;
    private ArrayList<AirQualityReading> windSpeedSensors;
    private ArrayList<AirQualityReading> pm1Sensors;
    private ArrayList<AirQualityReading> noiseSensors;
    private ArrayList<AirQualityReading> batterySensors;
    /**
     * Full per-category lists from the last load. Only loadSensorData fills them, and the search
     * watcher reads them to rebuild the drawn lists, so clearing them would make a cleared search
     * come back empty.
     */
    private ArrayList<AirQualityReading> allAqiSensors;
    private ArrayList<AirQualityReading> allPm25Sensors;
    private ArrayList<AirQualityReading> allPm10Sensors;
    private ArrayList<AirQualityReading> allHumiditySensors;
    private ArrayList<AirQualityReading> allTemperatureSensors;
    private ArrayList<AirQualityReading> allWindSpeedSensors;
    private ArrayList<AirQualityReading> allPm1Sensors;
    private ArrayList<AirQualityReading> allNoiseSensors;
    private ArrayList<AirQualityReading> allBatterySensors;
    /**
     * Holds a copy of whatever list showSensorList last received, refreshed on every call.
     */
    private ArrayList<AirQualityReading> displayedSensors;
    /**
     * Running totals of the parsed values per category, added to in loadSensorData. Each average
     * is a sum divided by the matching count below.
     */
    private double aqiSum;
    private double pm25Sum;
    private double pm10Sum;
    private double humiditySum;
    private double temperatureSum;
    private double windSpeedSum;
    private double pm1Sum;
    private double noiseSum;
    private double batterySum;
    /**
     * Number of values that parsed as numbers and were added to the matching sum. A reading whose
     * value fails to parse still joins the category lists but is not counted here, so a count can
     * be smaller than the size of its list.
     */
    private int aqiCount;
    private int pm25Count;
    private int pm10Count;
    private int humidityCount;
    private int temperatureCount;
    private int windSpeedCount;
    private int pm1Count;
    private int noiseCount;
    private int batteryCount;
    private TextView aqiNormsLink;
    /**
     * True means list mode, which the toggle sets when it is unchecked. showSensorList switches
     * the recycler and no-results views only when this flag is true.
     */
    private boolean mapListMode = false;


    /**
     * Appends to filteredSensorList every reading from sensorList whose provider name or station
     * name contains the query. It never clears the target list, so callers clear it first;
     * otherwise matches would pile up over repeated searches.
     */
    private void filterSensors(CharSequence charSequence, ArrayList<AirQualityReading> sensorList, ArrayList<AirQualityReading> filteredSensorList) {
        for (int i = 0; i < sensorList.size(); i++) {
            // The query is trimmed and lower-cased, and both names are lower-cased, so the match
            // ignores case and outer spaces. For example, the query " Sector " matches a station
            // named "SECTOR 5". A null provider or station name just fails that half of the test.
            if ((sensorList.get(i).getProviderName() != null && sensorList.get(i).getProviderName().toString() != null
                    && sensorList.get(i).getProviderName().toString().toLowerCase().contains(charSequence.toString().trim().toLowerCase()))
                    || ((sensorList.get(i).getStationname() != null && sensorList.get(i).getStationname().toString() != null
                    && sensorList.get(i).getStationname().toString().toLowerCase().contains(charSequence.toString().trim().toLowerCase())))) {
                // A reading that matches on both names is still added once, because the two tests
                // are joined by a single or.
                filteredSensorList.add(sensorList.get(i));
            }
        }
    }

    /**
     * Returns a compass reading for the provided (wind) angle, in degrees, using
     * the cardinal direction system.
     *
     * @param angle the wind direction angle, in degrees of direction. The
     *              presumed range is -180 to {@code 360}.
     * @return the cardinal direction label, such as N, W, WSW, for the provided
     * angle, or "Unknown" when it is out of range.
     */
    private String toCompassDirection(double angle) {
        // Moves negative angles into the 0 to 360 range. For example, -45 becomes 315, which the
        // steps below turn into "NW".
        if (angle < 0 && angle > -180) {
            angle += 360;
        }
        // Angles above 360 fall outside the range and return "Unknown" before any lookup.
        if (angle > 360 || angle < -180) {
            return "Unknown";
        }
        // Adding 11.25, half of a 22.5-degree sector, centers each label on its heading, and the
        // modulo wraps values past 360. For example, 350 becomes 361.25 % 360 = 1.25, which lands
        // in the "N" sector.
        double d = (angle + 11.25) % 360.0;
        String[] directions = {
                "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"
        };
        // Each label covers 22.5 degrees. For 100 degrees, d is 111.25 and 111.25 / 22.5 is about
        // 4.94, which floors to index 4, "E". For 200 degrees, d is 211.25, which gives index 9,
        // "SSW".
        int ix = (int) Math.floor(d / 22.5);
        return directions[ix];
    }

    /**
     * Rebuilds all category lists, the online and offline counts and the summary averages from a
     * fresh list of readings, then draws the AQI category. It is called from onSyncCategories,
     * after the progress dialog has been dismissed.
     */
    private void loadSensorData(final List<AirQualityReading> airQualityReadingList) {
        try {
            // A Handler created with no arguments is bound to the calling thread's looper. The
            // rebuild therefore runs on a later pass of that loop instead of inside the sync
            // callback.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // Clears the map and both list families first, so a reload does not stack
                    // markers or duplicate readings in the lists.
                    map.clear();
                    aqiSensors.clear();
                    pm25Sensors.clear();
                    pm10Sensors.clear();
                    humiditySensors.clear();
                    temperatureSensors.clear();
                    windSpeedSensors.clear();
                    pm1Sensors.clear();
                    noiseSensors.clear();
                    batterySensors.clear();
                    allAqiSensors.clear();
                    allPm25Sensors.clear();
                    allPm10Sensors.clear();
                    allTemperatureSensors.clear();
                    allHumiditySensors.clear();
                    allPm1Sensors.clear();
                    allWindSpeedSensors.clear();
                    allNoiseSensors.clear();
                    allBatterySensors.clear();
                    // A null list skips the rebuild and goes to the else branch, which shows a
                    // generic error toast. An empty list instead shows the no-data toast and
                    // leaves the summary views unchanged.
                    if (airQualityReadingList != null) {
                        if (airQualityReadingList == null || airQualityReadingList.isEmpty()) {
                            Toast.makeText(EnvironmentActivity.this, getString(StringResourceIds.no_environment_data), Toast.LENGTH_LONG).show();
                        } else {
                            // The total counts every reading in the response, including readings
                            // without coordinates that are later left out of every category list.
                            totalSensorsValue.setText(String.format("%s", airQualityReadingList.size()));
                            int onlineCount = 0;
                            int offlineCount = 0;

                            for (int i = 0; i < airQualityReadingList.size(); i++) {


                                AirQualityReading airQualityReading = airQualityReadingList.get(i);
                                // Status is compared with the online string resource, ignoring
                                // case, and any other value counts as offline. A missing status
                                // also counts as offline. Online and offline counts include readings
                                // without coordinates, unlike the category lists below.
                                if (airQualityReading.getStatus() != null && !TextUtils.isEmpty(airQualityReading.getStatus().toString()) && airQualityReading.getStatus().toString().equalsIgnoreCase(getString(StringResourceIds.online))) {
                                    onlineCount++;
                                } else {
                                    offlineCount++;
                                }



                                // Only readings with both latitude and longitude join a category
                                // list, because addSensorMarker needs a position for each entry it
                                // draws.
                                if (airQualityReading.getLatitude() != null && airQualityReading.getLongitude() != null) {
                                    // A reading joins the AQI lists when its value is non-null,
                                    // non-empty and not the literal "0". The first four categories
                                    // exclude only "0"; wind speed, PM1, noise and battery below
                                    // also exclude "-".
                                    if (airQualityReading.getAqi() != null && airQualityReading.getAqi().toString().length() > 0 && !airQualityReading.getAqi().toString().equalsIgnoreCase("0")) {
                                        try {
                                            // If parsing fails, the exception is logged and the
                                            // sum and count stay unchanged, but the reading is
                                            // still added to both lists on the following lines.
                                            aqiSum = aqiSum + Double.parseDouble(airQualityReading.getAqi().toString());
                                            aqiCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        // Each reading goes into both the drawn list and the full
                                        // list, so the drawn list starts as a full copy until a
                                        // search narrows it.
                                        aqiSensors.add(airQualityReading);
                                        allAqiSensors.add(airQualityReading);
                                    }

                                    if (airQualityReading.getPm25() != null && airQualityReading.getPm25().toString().length() > 0 && !airQualityReading.getPm25().toString().equalsIgnoreCase("0")) {
                                        try {
                                            pm25Sum = pm25Sum + Double.parseDouble(airQualityReading.getPm25().toString());
                                            pm25Count++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        pm25Sensors.add(airQualityReading);
                                        allPm25Sensors.add(airQualityReading);
                                    }

                                    if (airQualityReading.getPm10() != null && airQualityReading.getPm10().toString().length() > 0 && !airQualityReading.getPm10().toString().equalsIgnoreCase("0")) {
                                        try {
                                            pm10Sum = pm10Sum + Double.parseDouble(airQualityReading.getPm10().toString());
                                            pm10Count++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        pm10Sensors.add(airQualityReading);
                                        allPm10Sensors.add(airQualityReading);
                                    }
                                    if (airQualityReading.getHumidity() != null && airQualityReading.getHumidity().toString().length() > 0 && !airQualityReading.getHumidity().toString().equalsIgnoreCase("0")) {
                                        try {
                                            humiditySum = humiditySum + Double.parseDouble(airQualityReading.getHumidity().toString());
                                            humidityCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        humiditySensors.add(airQualityReading);
                                        allHumiditySensors.add(airQualityReading);
                                    }
                                    if (airQualityReading.getTempAvg() != null && airQualityReading.getTempAvg().toString().length() > 0 && !airQualityReading.getTempAvg().toString().equalsIgnoreCase("0")) {
                                        try {
                                            temperatureSum = temperatureSum + Double.parseDouble(airQualityReading.getTempAvg().toString());
                                            temperatureCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        temperatureSensors.add(airQualityReading);
                                        allTemperatureSensors.add(airQualityReading);
                                    }
                                    // A "-" value is rejected here as well as "0", so it never
                                    // reaches the parser. In the first four categories a "-"
                                    // passes the filter, fails to parse, gets logged and still
                                    // joins the lists.
                                    if (airQualityReading.getWindSpeed() != null && airQualityReading.getWindSpeed().toString().length() > 0 && (!airQualityReading.getWindSpeed().toString().equalsIgnoreCase("0") && !airQualityReading.getWindSpeed().toString().equalsIgnoreCase("-"))) {
                                        try {
                                            windSpeedSum = windSpeedSum + Double.parseDouble(airQualityReading.getWindSpeed().toString());
                                            windSpeedCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        windSpeedSensors.add(airQualityReading);
                                        allWindSpeedSensors.add(airQualityReading);
                                    }
                                    if (airQualityReading.getPm1() != null && airQualityReading.getPm1().toString().length() > 0 && (!airQualityReading.getPm1().toString().equalsIgnoreCase("0") && !airQualityReading.getPm1().toString().equalsIgnoreCase("-"))) {
                                        try {
                                            pm1Sum = pm1Sum + Double.parseDouble(airQualityReading.getPm1().toString());
                                            pm1Count++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        pm1Sensors.add(airQualityReading);
                                        allPm1Sensors.add(airQualityReading);
                                    }
                                    if (airQualityReading.getNoise() != null && airQualityReading.getNoise().toString().length() > 0 && (!airQualityReading.getNoise().toString().equalsIgnoreCase("0") && !airQualityReading.getNoise().toString().equalsIgnoreCase("-"))) {
                                        try {
                                            noiseSum = noiseSum + Double.parseDouble(airQualityReading.getNoise().toString());
                                            noiseCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        noiseSensors.add(airQualityReading);
                                        allNoiseSensors.add(airQualityReading);
                                    }
                                    if (airQualityReading.getBatteryStatus() != null && airQualityReading.getBatteryStatus().toString().length() > 0 && (!airQualityReading.getBatteryStatus().toString().equalsIgnoreCase("0") && !airQualityReading.getBatteryStatus().toString().equalsIgnoreCase("-"))) {
                                        try {
                                            batterySum = batterySum + Double.parseDouble(airQualityReading.getBatteryStatus().toString());
                                            batteryCount++;
                                        } catch (Exception e) {
                                            Logger.logException(e);
                                        }
                                        batterySensors.add(airQualityReading);
                                        allBatterySensors.add(airQualityReading);
                                    }
                                }
                            }

                            onlineValue.setText(String.format("%s", onlineCount));
                            offlineValue.setText(String.format("%s", offlineCount));

                            // An average is shown only when the total is positive and at least one
                            // value was counted; otherwise the view shows "N/A". A category whose
                            // parsed values sum to zero or less also shows "N/A".
                            if (aqiSum > 0 && aqiCount > 0) {
                                // This format call has no explicit locale, so it uses the default
                                // locale, as the Locale.getDefault() calls below do explicitly.
                                // For example, AQI values 120 and 150 give 270 / 2 = "135.00".
                                aqiValue.setText(String.format("%.2f", aqiSum / aqiCount));
                            } else {
                                aqiValue.setText("N/A");
                            }
                            if (pm25Sum > 0 && pm25Count > 0) {
                                // The inner format gives two decimals and the outer one adds the
                                // unit. For example, PM2.5 values 40 and 60 give 100 / 2, shown as
                                // "50.00 ug/m3".
                                pm25Value.setText(String.format("%s ug/m3", String.format(Locale.getDefault(), "%.2f", pm25Sum / pm25Count)));
                            } else {
                                pm25Value.setText("N/A");
                            }
                            if (pm10Sum > 0 && pm10Count > 0) {
                                pm10Value.setText(String.format("%s ug/m3", String.format(Locale.getDefault(), "%.2f", pm10Sum / pm10Count)));
                            } else {
                                pm10Value.setText("N/A");
                            }
                            if (pm1Sum > 0 && pm1Count > 0) {
                                pm1Value.setText(String.format("%s ug/m3", String.format(Locale.getDefault(), "%.2f", pm1Sum / pm1Count)));
                            } else {
                                pm1Value.setText("N/A");
                            }
                            if (noiseSum > 0 && noiseCount > 0) {
                                noiseValue.setText(String.format("%s dB", String.format(Locale.getDefault(), "%.2f", noiseSum / noiseCount)));
                            } else {
                                noiseValue.setText("N/A");
                            }
                            if (temperatureSum > 0 && temperatureCount > 0) {
                                temperatureValue.setText(String.format("%s℃", String.format(Locale.getDefault(), "%.2f", temperatureSum / temperatureCount)));
                            } else {
                                temperatureValue.setText("N/A");
                            }
                            if (humiditySum > 0 && humidityCount > 0) {
                                humidityValue.setText(String.format("%s %%", String.format(Locale.getDefault(), "%.2f", humiditySum / humidityCount)));
                            } else {
                                humidityValue.setText("N/A");
                            }
                            if (windSpeedSum > 0 && windSpeedCount > 0) {
                                windSpeedValue.setText(String.format("%s m/s", String.format(Locale.getDefault(), "%.2f", windSpeedSum / windSpeedCount)));
                            } else {
                                windSpeedValue.setText("N/A");
                            }
                            if (batterySum > 0 && batteryCount > 0) {
                                batteryStatusValue.setText(String.format("%s %%", String.format(Locale.getDefault(), "%.2f", batterySum / batteryCount)));
                            } else {
                                batteryStatusValue.setText("N/A");
                            }
                            // After each load the screen switches back to AQI: this sets
                            // filterMode to 1, draws the AQI markers and rebuilds the list
                            // adapter, whichever category was chosen before.
                            updateCategories(true, false, false, false, false, false, false, false, false);
                        }

                        // Dismisses the progress dialog once the data is drawn. onSyncCategories
                        // has already dismissed it before posting, so this call repeats that step.
                        ProgressDialogUtils.dismissDialog();
                    } else {
                        ProgressDialogUtils.dismissDialog();
                        Toast.makeText(EnvironmentActivity.this, getString(StringResourceIds.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                    }


                }
            });

        } catch (Exception e) {
            // This catch only guards creating and posting the Runnable. The Runnable body runs
            // later, outside this try, so an exception inside it is not logged here.
            Logger.logException(e);
        }
    }

    /**
     * Shows a category list in the recycler by building a new EnvironmentAdapter for each call.
     * The adapter is given the current filterMode, so filterMode must already name the category
     * being shown; updateCategories sets it before calling here.
     */
    private void showSensorList(ArrayList<AirQualityReading> sensorList) {
        displayedSensors.clear();
        displayedSensors.addAll(sensorList);
        // The adapter receives sensorList itself, not the displayedSensors copy made just above.
        listAdapter = new EnvironmentAdapter(this, sensorList, filterMode);
        sensorRecycler.setAdapter(listAdapter);


        // Visibility is switched only in list mode. In map mode the recycler and no-results views
        // keep whatever state they had, because the toggle hides the layout around them.
        if (mapListMode) {
            if (!sensorList.isEmpty()) {
                sensorRecycler.setVisibility(View.VISIBLE);
                noResultsText.setVisibility(View.GONE);
            } else {
                noResultsText.setVisibility(View.VISIBLE);
                sensorRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one map marker for a reading. readingValue is the category's raw value, valueSuffix is
     * appended to it for the bubble text (every caller passes ""), value and symbol wrap
     * readingValue in the marker title, and status and color choose the bubble style.
     */
    private void addSensorMarker(AirQualityReading airQualityReading, Object readingValue, String valueSuffix, String value, String symbol, String status, String color) {
        if (airQualityReading.getLatitude() != null && airQualityReading.getLongitude() != null) {


            // Coordinates are parsed from their string form. A value that is not a number throws
            // NumberFormatException, which propagates to the caller because nothing here catches
            // it.
            LatLng latLng = new LatLng(Double.parseDouble("" + airQualityReading.getLatitude().toString()), Double.parseDouble("" + airQualityReading.getLongitude().toString()));


            // Each marker inflates its own holder view. The holder is rendered to a bitmap just
            // below, so holders are not reused between markers.
            MarkerViewHolder markerViewHolder = new MarkerViewHolder();
            markerViewHolder.inflate(this);

            BitmapDescriptor icon;
            // Styles the holder with the status background and the value text, and marks the
            // holder selected once it has done so.
            setStatusBackground(readingValue.toString() + valueSuffix, markerViewHolder, status, color);
            // A selected holder has its root view rendered to a bitmap icon. Otherwise the fixed
            // env_red resource is used.
            if (markerViewHolder.isSelected())
                icon = BitmapDescriptorFactory.fromBitmap(new IconRenderer().render(markerViewHolder.getRootView()));
            else
                icon = BitmapDescriptorFactory.fromResource(DrawableResources.env_red);

            // The title is the label, raw value and unit joined together; for example, a PM10
            // value 87 becomes the PM10 label, ": ", "87" and " ug/m3". The snippet is the
            // provider_name string followed by the provider name, or the bare string when the name
            // is null.
            Marker marker = map.addMarker(new MarkerOptions().position(latLng).snippet(getString(StringResourceIds.provider_name)+(airQualityReading.getProviderName() != null ? airQualityReading.getProviderName().toString() : "")).title(value + readingValue + symbol).icon(icon));
            // The reading is stored as the marker tag so that onMarkerClick can recover it and
            // open the bottom sheet.
            marker.setTag(airQualityReading);
            // The camera jumps to every marker in turn at zoom 10, so after a category is drawn it
            // rests on the last reading in the list.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }
    }

    /**
     * Sets the marker bubble background from the status name, sets the value text and its color,
     * then marks the holder selected. status must not be null, because it is dereferenced
     * directly; updateCategories always passes a literal.
     */
    private void setStatusBackground(String text, MarkerViewHolder markerViewHolder, String status, String color) {
        if (markerViewHolder != null) {
            if (status.equalsIgnoreCase("good")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_v_good);
            } else if (status.equalsIgnoreCase("satisfactory")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_good);
            } else if (status.equalsIgnoreCase("moderate")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_moderate);
            } else if (status.equalsIgnoreCase("poor")) {
                // Both naming schemes share drawables. "poor" and "unhealthy_sensitive_groups" use
                // the same background, as do "very_poor" and "unhealthy", and "severe" and
                // "very_unhealthy".
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_unhealthy_sensitive);
            } else if (status.equalsIgnoreCase("very_poor")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_unhealthy);
            } else if (status.equalsIgnoreCase("severe")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_very_unhealthy);
            } else if (status.equalsIgnoreCase("unhealthy_sensitive_groups")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_unhealthy_sensitive);
            } else if (status.equalsIgnoreCase("unhealthy")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_unhealthy);
            } else if (status.equalsIgnoreCase("very_unhealthy")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_very_unhealthy);
            } else if (status.equalsIgnoreCase("hazardous")) {
                markerViewHolder.getFrameLayout().setBackgroundResource(DrawableResources.env_new_hazard);
            } else {
                // Any other status, including "offline", gets the hazard drawable tinted gray. The
                // drawable is wrapped before tinting so that the tint goes on the wrapper.
                Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(this, DrawableResources.env_new_hazard));
                DrawableCompat.setTint(drawable, Color.GRAY);
                markerViewHolder.getFrameLayout().setBackground(drawable);
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // only caller path passes "#FFFFFF".
            markerViewHolder.getValueText().setTextColor(Color.parseColor(color));
            try {
                if (text != null) {
                    // Text with a dot and at least two characters after the first dot is
                    // reformatted to two decimals; anything else is shown as is, padded with
                    // spaces. For example, "23.456" becomes " 23.46 " and "23.4" stays " 23.4 ".
                    // For "142" there is no dot, so the substring is the whole text and
                    // containsDecimal is false, which gives " 142 ".
                    boolean containsDecimal = text.contains(".");
                    String decimalPart = text.substring(text.indexOf(".") + 1, text.length());
                    if (decimalPart.length() >= 2 & containsDecimal) {
                        markerViewHolder.getValueText().setText(String.format(" %.2f ", Float.parseFloat(text)));
                    } else {
                        markerViewHolder.getValueText().setText(String.format(" %s ", text));
                    }
                } else {
                    markerViewHolder.getValueText().setText(String.format(" %s ", text));
                }
            } catch (Exception e) {
                // If parsing fails, the raw text is shown instead, so the bubble always gets some
                // label.
                markerViewHolder.getValueText().setText(String.format(" %s ", text));
            }
            // addSensorMarker reads this flag to decide between the rendered bubble and the fixed
            // red icon. It is set only on this non-null branch.
            markerViewHolder.setSelected(true);
        } else {
            // A null holder leaves the bubble unstyled and shows the generic error toast.
            Utilities.showToast(this, getResources().getString(StringResourceIds.some_thing_went_wrong));
        }
    }

    /**
     * Binds the layout's views to fields and sets up the title. It must run after setContentView
     * and before onCreate attaches listeners to these fields, or those calls would fail on null
     * views.
     */
    private void initUI() {
        aqiNormsLink = (TextView) findViewById(ViewIds.aqi_norms);
        mainLayout = (LinearLayout) findViewById(ViewIds.main_layout);
        sensorRecycler = (RecyclerView) findViewById(ViewIds.live_bus_recycler);
        aggregateScrollView = (ScrollView) findViewById(ViewIds.aggregate_environment_layout);
        aqiValue = (TextView) findViewById(ViewIds.aqi_value);
        pm10Value = (TextView) findViewById(ViewIds.pm10_value);
        pm25Value = (TextView) findViewById(ViewIds.pm25_value);
        pm1Value = (TextView) findViewById(ViewIds.pm1_value);
        noiseValue = (TextView) findViewById(ViewIds.noise_value);
        windSpeedValue = (TextView) findViewById(ViewIds.wind_speed_value);
        humidityValue = (TextView) findViewById(ViewIds.humidity_value);
        totalSensorsValue = (TextView) findViewById(ViewIds.total_sensors_value);
        offlineValue = (TextView) findViewById(ViewIds.offline_value);
        onlineValue = (TextView) findViewById(ViewIds.online_value);
        temperatureValue = (TextView) findViewById(ViewIds.temperature_value);
        batteryStatusValue = (TextView) findViewById(ViewIds.battery_status_value);
        aqiButton = (TextView) findViewById(ViewIds.aqi_button);
        pm25Button = (TextView) findViewById(ViewIds.pm25_button);
        pm10Button = (TextView) findViewById(ViewIds.pm10_button);
        clearSearchIcon = (ImageView) findViewById(ViewIds.clear_search);
        noResultsText = (TextView) findViewById(ViewIds.no_results_found);
        searchInput = (EditText) findViewById(ViewIds.search_contacts);
        mapListToggle = (CheckBox) findViewById(ViewIds.map_list_cb);
        RelativeLayout mapRelativeLayout = (RelativeLayout) findViewById(ViewIds.mapRL);
        TextView pm2Value = (TextView) findViewById(ViewIds.pm2_value);
        pm1Button = (TextView) findViewById(ViewIds.pm1_button);
        batteryStatusButton = (TextView) findViewById(ViewIds.battery_status_button);
        noiseButton = (TextView) findViewById(ViewIds.noise_button);
        windSpeedButton = (TextView) findViewById(ViewIds.wind_speed_button);
        temperatureButton = (TextView) findViewById(ViewIds.temperature_button);
        humidityButton = (TextView) findViewById(ViewIds.humidity_button);
        titleText = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        infoIcon=(ImageView) findViewById(ViewIds.infoIconIVID);
        // The info icon uses this activity as its listener, so its taps arrive in onClick, which
        // builds the legend popup for the current filterMode.
        infoIcon.setOnClickListener(this);
        titleText.setSpacing(10);
        // When the launching intent carries a "title" extra, the title shows it in upper case;
        // otherwise the layout's own title text stays.
        if (getIntent() != null && getIntent().hasExtra("title"))
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());


    }

    private void setDimensions() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Starts the environment request. The progress dialog is shown only when Utilities.isOnline
     * reports a connection; offline, the user gets a toast and no request is sent.
     */
    private void loadEnvironmentData() {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            // The presenter is built with this activity, which implements SyncListener.
            // onSyncCategories and onSyncMessage below are the handlers that dismiss the dialog
            // shown above.
            new DashboardPresenter(this).postRequestSingle(this, "Environment_Mobileapp");
        } else {
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }



    /**
     * Turns a filterMode code into the one flag that updateCategories expects, so the search
     * watcher can redraw the current category with showCategory(filterMode).
     */
    public void showCategory(int categoryCode) {
        boolean aqiFilter = false;
        boolean pm25Filter = false;
        boolean pm10Filter = false;
        boolean humidityFilter = false;
        boolean temperatureFilter = false;
        boolean windSpeedFilter = false;
        boolean pm1Filter = false;
        boolean noiseFilter = false;
        boolean batteryFilter = false;
        switch (categoryCode) {
            case 1:
                aqiFilter = true;
                break;
            case 2:
                pm25Filter = true;
                break;
            case 3:
                pm10Filter = true;
                break;
            case 4:
                humidityFilter = true;
                break;
            case 5:
                temperatureFilter = true;
                break;
            case 6:
                windSpeedFilter = true;
                break;
            case 7:
                pm1Filter = true;
                break;
            case 8:
                noiseFilter = true;
                break;
            case 9:
                batteryFilter = true;
                break;
        }
        // A code outside 1 to 9 leaves every flag false. updateCategories then clears the map,
        // marks every button unselected and leaves filterMode unchanged.
        updateCategories(aqiFilter, pm25Filter, pm10Filter, humidityFilter, temperatureFilter, windSpeedFilter, pm1Filter, noiseFilter, batteryFilter);
    }

    /**
     * Builds the text for the bottom sheet shown when a marker is tapped. It starts with the
     * device id, adds the lines for the current filterMode and ends with the provider, station,
     * status and last-update lines. Each line is added only when its value is non-null, non-empty
     * and not "0"; the provider line skips only the "0" test.
     */
    public void showSensorInfo(AirQualityReading airQualityReading) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View environmentBottomSheetView = getLayoutInflater().inflate(LayoutIds.map_info_window_smart_environment,
                null);
        TextView environmentBottomSheetTV = (TextView) environmentBottomSheetView.findViewById(ViewIds.environment);
        String data = null;
        // data stays null until a line is added. Each step below therefore either starts the
        // string or appends to it, and both branches produce the same text.
        if (airQualityReading.getDeviceUid() != null && airQualityReading.getDeviceUid().toString().length() > 0 && !airQualityReading.getDeviceUid().toString().equalsIgnoreCase("0")) {
            data = getString(StringResourceIds.gss_device_id_colon) + " " + airQualityReading.getDeviceUid() + "\n";
        }

        // Only the current category's values are listed, so the same marker shows different
        // details after the user switches category.
        switch (filterMode) {
            case 1:
                if (airQualityReading.getAqi() != null && airQualityReading.getAqi().toString().length() > 0 && !airQualityReading.getAqi().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += String.format(Locale.getDefault(), "%s: %s\n", getString(StringResourceIds.gss_aqi), airQualityReading.getAqi());
                    } else {
                        data = getString(StringResourceIds.gss_aqi) + ": " + airQualityReading.getAqi() + "\n";
                    }
                }
                break;
            case 2:
                if (airQualityReading.getPm25() != null && airQualityReading.getPm25().toString().length() > 0 && !airQualityReading.getPm25().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_pm2) + ": " + airQualityReading.getPm25() + " ug/m3\n";
                    } else {
                        data = getString(StringResourceIds.gss_pm2) + ": " + airQualityReading.getPm25() + " ug/m3\n";
                    }
                }
                break;
            case 3:
                if (airQualityReading.getPm10() != null && airQualityReading.getPm10().toString().length() > 0 && !airQualityReading.getPm10().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_pm10) + ": " + airQualityReading.getPm10() + " ug/m3\n";
                    } else {
                        data = getString(StringResourceIds.gss_pm10) + ": " + airQualityReading.getPm10() + " ug/m3\n";
                    }
                }
                break;
            case 4:
                if (airQualityReading.getHumidity() != null && airQualityReading.getHumidity().toString().length() > 0 && !airQualityReading.getHumidity().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_humidity) + ": " + airQualityReading.getHumidity() + " %\n";
                    } else {
                        data = getString(StringResourceIds.gss_humidity) + ": " + airQualityReading.getHumidity() + " %\n";
                    }
                }
                break;
            case 5:
                // Temperature mode lists the maximum, minimum and average, each only when present.
                // The marker itself shows only the average.
                if (airQualityReading.getTempMax() != null && airQualityReading.getTempMax().toString().length() > 0 && !airQualityReading.getTempMax().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_maximum_temp) + ": " + airQualityReading.getTempMax() + "℃\n";
                    } else {
                        data = getString(StringResourceIds.gss_maximum_temp) + ": " + airQualityReading.getTempMax() + "℃\n";
                    }
                }

                if (airQualityReading.getTempMin() != null && airQualityReading.getTempMin().toString().length() > 0 && !airQualityReading.getTempMin().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_minimum_temp) + ": " + airQualityReading.getTempMin() + "℃\n";
                    } else {
                        data = getString(StringResourceIds.gss_minimum_temp) + ": " + airQualityReading.getTempMin() + "℃\n";
                    }
                }

                if (airQualityReading.getTempAvg() != null && airQualityReading.getTempAvg().toString().length() > 0 && !airQualityReading.getTempAvg().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_average_temp) + ": " + airQualityReading.getTempAvg() + "℃\n";
                    } else {
                        data = getString(StringResourceIds.gss_average_temp) + ": " + airQualityReading.getTempAvg() + "℃\n";
                    }
                }
                break;
            case 6:
                if (airQualityReading.getWindSpeed() != null && airQualityReading.getWindSpeed().toString().length() > 0 && !airQualityReading.getWindSpeed().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_wind_speed_small) + ": " + airQualityReading.getWindSpeed() + " m/s\n";
                    } else {
                        data = getString(StringResourceIds.gss_wind_speed_small) + ": " + airQualityReading.getWindSpeed() + " m/s\n";
                    }
                }

                if (airQualityReading.getWindMax() != null && airQualityReading.getWindMax().toString().length() > 0 && !airQualityReading.getWindMax().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_max_wind_speed) + ": " + airQualityReading.getWindMax() + " m/s\n";
                    } else {
                        data = getString(StringResourceIds.gss_max_wind_speed) + ": " + airQualityReading.getWindMax() + " m/s\n";
                    }
                }

                // Wind direction is parsed to degrees and shown as a compass label through
                // toCompassDirection. A value that does not parse is logged and its line is left
                // out.
                if (airQualityReading.getWindDirection() != null && airQualityReading.getWindDirection().toString().length() > 0 && !airQualityReading.getWindDirection().toString().equalsIgnoreCase("0")) {
                    try {
                        if (data != null && data.length() > 0) {
                            data += getString(StringResourceIds.gss_wind_direction) + ": " + toCompassDirection(Double.parseDouble(airQualityReading.getWindDirection().toString())) + "\n";
                        } else {
                            data = getString(StringResourceIds.gss_wind_direction) + ": " + toCompassDirection(Double.parseDouble(airQualityReading.getWindDirection().toString())) + "\n";
                        }
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
                break;
            case 7:
                if (airQualityReading.getPm1() != null && airQualityReading.getPm1().toString().length() > 0 && !airQualityReading.getPm1().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_pm1) + ": " + airQualityReading.getPm1() + " ug/m3\n";
                    } else {
                        data = getString(StringResourceIds.gss_pm1) + ": " + airQualityReading.getPm1() + " ug/m3\n";
                    }
                }
                break;
            case 8:
                if (airQualityReading.getNoise() != null && airQualityReading.getNoise().toString().length() > 0 && !airQualityReading.getNoise().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_noise_small) + ": " + airQualityReading.getNoise() + " dB\n";
                    } else {
                        data = getString(StringResourceIds.gss_noise_small) + ": " + airQualityReading.getNoise() + " dB\n";
                    }
                }
                break;
            case 9:
                if (airQualityReading.getBatteryStatus() != null && airQualityReading.getBatteryStatus().toString().length() > 0 && !airQualityReading.getBatteryStatus().toString().equalsIgnoreCase("0")) {
                    if (data != null && data.length() > 0) {
                        data += getString(StringResourceIds.gss_battery_status) + ": " + airQualityReading.getBatteryStatus() + " %\n";
                    } else {
                        data = getString(StringResourceIds.gss_battery_status) + ": " + airQualityReading.getBatteryStatus() + " %\n";
                    }
                }
                break;
        }
        // These closing lines come after the category lines whatever the mode.
        if (airQualityReading.getProviderName() != null && airQualityReading.getProviderName().toString().length() > 0) {
            if (data != null && data.length() > 0) {
                data += getString(StringResourceIds.gss_provider_name_c) + ": " + airQualityReading.getProviderName().toString() + "\n";
            } else {
                data = getString(StringResourceIds.gss_provider_name_c) + ": " + airQualityReading.getProviderName().toString() + "\n";
            }
        }
        if (airQualityReading.getStationname() != null && airQualityReading.getStationname().toString().length() > 0 && !airQualityReading.getStationname().toString().equalsIgnoreCase("0")) {
            if (data != null && data.length() > 0) {
                data += getString(StringResourceIds.gss_location_name) + ": " + airQualityReading.getStationname() + "\n";
            } else {
                data = getString(StringResourceIds.gss_location_name) + ": " + airQualityReading.getStationname() + "\n";
            }
        }
        if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().length() > 0 && !airQualityReading.getStatus().toString().equalsIgnoreCase("0")) {
            if (data != null && data.length() > 0) {
                data += getString(StringResourceIds.gss_status)+": " + airQualityReading.getStatus() + "\n";
            } else {
                data = getString(StringResourceIds.gss_status)+": " + airQualityReading.getStatus() + "\n";
            }
        }
        // The timestamp is converted from the "yyyy-MM-dd'T'HH:mm:ss" pattern to "dd-MM-yyyy
        // HH:mm:ss" and upper-cased. Unlike the other lines it has no trailing newline.
        if (airQualityReading.getLastUpdated() != null && airQualityReading.getLastUpdated().toString().length() > 0 && !airQualityReading.getLastUpdated().toString().equalsIgnoreCase("0")) {
            if (data != null && data.length() > 0) {
                data += getString(StringResourceIds.gss_last_updated)+": " + DateUtils.convertDateFormat(airQualityReading.getLastUpdated().toString(), "yyyy-MM-dd'T'HH:mm:ss",
                        "dd-MM-yyyy HH:mm:ss", true).toUpperCase();
            } else {
                data = getString(StringResourceIds.gss_last_updated)+": " + DateUtils.convertDateFormat(airQualityReading.getLastUpdated().toString(), "yyyy-MM-dd'T'HH:mm:ss",
                        "dd-MM-yyyy HH:mm:ss", true).toUpperCase();
            }
        }
        // When no line was added, the TextView keeps whatever text the layout gives it.
        if (data != null) {
            environmentBottomSheetTV.setText("" + data);
        }

        // set the custom view
        bottomSheetDialog.setContentView(environmentBottomSheetView);
        // Each marker tap creates and shows a new bottom sheet with a freshly inflated view.
        bottomSheetDialog.show();
    }

    @Override
    public void onSyncMessage(Context context, String errMessage) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> airQualityReadingList) {
        // Dismisses the dialog, then hands the readings to loadSensorData, which posts the rebuild
        // to the Handler.
        ProgressDialogUtils.dismissDialog();
        loadSensorData(airQualityReadingList);
    }

    /**
     * This and the remaining sync callbacks are required by SyncListener but do nothing on this
     * screen, which requests only environment readings.
     */
    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> complaintRecordList) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> stationInfoList) {

    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> stationRecordList) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse busListResponse) {

    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> vehicleStatusList) {

    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> waterQualityStationInfos) {

    }

    @Override
    public void onSyncSettings(Context context, VehicleStats stats) {

    }

    @Override
    public void onSyncCount(Context context, LampSummary summary) {

    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection deviceList) {

    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> cityCameraList) {

    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse vehicleListResponse) {

    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonObject) {

    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> lampDetailList) {

    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse waterMeterResponse) {

    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> keyValueList, String sensor, String provider, String station, String zone) {

    }


    /**
     * Runs zoomCurrentLocation once the map exists. onMapReady calls it after map has been
     * assigned, so the null check inside zoomCurrentLocation passes on that path.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }


    /**
     * Shows the legend popup for the current filterMode under the info icon. Each mode fills the
     * legend rows with its own labels, ranges and colored dots, and hides the rows it does not
     * need.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.infoIconIVID) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The legend layout is inflated again on every tap, so row visibility starts from the
            // layout's defaults each time instead of carrying over from the previous popup.
            View myPopupView = inflater.inflate(LayoutIds.environment_legends_layout, null);
            // create the popup window
            int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            final PopupWindow popupWindow = new PopupWindow(myPopupView, width, height);
            final TableRow legend2LL=myPopupView.findViewById(ViewIds.legend2LLID);
            final TableRow legend3LL=myPopupView.findViewById(ViewIds.legend3LLID);
            final TableRow legend4LL=myPopupView.findViewById(ViewIds.legend4LLID);
            // Rows 2 and 3 are forced visible before the switch. The switch hides them only for
            // the modes that use fewer entries.
            legend2LL.setVisibility(View.VISIBLE);
            legend3LL.setVisibility(View.VISIBLE);
            final TextView legend1TV=myPopupView.findViewById(ViewIds.legend1TVID);
            final TextView legend2TV=myPopupView.findViewById(ViewIds.legend2TVID);
            final TextView legend3TV=myPopupView.findViewById(ViewIds.legend3TVID);
            final TextView legend4TV=myPopupView.findViewById(ViewIds.legend4TVID);
            final TextView legend5TV=myPopupView.findViewById(ViewIds.legend5TVID);
            final TextView legend6TV=myPopupView.findViewById(ViewIds.legend6TVID);
            final TextView legend7TV=myPopupView.findViewById(ViewIds.legend7TVID);
            // Only codes 1 to 9 are handled. For any other code the popup is built but never
            // shown.
            switch (filterMode) {
                case 1:
                    // The AQI ranges here use the same cut points as the AQI thresholds in
                    // updateCategories: 50, 100, 200, 300 and 400.
                    legend1TV.setText(String.format("%s (0-50) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (51-100) ",getResources().getString(StringResourceIds.satisfactory_camelcase)));
                    legend3TV.setText(String.format("%s (101-200) ",getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend4TV.setText(String.format("%s (201-300) ",getResources().getString(StringResourceIds.poor_camelcase)));
                    legend5TV.setText(String.format("%s (301-400) ",getResources().getString(StringResourceIds.very_poor_camelcase)));
                    legend6TV.setText(String.format("%s (>400)",getResources().getString(StringResourceIds.severe_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend4TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.poor_legend_circle_shape),null,null,null);
                    legend5TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend6TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);
                    legend4LL.setVisibility(View.VISIBLE);
                    legend7TV.setText(getResources().getString(StringResourceIds.offline));
                    legend7TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.grey_light_legend_circle_shape),null,null,null);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // PopupWindow.getHeight returns the requested height, WRAP_CONTENT (-2) here,
                    // not a measured size. With a 48-pixel icon the y offset is -(48 × 3) + (-2) =
                    // -146, which moves the popup up by about three icon heights.
                    popupWindow.showAsDropDown(infoIcon,0,-(infoIcon.getHeight()*3) + popupWindow.getHeight());
                    break;
                case 2:

                    // The PM2.5 ranges match the PM2.5 cut points in updateCategories: 30, 60, 90,
                    // 120 and 250.
                    legend1TV.setText(String.format("%s (0-30) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (31-60) ",getResources().getString(StringResourceIds.satisfactory_camelcase)));
                    legend3TV.setText(String.format("%s (61-90) ",getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend4TV.setText(String.format("%s (91-120) ",getResources().getString(StringResourceIds.poor_camelcase)));
                    legend5TV.setText(String.format("%s (121-250) ",getResources().getString(StringResourceIds.very_poor_camelcase)));
                    legend6TV.setText(String.format("%s (>250)",getResources().getString(StringResourceIds.severe_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend4TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.poor_legend_circle_shape),null,null,null);
                    legend5TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend6TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);

                    legend4LL.setVisibility(View.VISIBLE);
                    legend7TV.setText(getResources().getString(StringResourceIds.offline));
                    legend7TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.grey_light_legend_circle_shape),null,null,null);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(infoIcon.getHeight()*3) + popupWindow.getHeight());
                    break;
                case 3:

                    // The PM10 ranges match the PM10 cut points in updateCategories: 50, 100, 250,
                    // 350 and 430.
                    legend1TV.setText(String.format("%s (0-50) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (51-100) ",getResources().getString(StringResourceIds.satisfactory_camelcase)));
                    legend3TV.setText(String.format("%s (101-250) ",getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend4TV.setText(String.format("%s (251-350) ",getResources().getString(StringResourceIds.poor_camelcase)));
                    legend5TV.setText(String.format("%s (351-430) ",getResources().getString(StringResourceIds.very_poor_camelcase)));
                    legend6TV.setText(String.format("%s (>430)",getResources().getString(StringResourceIds.severe_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend4TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.poor_legend_circle_shape),null,null,null);
                    legend5TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend6TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);
                    legend4LL.setVisibility(View.VISIBLE);
                    legend7TV.setText(getResources().getString(StringResourceIds.offline));
                    legend7TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.grey_light_legend_circle_shape),null,null,null);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(infoIcon.getHeight()*3) + popupWindow.getHeight());
                    break;
                case 4:

                    // Humidity has three entries, with the good band listed first. The markers use
                    // the same split, with values above 19 and up to 60 counted as good.
                    legend1TV.setText(String.format("%s (20-60) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (0-19) ",getResources().getString(StringResourceIds.unhealthy_camelcase)));
                    legend3TV.setText(String.format("%s (61-100) ",getResources().getString(StringResourceIds.very_unhealthy_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_unhelathy_legend_circle_shape),null,null,null);
                    // Rows 3 and 4 are hidden in this mode, leaving only the rows that hold the
                    // three humidity entries.
                    legend3LL.setVisibility(View.GONE);
                    legend4LL.setVisibility(View.GONE);

                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // With fewer rows the popup is lifted by 1.5 icon heights instead of 3. With a
                    // 48-pixel icon the offset is -72 + (-2) = -74.
                    popupWindow.showAsDropDown(infoIcon,0,-(int)(infoIcon.getHeight()*1.5) + popupWindow.getHeight());
                    break;
                case 5:
                    // The temperature legend uses six labels with cut points at 27, 29, 31, 34 and
                    // 44. updateCategories uses the same cut points but different status names for
                    // the marker colors.
                    legend1TV.setText(String.format("%s (0-27) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (28-29) ",getResources().getString(StringResourceIds.satisfactory_camelcase)));
                    legend3TV.setText(String.format("%s (30-31) ",getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend4TV.setText(String.format("%s (32-34) ",getResources().getString(StringResourceIds.poor_camelcase)));
                    legend5TV.setText(String.format("%s (35-44) ",getResources().getString(StringResourceIds.very_poor_camelcase)));
                    legend6TV.setText(String.format("%s (>44) ",getResources().getString(StringResourceIds.severe_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend4TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.poor_legend_circle_shape),null,null,null);
                    legend5TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend6TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);
                    // Temperature hides only row 4, which the other six-entry modes show for the
                    // offline entry.
                    legend4LL.setVisibility(View.GONE);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(infoIcon.getHeight()*3) + popupWindow.getHeight());
                    break;
                case 6:
                    // Wind speed has three bands: negative, 0 to 100, and above 100. These match
                    // the wind speed checks in updateCategories.
                    legend1TV.setText(String.format("%s (0-100) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (<0) ",getResources().getString(StringResourceIds.unhealthy_camelcase)));
                    legend3TV.setText(String.format("%s (>100) ",getResources().getString(StringResourceIds.very_unhealthy_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_unhelathy_legend_circle_shape),null,null,null);
                    legend3LL.setVisibility(View.GONE);
                    legend4LL.setVisibility(View.GONE);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(int)(infoIcon.getHeight()*1.5) + popupWindow.getHeight());
                    break;
                case 7:
                    // PM1 shows the same ranges as PM10, and the PM1 thresholds in
                    // updateCategories use the same cut points: 50, 100, 250, 350 and 430.
                    legend1TV.setText(String.format("%s (0-50) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (51-100) ",getResources().getString(StringResourceIds.satisfactory_camelcase)));
                    legend3TV.setText(String.format("%s (101-250) ",getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend4TV.setText(String.format("%s (251-350) ",getResources().getString(StringResourceIds.poor_camelcase)));
                    legend5TV.setText(String.format("%s (351-430) ",getResources().getString(StringResourceIds.very_poor_camelcase)));
                    legend6TV.setText(String.format("%s (>430)",getResources().getString(StringResourceIds.severe_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.very_good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend3TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend4TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.poor_legend_circle_shape),null,null,null);
                    legend5TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.unhealthy_legend_circle_shape),null,null,null);
                    legend6TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);
                    legend4LL.setVisibility(View.VISIBLE);
                    legend7TV.setText(getResources().getString(StringResourceIds.offline));
                    legend7TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.grey_light_legend_circle_shape),null,null,null);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(int)(infoIcon.getHeight()*1.5) + popupWindow.getHeight());
                    break;
                case 8:
                    // Noise has two bands split at 80, matching the noise check in
                    // updateCategories. Rows 2, 3 and 4 are hidden here.
                    legend1TV.setText(String.format("%s (0-80) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (>80) ", getResources().getString(StringResourceIds.hazardous_camelcase)));

                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.hazardous_legend_circle_shape),null,null,null);
                    legend3LL.setVisibility(View.GONE);
                    legend4LL.setVisibility(View.GONE);
                    legend2LL.setVisibility(View.GONE);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(int)(infoIcon.getHeight()*1.5) + popupWindow.getHeight());
                    break;

                case 9:
                    // Battery has two bands split at 100, matching the battery check in
                    // updateCategories. Rows 2 and 3 are hidden.
                    legend1TV.setText(String.format("%s (>100) ", getResources().getString(StringResourceIds.good_camelcase)));
                    legend2TV.setText(String.format("%s (0-100) ", getResources().getString(StringResourceIds.moderate_camelcase)));
                    legend1TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.good_legend_circle_shape),null,null,null);
                    legend2TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableAssets.moderate_legend_circle_shape),null,null,null);
                    legend2LL.setVisibility(View.GONE);
                    legend3LL.setVisibility(View.GONE);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(infoIcon,0,-(int)(infoIcon.getHeight()*1.5) + popupWindow.getHeight());
                    break;
            }
        }
    }

    /**
     * Redraws the map for the categories whose flag is true and restyles all nine buttons. Each
     * true flag sets filterMode, adds one marker per reading in that category's list, rebuilds the
     * list adapter and shows a toast when the list is empty. Callers pass at most one true flag;
     * with several, each category would be drawn in turn and the last one would decide filterMode
     * and the adapter.
     */
    public void updateCategories(boolean aqi, boolean pm25, boolean pm10, boolean humidity,
                                 boolean temperature, boolean windSpeed, boolean pm1, boolean noise, boolean battery) {

        // The map is cleared first, so markers from the previous category never stay behind.
        // zoomCurrentLocation only updates map settings and does not move the camera.
        map.clear();
        zoomCurrentLocation();
        if (aqi) {
            // filterMode is set before showSensorList, because the adapter built there reads it.
            filterMode = 1;
            aqiButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < aqiSensors.size(); i++) {
                AirQualityReading airQualityReading = aqiSensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                // Only a status equal to "Online", ignoring case, gets a value-based status; any
                // other status draws a gray offline bubble. loadSensorData counts online readings
                // against a string resource instead of this literal.
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getAqi() != null && airQualityReading.getAqi().toString().length() > 0) {
                    try {
                        // For example, an AQI of 142 is above 100 and at most 200, so it is
                        // "moderate". A value that fails to parse is logged, and status keeps its
                        // starting value, "offline".
                        double aqi1 = Double.parseDouble(airQualityReading.getAqi().toString());
                        if (aqi1 >= 0 && aqi1 <= 50) {
                            status = "good";
                        } else if (aqi1 > 50 && aqi1 <= 100) {
                            status = "satisfactory";
                        } else if (aqi1 > 100 && aqi1 <= 200) {
                            status = "moderate";
                        } else if (aqi1 > 200 && aqi1 <= 300) {
                            status = "poor";
                        } else if (aqi1 > 300 && aqi1 <= 400) {
                            status = "very_poor";
                        } else if (aqi1 > 400) {
                            status = "severe";
                        } else {
                            // Only negative values or NaN reach this branch, since every other
                            // number falls in one of the ranges above.
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                // The bubble text is the raw AQI string, and the title joins the AQI label, ": "
                // and that value.
                addSensorMarker(airQualityReading, airQualityReading.getAqi(),"", getString(StringResourceIds.gss_aqi)+": ", "", status,color);

            }
            showSensorList(aqiSensors);
            aqiButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            // The null test is never true here, because onCreate creates the list. The toast fires
            // when no located reading had an AQI value, or when a search matched none.
            if (aqiSensors == null || aqiSensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_aqi_data_found));
            }
        } else {
            aqiButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            aqiButton.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (pm25) {
            filterMode = 2;

            pm25Button.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < pm25Sensors.size(); i++) {
                AirQualityReading airQualityReading = pm25Sensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getPm25() != null && airQualityReading.getPm25().toString().length() > 0) {
                    try {
                        // For example, a PM2.5 value of 75 is above 60 and at most 90, so it is
                        // "moderate" and gets the moderate background.
                        double pm251 = Double.parseDouble(airQualityReading.getPm25().toString());
                        if (pm251 >= 0 && pm251 <= 30) {
                            status = "good";
                        } else if (pm251 > 30 && pm251 <= 60) {
                            status = "satisfactory";
                        } else if (pm251 > 60 && pm251 <= 90) {
                            status = "moderate";
                        } else if (pm251 > 90 && pm251 <= 120) {
                            status = "poor";
                        } else if (pm251 > 120 && pm251 <= 250) {
                            status = "very_poor";
                        } else if (pm251 > 250) {
                            status = "severe";
                        } else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getPm25(),"", getString(StringResourceIds.gss_pm2)+": ", " ug/m3", status,color);

            }
            showSensorList(pm25Sensors);
            pm25Button.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (pm25Sensors == null || pm25Sensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_pm_twoandhalf_data_found));
            }
        } else {
            pm25Button.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            pm25Button.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (pm10) {
            filterMode = 3;

            pm10Button.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < pm10Sensors.size(); i++) {
                AirQualityReading airQualityReading = pm10Sensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getPm10() != null && airQualityReading.getPm10().toString().length() > 0) {
                    try {
                        // For example, a PM10 value of 300 is above 250 and at most 350, so it is
                        // "poor", which setStatusBackground draws with the unhealthy-sensitive
                        // background.
                        double pm101 = Double.parseDouble(airQualityReading.getPm10().toString());
                        if (pm101 >= 0 && pm101 <= 50) {
                            status = "good";
                        } else if (pm101 > 50 && pm101 <= 100) {
                            status = "satisfactory";
                        } else if (pm101 > 100 && pm101 <= 250) {
                            status = "moderate";
                        } else if (pm101 > 250 && pm101 <= 350) {
                            status = "poor";
                        } else if (pm101 > 350 && pm101 <= 430) {
                            status = "very_poor";
                        } else if (pm101 > 430) {
                            status = "severe";
                        } else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getPm10(),"", getString(StringResourceIds.gss_pm10)+": ", " ug/m3", status,color);

            }
            showSensorList(pm10Sensors);
            pm10Button.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (pm10Sensors == null || pm10Sensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_pmten_data_found));
            }
        } else {
            pm10Button.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            pm10Button.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (humidity) {
            filterMode = 4;

            humidityButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < humiditySensors.size(); i++) {
                AirQualityReading airQualityReading = humiditySensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getHumidity() != null && airQualityReading.getHumidity().toString().length() > 0) {
                    try {
                        // Good is checked first: values above 19 up to 60 are good, 0 to 19
                        // unhealthy and above 60 up to 100 very unhealthy. For example, 65 is
                        // "very_unhealthy", while 120 or -5 fall through to "offline".
                        double humidity1 = Double.parseDouble(airQualityReading.getHumidity().toString());
                        if (humidity1 > 19 && humidity1 <= 60) {
                            status = "good";
                        } else if (humidity1 >= 0 && humidity1 <= 19) {
                            status = "unhealthy";
                        } else if (humidity1 > 60 && humidity1 <= 100) {
                            status = "very_unhealthy";
                        } else {
                            status = "offline";
                        }

                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getHumidity(),"", getString(StringResourceIds.gss_humidity)+": ", "%", status,color);

            }
            showSensorList(humiditySensors);
            humidityButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (humiditySensors == null || humiditySensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_humidity_data_found));
            }
        } else {
            humidityButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            humidityButton.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (temperature) {
            filterMode = 5;

            temperatureButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < temperatureSensors.size(); i++) {
                AirQualityReading airQualityReading = temperatureSensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getTempAvg() != null && airQualityReading.getTempAvg().toString().length() > 0) {
                    try {
                        // For example, an average of 30 is above 29 and at most 31, so it is
                        // "unhealthy_sensitive_groups". Negative averages are not covered by any
                        // band and end up "offline".
                        double tempAVG = Double.parseDouble(airQualityReading.getTempAvg().toString());
                        if (tempAVG >= 0 && tempAVG <= 27) {
                            status = "good";
                        } else if (tempAVG > 27 && tempAVG <= 29) {
                            status = "moderate";
                        } else if(tempAVG > 29 && tempAVG <= 31) {
                            status = "unhealthy_sensitive_groups";

                        }
                        else if(tempAVG > 31 && tempAVG <= 34) {
                            status = "unhealthy";

                        }
                        else if(tempAVG > 34 && tempAVG <= 44) {
                            status = "very_unhealthy";

                        }
                        else if(tempAVG > 44){
                            status = "hazardous";

                        }
                        else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getTempAvg(),"", getString(StringResourceIds.gss_temperature)+": ", "℃", status,color);

            }

            showSensorList(temperatureSensors);
            temperatureButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (temperatureSensors == null || temperatureSensors.size() == 0) {
                Utilities.showToast(this, getString(StringResourceIds.no_temperature_data_found));
            }
        } else {
            temperatureButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            temperatureButton.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (windSpeed) {
            filterMode = 6;

            windSpeedButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < windSpeedSensors.size(); i++) {
                AirQualityReading airQualityReading = windSpeedSensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getWindSpeed() != null && airQualityReading.getWindSpeed().toString() != null && airQualityReading.getWindSpeed().toString().length() > 0) {
                    try {
                        // This local holds one parsed reading and shadows the field of the same
                        // name, so the field's running total is untouched. A value of "NaN" parses
                        // but fails every comparison, which leaves "offline".
                        double windSpeedSum = Double.parseDouble(airQualityReading.getWindSpeed().toString());
                        if(windSpeedSum < 0){
                            status = "unhealthy";
                        }
                        else if (windSpeedSum >= 0 && windSpeedSum <= 100) {
                            status = "good";
                        }
                        else if (windSpeedSum > 100) {
                            status = "very_unhealthy";
                        }

                        else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getWindSpeed(),"", getString(StringResourceIds.gss_speed)+": ", " m/s", status,color);

            }

            showSensorList(windSpeedSensors);
            windSpeedButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (windSpeedSensors == null || windSpeedSensors.size() == 0) {
                Utilities.showToast(this, getString(StringResourceIds.no_wind_speed_data_found));
            }
        } else {
            windSpeedButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            windSpeedButton.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (pm1) {
            filterMode = 7;
            pm1Button.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < pm1Sensors.size(); i++) {
                AirQualityReading airQualityReading = pm1Sensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";

                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getPm1() != null && airQualityReading.getPm1().toString() != null && airQualityReading.getPm1().toString().length() > 0) {
                    try {
                        // PM1 uses the US-style status names, unlike the PM2.5 and PM10 blocks.
                        // Its catch below is empty, so a value that fails to parse is not logged
                        // and simply stays "offline".
                        double pm11 = Double.parseDouble(airQualityReading.getPm1().toString());
                        if (pm11 >= 0 && pm11 <= 50) {
                            status = "good";
                        } else if (pm11 > 50 && pm11 <= 100) {
                            status = "moderate";
                        } else if (pm11 > 100 && pm11 <= 250) {
                            status = "unhealthy_sensitive_groups";
                        } else if (pm11 > 250 && pm11 <= 350) {
                            status = "unhealthy";
                        } else if (pm11 > 350 && pm11 <= 430) {
                            status = "very_unhealthy";
                        } else if (pm11 > 430) {
                            status = "hazardous";
                        } else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getPm1(),"", getString(StringResourceIds.gss_pm1)+": ", " ug/m3", status,color);


            }
            showSensorList(pm1Sensors);
            pm1Button.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (pm1Sensors == null || pm1Sensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_pmone_data_found));
            }
        } else {
            pm1Button.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            pm1Button.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (noise) {
            filterMode = 8;
            noiseButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < noiseSensors.size(); i++) {
                AirQualityReading airQualityReading = noiseSensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getNoise() != null && airQualityReading.getNoise().toString() != null && airQualityReading.getNoise().toString().length() > 0) {
                    try {
                        double noise1 = Double.parseDouble(airQualityReading.getNoise().toString());
                        // Every value at or below 80 is good, including negatives, and anything
                        // above 80 is hazardous. Only NaN reaches the offline branch, and a parse
                        // failure is silently ignored by the empty catch.
                        if (noise1 <= 80) {
                            status = "good";
                        } else if (noise1 > 80) {
                            status = "hazardous";
                        } else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getNoise(),"", getString(StringResourceIds.gss_noise_small)+": ", " dB", status,color);

            }
            showSensorList(noiseSensors);
            noiseButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (noiseSensors == null || noiseSensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_noise_data_found));
            }
        } else {
            noiseButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            noiseButton.setTextColor(getResources().getColor(ColorIds.white));
        }

        if (battery) {
            filterMode = 9;
            batteryStatusButton.setBackgroundResource(DrawableAssets.smart_env_button_selected);
            for (int i = 0; i < batterySensors.size(); i++) {
                AirQualityReading airQualityReading = batterySensors.get(i);
                String status = "offline";
                String color = "#FFFFFF";
                if (airQualityReading.getStatus() != null && airQualityReading.getStatus().toString().equalsIgnoreCase("Online")
                        && airQualityReading.getBatteryStatus() != null && airQualityReading.getBatteryStatus().toString().length() > 0) {
                    try {
                        // Values above 100 are good and every other number is moderate. For
                        // example, 85 is "moderate", drawn with the moderate background.
                        double battery1 = Double.parseDouble(airQualityReading.getBatteryStatus().toString());
                        if (battery1 > 100) {
                            status = "good";
                        }
                        else if (battery1 <= 100) {
                            status = "moderate";
                        }
                        else {
                            status = "offline";
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    status = "offline";
                }
                addSensorMarker(airQualityReading, airQualityReading.getBatteryStatus(),"", getString(StringResourceIds.gss_battery_status)+": ", " %", status,color);

            }
            showSensorList(batterySensors);
            batteryStatusButton.setTextColor(getResources().getColor(ColorIds.smart_env_text_color));
            if (batterySensors == null || batterySensors.isEmpty()) {
                Utilities.showToast(this, getString(StringResourceIds.no_battery_status_details_found));
            }
        } else {
            batteryStatusButton.setBackgroundResource(DrawableAssets.smart_env_button_unselected);
            batteryStatusButton.setTextColor(getResources().getColor(ColorIds.white));
        }
    }

    /**
     * Sets up the screen in a fixed order: layout, toolbar, views, map request, lists, recycler,
     * listeners, then the initial toggle state and the search watcher. The lists must exist before
     * the search watcher or the data load touches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_environment);
        setDimensions();
        // The notification action follows BuildConfig.SHOW_NOTIFICATION only for a logged-in user;
        // otherwise false is passed.
        setToolBar(true, false, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, true, "fromenvironment");
        initUI();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.map);
        // Without the map fragment neither getMapAsync nor the data load runs, and mapFragmentView
        // stays null.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            mapFragmentView = mapFragment.getView();
        }
        new GoogleMapUtils();
        // The category lists are created once and only cleared and refilled afterwards. Later code
        // keeps these same list objects for the life of the screen.
        aqiSensors = new ArrayList<>();
        pm25Sensors = new ArrayList<>();
        pm10Sensors = new ArrayList<>();
        humiditySensors = new ArrayList<>();
        temperatureSensors = new ArrayList<>();
        windSpeedSensors = new ArrayList<>();
        pm1Sensors = new ArrayList<>();
        noiseSensors = new ArrayList<>();
        batterySensors = new ArrayList<>();
        allAqiSensors = new ArrayList<>();
        allPm25Sensors = new ArrayList<>();
        allPm10Sensors = new ArrayList<>();
        allHumiditySensors = new ArrayList<>();
        allTemperatureSensors = new ArrayList<>();
        allWindSpeedSensors = new ArrayList<>();
        allPm1Sensors = new ArrayList<>();
        allNoiseSensors = new ArrayList<>();
        allBatterySensors = new ArrayList<>();
        displayedSensors = new ArrayList<>();
        sensorRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Checked means map mode: the map layout and the info icon are shown and the summary
        // scroll view is hidden. Unchecked means list mode and does the reverse.
        mapListToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mapListMode = false; // Map mode
                    mainLayout.setVisibility(View.VISIBLE);
                    aggregateScrollView.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.VISIBLE);
                } else {
                    mapListMode = true; // List mode
                    mainLayout.setVisibility(View.GONE);
                    aggregateScrollView.setVisibility(View.VISIBLE);
                    infoIcon.setVisibility(View.GONE);
                }
            }
        });
        // Opens a fixed document address through navigateTOBrowser.
        aqiNormsLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateTOBrowser("https://portal.example//afs/1.0.0/containers/helper/download/city.example/CITIZEN/AQI_norms_.pdf");
            }
        });
        // Each category button first clears the search, so the watcher puts back the unfiltered
        // lists, and then draws only its own category.
        noiseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, false, false, false, false, true, false);
            }
        });
        pm1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, false, false, false, true, false, false);
            }
        });
        windSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, false, false, true, false, false, false);
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, false, true, false, false, false, false);
            }
        });
        humidityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, true, false, false, false, false, false);
            }
        });
        pm10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, true, false, false, false, false, false, false);
            }
        });
        pm25Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, true, false, false, false, false, false, false, false);
            }
        });
        aqiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(true, false, false, false, false, false, false, false, false);
            }
        });
        batteryStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                updateCategories(false, false, false, false, false, false, false, false, true);
            }
        });

        // Sets the toggle to map mode. The listener runs only if this changes the checked state;
        // otherwise mapListMode keeps its default false, which already means map mode.
        mapListToggle.setChecked(true);
        // Search narrows the drawn category lists and redraws the current category on every change
        // of the text.
        searchInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence c, int start, int before, int count) {

                // Only a query that is not blank filters. Text made only of spaces falls to the
                // restore branch, so it behaves like an empty search.
                if (c != null && c.toString().length() > 0 && c.toString().trim() != null && c.toString().trim().length() > 0) {
                    map.clear();
                    aqiSensors.clear();
                    pm25Sensors.clear();
                    pm10Sensors.clear();
                    humiditySensors.clear();
                    temperatureSensors.clear();
                    windSpeedSensors.clear();
                    pm1Sensors.clear();
                    noiseSensors.clear();
                    batterySensors.clear();
                    // Each drawn list is rebuilt from its full list, so successive keystrokes
                    // filter the complete data again instead of narrowing an already filtered
                    // list.
                    filterSensors(c, allAqiSensors, aqiSensors);
                    filterSensors(c, allPm25Sensors, pm25Sensors);
                    filterSensors(c, allPm10Sensors, pm10Sensors);
                    filterSensors(c, allHumiditySensors, humiditySensors);
                    filterSensors(c, allTemperatureSensors, temperatureSensors);
                    filterSensors(c, allWindSpeedSensors, windSpeedSensors);
                    filterSensors(c, allPm1Sensors, pm1Sensors);
                    filterSensors(c, allNoiseSensors, noiseSensors);
                    filterSensors(c, allBatterySensors, batterySensors);
                } else {
                    // Restores every drawn list to a full copy of its all... list.
                    map.clear();
                    aqiSensors.clear();
                    pm25Sensors.clear();
                    pm10Sensors.clear();
                    humiditySensors.clear();
                    temperatureSensors.clear();
                    windSpeedSensors.clear();
                    pm1Sensors.clear();
                    noiseSensors.clear();
                    batterySensors.clear();
                    aqiSensors.addAll(allAqiSensors);
                    pm25Sensors.addAll(allPm25Sensors);
                    pm10Sensors.addAll(allPm10Sensors);
                    humiditySensors.addAll(allHumiditySensors);
                    temperatureSensors.addAll(allTemperatureSensors);
                    windSpeedSensors.addAll(allWindSpeedSensors);
                    pm1Sensors.addAll(allPm1Sensors);
                    noiseSensors.addAll(allNoiseSensors);
                    batterySensors.addAll(allBatterySensors);
                }

                // Redraws the current category from the rebuilt lists. This also rebuilds the
                // adapter, so the list view follows the search too.
                showCategory(filterMode);


                // The clear icon appears for any non-empty text, including text made only of
                // spaces.
                if (c != null && c.toString().length() > 0)
                    clearSearchIcon.setVisibility(View.VISIBLE);
                else
                    clearSearchIcon.setVisibility(View.GONE);


            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires the watcher, which restores the full lists and redraws.
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        //Retricts autopopup
        searchInput.clearFocus();

    }

    /**
     * Stores the map, sets its controls and the starting camera, and only then requests data. This
     * order lets loadSensorData and updateCategories use map once the readings arrive.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnMarkerClickListener(this);
        // Fixed starting camera position at zoom 10, used until the first marker moves the camera.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266),10));
        initializeMapViews();
        // Data is requested here rather than in onCreate, because drawing markers needs the map.
        loadEnvironmentData();
        // Clears any info-window click listener, so taps on an info window trigger no handler.
        googleMap.setOnInfoWindowClickListener(null);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Reaches into the map fragment's own view tree. It takes the view with id 1, moves to
        // that view's parent, and takes the parent's child with id 2. Id 1 must exist in that
        // tree, and mapFragmentView must have been set in onCreate; if the fragment lookup there
        // failed, mapFragmentView is null and this line throws. Without id 2 nothing is moved.
        View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));
        if (locationButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // A subject of 0 removes the top rule, and RelativeLayout.TRUE sets the bottom rule, so
            // the view is pinned to the bottom edge instead of the top.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // setMargins takes left, top, right and bottom in pixels, so this leaves 30 pixels on
            // the right and 330 at the bottom.
            layoutParams.setMargins(0, 0, 30, 330);
        }

    }



    /**
     * Opens the bottom sheet for a tapped marker whose info window is not yet showing. Markers are
     * tagged with their reading in addSensorMarker, and any other tag is ignored.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.isInfoWindowShown()) {
            if (marker.getTag() instanceof AirQualityReading) {
                AirQualityReading airQualityReading = (AirQualityReading) marker.getTag();
                if (airQualityReading != null) {
                    showSensorInfo(airQualityReading);
                }
            }
        }
        // Returning false keeps the map's default marker behavior, so besides the bottom sheet the
        // camera centers on the marker and its info window opens. A second tap while that window
        // is open therefore skips the bottom sheet.
        return false;
    }

    /**
     * Does not move the camera. It only sets zoom controls, turns off the map toolbar and switches
     * the my-location layer, and does so only when getCurrentLocation returns a location and the
     * map exists.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(getApplicationContext()) != null) {
            if (map != null) {
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(false);
                // The my-location layer is enabled only when both fine and coarse location
                // permissions are granted; with either missing it is turned off. This explicit
                // check is why the missing-permission lint warning is suppressed.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                } else {
                    map.setMyLocationEnabled(false);
                }
            }
        }
    }


}
