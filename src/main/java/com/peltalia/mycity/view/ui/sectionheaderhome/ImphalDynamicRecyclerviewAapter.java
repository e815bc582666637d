/*
 * Binds rows of a JSON array to RecyclerView items by following a field schema read from the first
 * element of a second JSON array. The view type given to the constructor, not RecyclerView's own
 * viewType, picks both the layout and the bind path: a generic list card, an event card or a
 * state-counts row. On each bind, getJsonData loads the row's data and schema into shared scratch
 * fields. One DynamicKeyOrderSchemaObject is then built per schema key, the row's list is kept by
 * adapter position through storeRowList, and the holder's views are filled. Event rows also look
 * the event up in the device calendar through checkEventAdded and isEventAdded, but only after
 * callCalendarChecking() has been called. Clicks open a details screen or the calendar insert
 * screen, using the list stored for that position.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltalia.customviews.PeltaliaImageView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.Enum;
import com.peltalia.mycity.view.model.OneOf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImphalDynamicRecyclerviewAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to startActivityForResult when the calendar insert screen is opened, so the host
     * activity can recognise that result in its result callback.
     */
    public final int CALENDAR_REQUEST_CODE = 301;
    /**
     * Request code for the event details screen opened from an event card.
     */
    private final int EVENT_DETAILS_REQUEST_CODE = 401;
    private Context context;
    /**
     * The rows to show. getItemCount returns its length, and each element is read as a JSONObject
     * with "data", "moduleType" and "moduleId" entries.
     */
    private JSONArray dynamicRecyclerViewJsonArrayResponses;
    /**
     * Only element 0 is read. Its "format" object holds a "schema" object that maps each field key
     * to a definition with description, order, required and type, plus elementKey on the list
     * path.
     */
    private JSONArray schemaJsonArray;
    /**
     * Scratch state that getJsonData overwrites for every bind. It is valid only during the
     * current onBindViewHolder call, and the click listeners below do not read it.
     */
    private JSONObject listItemJsonObject, dataObject, schemaObject, schemaJsonObject, schemaFormatObject;
    /**
     * schemakeysArray holds the schema's field names for the row being bound. It is set to null
     * when getJsonData fails, and every bind path checks for that.
     */
    private String[] keysArray, schemakeysArray;
    /**
     * Fixed for the adapter's lifetime. Both onCreateViewHolder and onBindViewHolder switch on it,
     * so every row uses the same layout and the holder casts in the bind paths match.
     */
    private int dynamicViewType;
    /**
     * Formatted start and end times of the event row being bound, produced by getEventTime.
     */
    private String startDateMain, endDateMain;
    /**
     * The field list of the row being bound. getJsonData assigns a new list each time, so a list
     * already kept by storeRowList is not changed by later binds, except by the in-place sort in
     * the event click handler.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * The field list of each bind that read schema keys is stored at its row's position, where
     * it is read back.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    /**
     * In this class it is only ever set to true, by isEventAdded. The add-to-calendar click opens
     * the insert screen only once that has happened.
     */
    public boolean isEventInCalendarChecked;
    /**
     * These are epoch milliseconds, reset to 0 for each row checked until a start or end key is
     * found. They keep the last value found in that row.
     */
    private long finalStartTime=0, finalEndTime = 0;
    /**
     * Stays false until callCalendarChecking() is called. While false, checkEventAdded still fills
     * the final* fields but does not query the calendar or change the calendar icons.
     */
    private boolean callCalendarChecking;

    /**
     * Filled by checkEventAdded for the row it last walked. The add-to-calendar click calls
     * checkEventAdded just before reading them, so the values belong to the clicked row.
     */
    private String totalAddress = "", finalTitle, finalDescription, finalLocation;
    /**
     * Cleared at the start of each bind and set by bindData when a file or image field is loaded.
     */
    private boolean isImage = false;

    /**
     * The list of per-position field lists starts empty and is grown on demand by storeRowList as
     * positions are bound.
     */
    public ImphalDynamicRecyclerviewAapter(int viewType,Context context, JSONArray jsonArray, JSONArray schemaJsonArray)
    {
        this.context= context;
        this.dynamicRecyclerViewJsonArrayResponses = jsonArray;
        this.schemaJsonArray = schemaJsonArray;
        this.dynamicViewType = viewType;
        this.dynamicKeyOrderSchemaObjectsArrArrList = new ArrayList<>();

    }
    /**
     * Affects only binds and clicks made after this call. Rows already on screen keep their
     * calendar icons until they are bound again.
     */
    public void callCalendarChecking()
    {
        callCalendarChecking = true;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem;
        switch (dynamicViewType)
        {
            case 1:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(listItem);
            case 12:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_row_item, parent, false);
                return new ImphalDynamicRecyclerviewAapter.EventsViewHolder(listItem);
            case 15:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(listItem);
            case 14:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ImphalDynamicRecyclerviewAapter.ListViewHolder(listItem);
            case 30 :
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row_item, parent, false);
                return new ImphalDynamicRecyclerviewAapter.COuntriesViewHolder(listItem);
            default:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(listItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
                // Must run before the switch. It resets the field list and loads the data and
                // schema fields that every branch reads.
                getJsonData(position);
                isImage = false;

                switch (dynamicViewType) {
                    case 1:
                        setDataToRecyclerView(holder, position, true, false);
                        break;
                    case 14:
                        setDataToRecyclerView(holder, position, false, true);
                        break;
                    case 12:
                        // schemakeysArray is null when getJsonData did not complete for this row.
                        // The listeners and checkEventAdded below still run for this position.
                        if (schemakeysArray != null) {
                            // Cleared so that a time left over from a previously bound row cannot
                            // pair with this row's times.
                            startDateMain = null;
                            endDateMain = null;
                            for (int i = 0; i < schemakeysArray.length; i++) {
                                // getString, getInt and getBoolean throw JSONException when
                                // "description", "order", "required" or "type" is missing. That
                                // aborts this row through the outer catch.
                                JSONObject objectJsonObject = (JSONObject) schemaObject.get(schemakeysArray[i]);


                                DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                                dynamicKeyOrderSchemaObject.setKeyName(schemakeysArray[i]);
                                dynamicKeyOrderSchemaObject.setDescription(objectJsonObject.getString("description"));
                                dynamicKeyOrderSchemaObject.setOrder(objectJsonObject.getInt("order"));
                                dynamicKeyOrderSchemaObject.setRequired(objectJsonObject.getBoolean("required"));
                                dynamicKeyOrderSchemaObject.setType(objectJsonObject.getString("type"));
                                // Location values are first read as an object with "latitude" and
                                // "longitude". The marker icon URL is copied from the host
                                // activity only when the context is one of the two activity types
                                // named here; otherwise it is left unset.
                                if(objectJsonObject.getString("type").equalsIgnoreCase("location") || objectJsonObject.getString("type").equalsIgnoreCase("map")) {

                                    if (dataObject.has(schemakeysArray[i])) {
                                        try {
                                            JSONObject locationObj = dataObject.getJSONObject(schemakeysArray[i]);
                                            dynamicKeyOrderSchemaObject.setLatitude(locationObj.getDouble("latitude"));
                                            dynamicKeyOrderSchemaObject.setLongitude(locationObj.getDouble("longitude"));
                                            if (context instanceof DynamicRecyclerviewActivity)
                                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                            else if (context instanceof DynamicListMapViewActivity)
                                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                        } catch (Exception e) {
                                            // Fallback for a "lat,lng" string: for example
                                            // "12.5,93.9" gives latitude 12.5 and longitude 93.9.
                                            // With fewer than two parts, or text that is not a
                                            // number, the exception is caught and the coordinates
                                            // are not set.
                                            try {
                                                String exString = dataObject.getString(schemakeysArray[i]);
                                                String[] exLatLong = exString.split(",");
                                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(exLatLong[0]));
                                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(exLatLong[1]));
                                                if (context instanceof DynamicRecyclerviewActivity)
                                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                                else if (context instanceof DynamicListMapViewActivity)
                                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                } else if(objectJsonObject.getString("type").equalsIgnoreCase("select")) {

                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            JSONArray oneOfArray = objectJsonObject.getJSONArray("enum");
                                            JSONArray valueArray = dataObject.getJSONArray(schemakeysArray[i]);
                                            if(oneOfArray != null && oneOfArray.length() > 0 && valueArray != null && valueArray.length() > 0) {

                                                // Example: with enum values "a" and "b" and data
                                                // ["B"], "a" is unselected and "b" is selected. If
                                                // either array is empty, no enum list is set at all.
                                                ArrayList<Enum> enumArrayList = new ArrayList<>();
                                                for (int initI = 0; initI < oneOfArray.length(); initI++) {
                                                    JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                                                    String valueEnum = oneOfObject.getString("value");
                                                    String keyEnum = oneOfObject.getString("key");
                                                    boolean isEValueSelected = false;
                                                    for(int k = 0; k < valueArray.length(); k++)
                                                        if(valueArray.getString(k).equalsIgnoreCase(valueEnum)) {
                                                            isEValueSelected = true;
                                                            break;
                                                        }
                                                    Enum anEnum = new Enum();
                                                    anEnum.setKey(keyEnum);
                                                    anEnum.setValue(valueEnum);
                                                    anEnum.setSelected(isEValueSelected);
                                                    enumArrayList.add(anEnum);
                                                }
                                                dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if(objectJsonObject.getString("type").equalsIgnoreCase("radio")) {

                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            JSONArray oneOfArray = objectJsonObject.getJSONArray("oneOf");
                                            String selectedValue = dataObject.getString(schemakeysArray[i]);
                                            if(oneOfArray !=null && oneOfArray.length() > 0 && selectedValue != null && selectedValue.length() > 0) {

                                                ArrayList<OneOf> oneOfArrayList = new ArrayList<>();
                                                for (int initI = 0; initI < oneOfArray.length(); initI++) {
                                                    JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                                                    String valueOneOf = oneOfObject.getString("value");
                                                    String desOneOf = oneOfObject.getString("description");
                                                    boolean isSelected = selectedValue.equalsIgnoreCase(valueOneOf);
                                                    OneOf oneOf = new OneOf();
                                                    oneOf.setDescription(desOneOf);
                                                    oneOf.setValue(valueOneOf);
                                                    oneOf.setSelected(isSelected);
                                                    oneOfArrayList.add(oneOf);
                                                }

                                                dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(objectJsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[i]) + "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    if (dataObject.has(schemakeysArray[i])) {
                                        dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[i]));
                                    }
                                }



                                // On this path every schema key is added, whatever its value. So
                                // index i in the list is the same field as schemakeysArray[i],
                                // which the date check below relies on.
                                dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                                // The title comes from the row's moduleType. The module id is
                                // copied only when the schema's moduleId equals the row's
                                // moduleId, ignoring case.
                                dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                                if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                                    dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                                }

                                // This is tested before the type comparisons, so a type containing
                                // "file" is only loaded into the card image by Glide, with the
                                // placeholder used while loading and on error.
                                if(dynamicKeyOrderSchemaObject.getType().contains("file"))
                                {
                                    Glide.with(context).load(dynamicKeyOrderSchemaObject.getKeyValue()).apply(
                                            new RequestOptions()
                                                    .placeholder(R.mipmap.image_place_holder)
                                                    .error(R.mipmap.image_place_holder)
                                    ).into(((EventsViewHolder) holder).eventimageView);
                                }
                                else if(objectJsonObject.getString("type").equalsIgnoreCase("string")) {
                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventTitleView.setText(Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                                }
                                else if(dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("fare")) {
                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).txt_fare.setText("Fare : " + dynamicKeyOrderSchemaObject.getKeyValue().toString());
                                }
                                else if(objectJsonObject.getString("type").equalsIgnoreCase("textarea")) {
                                    ((EventsViewHolder) holder).eventAddress.setText(Html.fromHtml(dynamicKeyOrderSchemaObject.getKeyValue().toString()));
                                }
                                else if(objectJsonObject.getString("type").equalsIgnoreCase("date")) {

                                    String[] startDateArray = null, endDateArray = null;
                                    try {
                                        // Date values are split on "T" into a date part and a time
                                        // part. A start key is "startDate" or "Start Date",
                                        // ignoring case.
                                        if (dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("startDate") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("Start Date")) {
                                            startDateArray = dynamicKeyOrderSchemaObject.getKeyValue().toString().split("T");
                                        }

                                        if (dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("endDate") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyName().equalsIgnoreCase("End Date")) {
                                            endDateArray = dynamicKeyOrderSchemaObject.getKeyValue().toString().split("T");
                                        }

                                        // Fills the day-of-month, month and weekday views from the
                                        // date part, in upper case.
                                        if(startDateArray!=null && startDateArray.length>0) {
                                            String day =  getDayOfMonth(startDateArray[0]).toUpperCase();
                                            String month = getMonth(startDateArray[0]).toUpperCase();
                                            String dayWeek = getDayOfWeek(startDateArray[0]).toUpperCase();
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventMonthView.setText(month);
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDateView.setText(day);
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDayView.setText(dayWeek);
                                        }

                                        // startDateMain and endDateMain are fields, not locals.
                                        // They are cleared at the start of each row's bind and
                                        // stay set for later fields of that row, so the check
                                        // below pairs this row's own start and end times.
                                        if(startDateArray!=null && startDateArray.length>1)
                                            startDateMain = getEventTime(startDateArray[1]);

                                        // The end time is kept in endDateMain for later fields of
                                        // the same row, just as the start time is.
                                        if(endDateArray!=null && endDateArray.length>1)
                                            endDateMain = getEventTime(endDateArray[1]);

                                        // When both times are known, whichever date field comes
                                        // second shows the calendar button and a range. For
                                        // example 18:30 and 20:00 give "Time: 06:30 PM to 08:00
                                        // PM" on a 12-hour device in an English locale.
                                        if (startDateMain != null && endDateMain != null) {
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).addToCalendar.setVisibility(View.VISIBLE);
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventTimeView.setText("Time: " + startDateMain + " to " + endDateMain);
                                        } else {
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).addToCalendar.setVisibility(View.GONE);
                                            // With only one time known, this date field is shown
                                            // as a single-time event, and its time is kept in
                                            // startDateMain. An end field met later in the same
                                            // row can then pair with it.
                                            if (objectJsonObject.getString("type").equalsIgnoreCase("date")) {
                                                String[] doDateArray = dynamicKeyOrderSchemaObject.getKeyValue().toString().split("T");
                                                if (doDateArray != null && doDateArray.length > 1) {
                                                    startDateMain = getEventTime(doDateArray[1]);
                                                    String day = getDayOfMonth(doDateArray[0]).toUpperCase();
                                                    String month = getMonth(doDateArray[0]).toUpperCase();
                                                    String dayWeek = getDayOfWeek(doDateArray[0]).toUpperCase();
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventMonthView.setText(month);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDateView.setText(day);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDayView.setText(dayWeek);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventTimeView.setText("Time: " + startDateMain);
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).addToCalendar.setVisibility(View.GONE);
                                            if (objectJsonObject.getString("type").equalsIgnoreCase("date")) {
                                                String[] doDateArray = dynamicKeyOrderSchemaObject.getKeyValue().toString().split("T");
                                                if (doDateArray != null && doDateArray.length > 1) {
                                                    startDateMain = getEventTime(doDateArray[1]);
                                                    String day = getDayOfMonth(doDateArray[0]).toUpperCase();
                                                    String month = getMonth(doDateArray[0]).toUpperCase();
                                                    String dayWeek = getDayOfWeek(doDateArray[0]).toUpperCase();
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventMonthView.setText(month);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDateView.setText(day);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventDayView.setText(dayWeek);
                                                    ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).eventTimeView.setText("Time: " + startDateMain);
                                                }
                                            }
                                        } catch (Exception e1) {
                                            ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).addToCalendar.setVisibility(View.GONE);
                                            e1.printStackTrace();
                                        }
                                    }
                                }

                            }
                            // A list is stored at this row's position only when schema keys were
                            // read for this row; checkEventAdded and the click handler read it
                            // back by adapter position.
                            storeRowList(position);
                        }
                        ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).mainLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sort works in place on the list at this row's position,
                                // ordered by the schema "order" value.
                                Collections.sort(dynamicKeyOrderSchemaObjectsArrArrList.get(position), new Comparator<DynamicKeyOrderSchemaObject>() {
                                    @Override
                                    public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                                        return (o1.getOrder()).compareTo(o2.getOrder());
                                    }
                                });

                                // The details screen gets this row's sorted list under
                                // "schemaObjectList". The cast means the click works only when the
                                // context is a DynamicRecyclerviewActivity.
                                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                                intent.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                                // REORDER_TO_FRONT brings an existing instance of the details
                                // activity forward instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ((DynamicRecyclerviewActivity) context).startActivityForResult(intent, EVENT_DETAILS_REQUEST_CODE);
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        });
                        // Sets the calendar icons during the bind. It reads the list stored for
                        // this position, so storeRowList must have run for it earlier.
                        checkEventAdded((EventsViewHolder) holder, position);

                        ((ImphalDynamicRecyclerviewAapter.EventsViewHolder) holder).addToCalendar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Run again on click so the title, times and location fields
                                // describe this row, not the row bound last.
                                checkEventAdded((EventsViewHolder) holder, position);
                                // isEventAdded sets the flag before any calendar lookup, whatever
                                // it finds. So once calendar checking is enabled, any clicked row
                                // can open the insert screen.
                                if (isEventInCalendarChecked) {
                                    // Begin and end are in epoch milliseconds from
                                    // checkEventAdded, and they are 0 if this row has no start or
                                    // end key.
                                    Intent calIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)

                                            .putExtra(CalendarContract.Events.TITLE, finalTitle)
                                            .putExtra(CalendarContract.Events.DESCRIPTION, finalDescription)
                                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, finalStartTime)
                                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, finalEndTime)
                                            .putExtra(CalendarContract.Events.EVENT_LOCATION, finalLocation);
                                    // The calendar app is opened with startActivityForResult, so
                                    // its result arrives in the host activity under
                                    // CALENDAR_REQUEST_CODE.
                                    calIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    ((DynamicRecyclerviewActivity) context).startActivityForResult(calIntent, CALENDAR_REQUEST_CODE);
                                    ((Activity) context).overridePendingTransition(0, 0);
                                }
                            }
                        });
                        break;
                    // Builds the field list the same way as the event path, then fills the counts
                    // row by key name.
                    case 30:

                        if (schemakeysArray != null) {
                            for (int i = 0; i < schemakeysArray.length; i++) {
                                JSONObject objectJsonObject = (JSONObject) schemaObject.get(schemakeysArray[i]);


                                DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
                                dynamicKeyOrderSchemaObject.setKeyName(schemakeysArray[i]);
                                dynamicKeyOrderSchemaObject.setDescription(objectJsonObject.getString("description"));
                                dynamicKeyOrderSchemaObject.setOrder(objectJsonObject.getInt("order"));
                                dynamicKeyOrderSchemaObject.setRequired(objectJsonObject.getBoolean("required"));
                                dynamicKeyOrderSchemaObject.setType(objectJsonObject.getString("type"));
                                if(objectJsonObject.getString("type").equalsIgnoreCase("location") || objectJsonObject.getString("type").equalsIgnoreCase("map")) {

                                    if (dataObject.has(schemakeysArray[i])) {
                                        try {
                                            JSONObject locationObj = dataObject.getJSONObject(schemakeysArray[i]);
                                            dynamicKeyOrderSchemaObject.setLatitude(locationObj.getDouble("latitude"));
                                            dynamicKeyOrderSchemaObject.setLongitude(locationObj.getDouble("longitude"));
                                            if (context instanceof DynamicRecyclerviewActivity)
                                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                            else if (context instanceof DynamicListMapViewActivity)
                                                dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                        } catch (Exception e) {
                                            try {
                                                String exString = dataObject.getString(schemakeysArray[i]);
                                                String[] exLatLong = exString.split(",");
                                                dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(exLatLong[0]));
                                                dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(exLatLong[1]));
                                                if (context instanceof DynamicRecyclerviewActivity)
                                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                                else if (context instanceof DynamicListMapViewActivity)
                                                    dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }else if(objectJsonObject.getString("type").equalsIgnoreCase("select")) {

                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            JSONArray oneOfArray = objectJsonObject.getJSONArray("enum");
                                            JSONArray valueArray = dataObject.getJSONArray(schemakeysArray[i]);
                                            if(oneOfArray != null && oneOfArray.length() > 0 && valueArray != null && valueArray.length() > 0) {

                                                ArrayList<Enum> enumArrayList = new ArrayList<>();
                                                for (int initI = 0; initI < oneOfArray.length(); initI++) {
                                                    JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                                                    String valueEnum = oneOfObject.getString("value");
                                                    String keyEnum = oneOfObject.getString("key");
                                                    boolean isEValueSelected = false;
                                                    for(int k = 0; k < valueArray.length(); k++)
                                                        if(valueArray.getString(k).equalsIgnoreCase(valueEnum)) {
                                                            isEValueSelected = true;
                                                            break;
                                                        }
                                                    Enum anEnum = new Enum();
                                                    anEnum.setKey(keyEnum);
                                                    anEnum.setValue(valueEnum);
                                                    anEnum.setSelected(isEValueSelected);
                                                    enumArrayList.add(anEnum);
                                                }
                                                dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if(objectJsonObject.getString("type").equalsIgnoreCase("radio")) {

                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            JSONArray oneOfArray = objectJsonObject.getJSONArray("oneOf");
                                            String selectedValue = dataObject.getString(schemakeysArray[i]);
                                            if(oneOfArray !=null && oneOfArray.length() > 0 && selectedValue != null && selectedValue.length() > 0) {

                                                ArrayList<OneOf> oneOfArrayList = new ArrayList<>();
                                                for (int initI = 0; initI < oneOfArray.length(); initI++) {
                                                    JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                                                    String valueOneOf = oneOfObject.getString("value");
                                                    String desOneOf = oneOfObject.getString("description");
                                                    boolean isSelected = selectedValue.equalsIgnoreCase(valueOneOf);
                                                    OneOf oneOf = new OneOf();
                                                    oneOf.setDescription(desOneOf);
                                                    oneOf.setValue(valueOneOf);
                                                    oneOf.setSelected(isSelected);
                                                    oneOfArrayList.add(oneOf);
                                                }

                                                dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(objectJsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                                    try {
                                        if (dataObject.has(schemakeysArray[i])) {
                                            dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[i]) + "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    if (dataObject.has(schemakeysArray[i])) {
                                        dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[i]));
                                    }
                                }



                                dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
                                dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
                                if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                                    dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
                                }

                                // Only the keys StateName, TotalConfirmed, TotalRecovered and
                                // TotalDeaths, ignoring case, are put on screen. Other keys go
                                // only into the stored list.
                                if(dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("StateName"))
                                    ((ImphalDynamicRecyclerviewAapter.COuntriesViewHolder) holder).titleView.setText(dynamicKeyOrderSchemaObject.getKeyValue().toString()+"");
                                else if(dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("TotalConfirmed"))
                                    ((ImphalDynamicRecyclerviewAapter.COuntriesViewHolder) holder).confirmed.setText(dynamicKeyOrderSchemaObject.getKeyValue().toString()+"");
                                else if(dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("TotalRecovered"))
                                    ((ImphalDynamicRecyclerviewAapter.COuntriesViewHolder) holder).resolved.setText(dynamicKeyOrderSchemaObject.getKeyValue().toString()+"");
                                else if(dynamicKeyOrderSchemaObject.getKeyName().equalsIgnoreCase("TotalDeaths"))
                                    ((ImphalDynamicRecyclerviewAapter.COuntriesViewHolder) holder).deaths.setText(dynamicKeyOrderSchemaObject.getKeyValue().toString()+"");


                            }
                            // There is no click handler for this layout, but the list is still
                            // kept per position like the other paths.
                            storeRowList(position);
                        }

                        break;
                    // View type 15 and any unlisted type use this path, which renders the fields
                    // and does not navigate.
                    default:
                        setDataToRecyclerView(holder, position, true, false);
                        break;
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One item per element of the rows array, including rows whose data cannot be read; those
        // bind with no fields.
        return dynamicRecyclerViewJsonArrayResponses.length();
    }

    /**
     * When dontNavigate is false, as for view type 14, binding a row starts the details screen at
     * once and finishes the host activity. In that case bindData never runs, so fullData has no
     * effect.
     */
    private void setDataToRecyclerView(@NonNull RecyclerView.ViewHolder holder, int position, boolean dontNavigate, boolean fullData) {
        if (schemakeysArray != null) {
            ((ListViewHolder) holder).contentLayout.removeAllViews();
            for (int i = 0; i < schemakeysArray.length; i++) {
                // The index passed here is the schema key index. addDatatoObject appends to the
                // current row's list only the fields whose value it could read.
                addDatatoObject(schemaObject, schemakeysArray, i, holder);

            }
            // The first "string" field in schema order goes on top, the rest follow their schema order.
            Collections.sort(dynamicKeyOrderSchemaObjectsList, new Comparator<DynamicKeyOrderSchemaObject>() {
                @Override
                public int compare(DynamicKeyOrderSchemaObject o1, DynamicKeyOrderSchemaObject o2) {
                    return (o1.getOrder()).compareTo(o2.getOrder());
                }
            });
            // Example: with orders 1, 2 and 3 where only order 3 is a string, the list [1, 2, 3]
            // becomes [3, 1, 2]. The break stops after the first match, because remove and add
            // shift the indices.
            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("string")) {
                    dynamicKeyOrderSchemaObjectsList.add(0, dynamicKeyOrderSchemaObjectsList.remove(i));
                    break;
                }
            }

            // Stored before navigating, because both the intent below and the click handler read
            // the list back by position.
            storeRowList(position);
            if (!dontNavigate) {
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
                ((Activity) context).finish();
            } else {
                // The index passed on is the index after the reordering above, so bindData's
                // first-four limit counts the promoted title.
                for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                    bindData(i, dynamicKeyOrderSchemaObjectsList.get(i), holder, fullData, dynamicKeyOrderSchemaObjectsList.size());
                }
            }


        }

        ((ListViewHolder) holder).eventsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time. Unlike the event card, this uses startActivity
                // with no request code and leaves the host activity open.
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("schemaObjectList", dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);

            }
        });
    }

    /**
     * Here "position" is an index into schemakeysArray, not an adapter position. A missing
     * "elementKey" throws before any value is read, and the outer catch then drops the field.
     */
    private void addDatatoObject(JSONObject schemaObject,String[] schemakeysArray,int position, RecyclerView.ViewHolder holder){
        try {
            // Only fields whose value could be read end up in the list.
            boolean isToBeShown = false;
            JSONObject objectJsonObject = (JSONObject) schemaObject.get(schemakeysArray[position]);
            DynamicKeyOrderSchemaObject dynamicKeyOrderSchemaObject = new DynamicKeyOrderSchemaObject();
            dynamicKeyOrderSchemaObject.setKeyName(schemakeysArray[position]);
            dynamicKeyOrderSchemaObject.setDescription(objectJsonObject.getString("description"));
            dynamicKeyOrderSchemaObject.setOrder(objectJsonObject.getInt("order"));
            dynamicKeyOrderSchemaObject.setRequired(objectJsonObject.getBoolean("required"));
            dynamicKeyOrderSchemaObject.setType(objectJsonObject.getString("type"));
            dynamicKeyOrderSchemaObject.setElementKey(objectJsonObject.getString("elementKey"));
            // This path does not check has() first. A missing key fails both the object read and
            // the string fallback, so isToBeShown stays false and the field is dropped.
            if(objectJsonObject.getString("type").equalsIgnoreCase("location") || objectJsonObject.getString("type").equalsIgnoreCase("map")) {
                try {
                    JSONObject locationObj = dataObject.getJSONObject(schemakeysArray[position]);
                    dynamicKeyOrderSchemaObject.setLatitude(locationObj.getDouble("latitude"));
                    dynamicKeyOrderSchemaObject.setLongitude(locationObj.getDouble("longitude"));
                    if (context instanceof DynamicRecyclerviewActivity)
                        dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                    else if (context instanceof DynamicListMapViewActivity)
                        dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                    isToBeShown = true;
                } catch (Exception e) {
                    try {
                        String exString = dataObject.getString(schemakeysArray[position]);
                        String[] exLatLong = exString.split(",");
                        dynamicKeyOrderSchemaObject.setLatitude(Double.parseDouble(exLatLong[0]));
                        dynamicKeyOrderSchemaObject.setLongitude(Double.parseDouble(exLatLong[1]));
                        if (context instanceof DynamicRecyclerviewActivity)
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicRecyclerviewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                        else if (context instanceof DynamicListMapViewActivity)
                            dynamicKeyOrderSchemaObject.setMarkerIconUrl(((DynamicListMapViewActivity) context).dynamicSectionObject.getMarkerIconUrl());
                        isToBeShown = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }else if(objectJsonObject.getString("type").equalsIgnoreCase("select")) {
                try {
                    JSONArray oneOfArray = objectJsonObject.getJSONArray("enum");
                    JSONArray valueArray = dataObject.getJSONArray(schemakeysArray[position]);
                    if(oneOfArray != null && oneOfArray.length() > 0 && valueArray != null && valueArray.length() > 0) {

                        ArrayList<Enum> enumArrayList = new ArrayList<>();
                        for (int initI = 0; initI < oneOfArray.length(); initI++) {
                            JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                            String valueEnum = oneOfObject.getString("value");
                            String keyEnum = oneOfObject.getString("key");
                            boolean isEValueSelected = false;
                            for(int k = 0; k < valueArray.length(); k++)
                                if(valueArray.getString(k).equalsIgnoreCase(valueEnum)) {
                                    isEValueSelected = true;
                                    break;
                                }
                            Enum anEnum = new Enum();
                            anEnum.setKey(keyEnum);
                            anEnum.setValue(valueEnum);
                            anEnum.setSelected(isEValueSelected);
                            enumArrayList.add(anEnum);
                        }
                        dynamicKeyOrderSchemaObject.setEnum(enumArrayList);
                        isToBeShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the key is absent, this get throws as well. The exception leaves the
                    // inner catch and is handled by the outer one, so the field is not added.
                    dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[position]));
                }

            } else if(objectJsonObject.getString("type").equalsIgnoreCase("checkbox")) {
                try {
                    dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[position]) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isToBeShown = true;

            } else if(objectJsonObject.getString("type").equalsIgnoreCase("radio")) {
                try {

                    JSONArray oneOfArray = objectJsonObject.getJSONArray("oneOf");
                    String selectedValue = dataObject.getString(schemakeysArray[position]);
                    if(oneOfArray != null && oneOfArray.length() > 0 && selectedValue != null && selectedValue.length() > 0) {

                        ArrayList<OneOf> oneOfArrayList = new ArrayList<>();
                        for (int initI = 0; initI < oneOfArray.length(); initI++) {
                            JSONObject oneOfObject = oneOfArray.getJSONObject(initI);
                            String valueOneOf = oneOfObject.getString("value");
                            String desOneOf = oneOfObject.getString("description");
                            boolean isSelected = selectedValue.equalsIgnoreCase(valueOneOf);
                            OneOf oneOf = new OneOf();
                            oneOf.setDescription(desOneOf);
                            oneOf.setValue(valueOneOf);
                            oneOf.setSelected(isSelected);
                            oneOfArrayList.add(oneOf);
                        }

                        dynamicKeyOrderSchemaObject.setOneOf(oneOfArrayList);
                        isToBeShown = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // For types other than file and image, a missing key makes get throw, so the field
                // is skipped through the outer catch. File and image fields fall back to an empty
                // string and are still added.
                if (!objectJsonObject.getString("type").equalsIgnoreCase("file") && !objectJsonObject.getString("type").equalsIgnoreCase("image")) {
                    dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[position]));
                } else if (dataObject.has(schemakeysArray[position])) {
                    dynamicKeyOrderSchemaObject.setKeyValue(dataObject.get(schemakeysArray[position]) + "");
                } else {
                    dynamicKeyOrderSchemaObject.setKeyValue("");
                }
                isToBeShown = true;
            }


            // Title and module id are filled just as on the event path.
            dynamicKeyOrderSchemaObject.setTitle(listItemJsonObject.getString("moduleType"));
            if (schemaJsonObject.getString("moduleId").equalsIgnoreCase(listItemJsonObject.getString("moduleId"))) {
                dynamicKeyOrderSchemaObject.setModuleId(schemaJsonObject.getString("moduleId"));
            }
            if (isToBeShown)
                dynamicKeyOrderSchemaObjectsList.add(dynamicKeyOrderSchemaObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is reset before anything else is read, so a row whose "data" cannot be read gets an
     * empty list. schemakeysArray is then cleared, so nothing from the previous row is rendered.
     */
    private void getJsonData(int position) {
        // Runs at the start of every bind and overwrites the shared scratch fields.
        try {
            listItemJsonObject = (JSONObject) dynamicRecyclerViewJsonArrayResponses.get(position);
            // The same schema, element 0, applies to every row.
            schemaJsonObject = (JSONObject) schemaJsonArray.get(0);

            // Reset before "data" is read, so even a row with no readable data never shows the
            // previous row's list.
            dynamicKeyOrderSchemaObjectsList = new ArrayList<>();

            dataObject = (JSONObject) listItemJsonObject.get("data");
            schemaFormatObject = (JSONObject) schemaJsonObject.get("format");
            schemaObject = (JSONObject) schemaFormatObject.get("schema");

            // Keys come in the JSONObject's iteration order. The list path later sorts by the
            // schema's "order" value.
            keysArray = getkeys(dataObject);
            schemakeysArray = getkeys(schemaObject);
        } catch (Exception e) {
            e.printStackTrace();
            // Setting this to null is what makes each bind path skip field building for a failed
            // row.
            schemakeysArray = null;
        }
    }

    /**
     * Stores the current field list at the given adapter position.
     */
    private void storeRowList(int position) {
        // Pads with nulls so set() works when positions are bound out of order. For example, with
        // size 0 and position 5, six nulls are added and then index 5 is set. Positions never
        // bound stay null.
        while (dynamicKeyOrderSchemaObjectsArrArrList.size() <= position)
            dynamicKeyOrderSchemaObjectsArrArrList.add(null);
        dynamicKeyOrderSchemaObjectsArrArrList.set(position, dynamicKeyOrderSchemaObjectsList);
    }

    /**
     * Holds the banner image and its progress bar, the container that bindData fills with
     * generated field views, and the clickable row layout.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private PeltaliaImageView bannerImg;
        private ProgressBar bannerProgress;
        private LinearLayout contentLayout;
        private LinearLayout eventsRL;
        private RelativeLayout imageLayout;
        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_layout);
            bannerProgress = itemView.findViewById(R.id.progress);
            bannerImg = itemView.findViewById(R.id.banner_imgVw);
            contentLayout = itemView.findViewById(R.id.content_layout);
            eventsRL = itemView.findViewById(R.id.eventsRL);
        }
    }
    /**
     * Holds the event card views. isEventAdded shows one of the two calendar icons, addToCalendar
     * or addedToCalendar, and hides the other.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder {
        private PeltaliaTextView eventTitleView;
        private PeltaliaTextView eventTimeView;
        private PeltaliaTextView eventDateView;
        private PeltaliaTextView eventDayView;
        private PeltaliaTextView eventMonthView;
        private PeltaliaTextView txt_fare;
        private PeltaliaTextView eventAddress;
        private ImageView eventimageView;
        private ProgressBar eventprogressBar;
        private LinearLayout mainLL;
        private ImageView addToCalendar;
        private ImageView addedToCalendar;
        public EventsViewHolder(@NonNull View itemView) {
            super(itemView);
            eventTitleView = itemView.findViewById(R.id.txt_event_title);
            eventTimeView = itemView.findViewById(R.id.txt_event_time);
            eventDateView = itemView.findViewById(R.id.txt_event_date);
            eventMonthView = itemView.findViewById(R.id.txt_event_month);
            eventDayView = itemView.findViewById(R.id.txt_event_day);
            eventAddress = itemView.findViewById(R.id.txt_event_address);
            eventimageView = itemView.findViewById(R.id.img_event);
            txt_fare = itemView.findViewById(R.id.txt_fare);
            eventprogressBar = itemView.findViewById(R.id.progress);
            mainLL = itemView.findViewById(R.id.mainLL);
            addToCalendar = itemView.findViewById(R.id.imv_add_to_calendar);
            addedToCalendar = itemView.findViewById(R.id.imv_added_to_calendar);
        }
    }
    private void checkEventAdded(@NonNull EventsViewHolder holder, int pos) {
        // Keeps the date part of the start value so isEventAdded can compare it with today.
        String[] sdate = null;
        // Reset before each walk, so a row without a start or end key leaves them at 0.
        finalStartTime = 0;
        finalEndTime = 0;
        finalTitle = null;
        finalDescription = null;
        totalAddress = "";
        finalLocation = "Unknown location";
        // Walks the list stored for pos. When several keys match the same role, the last match
        // wins. Start and end times become epoch milliseconds through
        // Utilities.convertStringDateToMillis.
        for (int i = 0; i < dynamicKeyOrderSchemaObjectsArrArrList.get(pos).size(); i++) {
            if (dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("startDate") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("Start Date")) {
                finalStartTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyValue().toString());
                sdate = dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyValue().toString().split("T");
            }

            if (dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("endDate") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("End Date")) {
                finalEndTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyValue().toString());
            }

            // The title comes from "Name" or "Event Title", and the description from "Description"
            // or "Event Description", both ignoring case.
            if (dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("Name") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("Event Title"))
                finalTitle = dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyValue().toString();

            if (dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("Description") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyName().equalsIgnoreCase("Event Description"))
                finalDescription = dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getKeyValue().toString();

            // A field whose latitude and longitude are both nonzero is turned into an address by
            // Utilities.getAddressString. A later such field replaces an earlier one.
            if (dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getLatitude() != 0 && dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getLongitude() != 0) {
                totalAddress = Utilities.getAddressString(context, dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getLatitude(), dynamicKeyOrderSchemaObjectsArrArrList.get(pos).get(i).getLongitude());
            }

            // This is recomputed on every pass. A row without coordinates gets "Unknown location".
            finalLocation = TextUtils.isEmpty(totalAddress) ? "Unknown location" : totalAddress;
        }

        // Without calendar checking enabled, the icons keep whatever state they had.
        if (callCalendarChecking)
            isEventAdded(finalStartTime, finalEndTime, finalTitle, holder.addToCalendar, holder.addedToCalendar, sdate);
    }

    /**
     * Checks whether the event is already in the device calendar and shows the add or added icon accordingly.
     */
    public boolean isEventAdded(long mstartTime, long endTime, String title, ImageView add, ImageView added, String[] sdate) {
        // Set before the query, so the add-to-calendar click is enabled even when the lookup finds
        // nothing.
        isEventInCalendarChecked = true;
        String[] projection = new String[]{
                CalendarContract.Instances._ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE};
        ContentResolver contentResolver = context.getContentResolver();

        // Instances.query returns event instances that overlap the begin-to-end range in epoch
        // milliseconds. Only the title column is read below.
        Cursor c = CalendarContract.Instances.query(contentResolver, projection, mstartTime, endTime);

        int titleIdx = c.getColumnIndexOrThrow(CalendarContract.Instances.TITLE);
        // The cursor is closed on both exits: before the early return on a match, and after the
        // loop.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // Titles are compared with a case-sensitive equals on the first matching instance.
                // A null title matches no instance.
                if (title != null && title.equals(c.getString(titleIdx))) {
                    add.setVisibility(View.GONE);
                    added.setVisibility(View.VISIBLE);
                    c.close();
                    return true;
                }
            }
        }
        c.close();

        // With no matching instance, the icons are set from the start date. If sdate is null, the
        // icons are left unchanged.
        if(sdate!=null && sdate.length>0) {


            String strDate = sdate[0];


            try {
                // The date part is parsed with the default time zone and compared with today as a
                // calendar day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date eventStartDate = sdf.parse(strDate);

                LocalDate today = new LocalDate(); //getting today date.
                DateTime dateTime = new DateTime(eventStartDate);
                LocalDate eventStartDateS = dateTime.toLocalDate(); // getting event start date.

                // Today or a later day shows the add icon. An earlier day shows the added icon and
                // hides the add icon.
                if (eventStartDateS.isEqual(today) || eventStartDateS.isAfter(today)) {

                    add.setVisibility(View.VISIBLE);
                    added.setVisibility(View.GONE);


                } else {
                    add.setVisibility(View.GONE);
                    added.setVisibility(View.VISIBLE);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Also returns false when the icons were set from the date. Only a title match returns
        // true.
        return false;
    }

    /**
     * Copies the object's key names into an array in iteration order. An object with no keys gives
     * an empty array, so the field loops do nothing.
     */
    private String[] getkeys(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        List<String> keysList = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            keysList.add(key);
        }
        String[] keysArray = keysList.toArray(new String[keysList.size()]);
        keysArray.toString();
        return keysArray;
    }
    /**
     * The pattern requires a local part of word characters, dots, plus signs or hyphens, then one
     * or more domain labels each ending in a dot, then a final suffix of two or more letters,
     * ignoring case. email must be non-null.
     */
    public static boolean isEmailValid(String email)
    {
        // Matching is done against the whole string, so text before or after the address makes it
        // fail.
        boolean isValid = false;

        // For example, a value with no dot after the @, or ending in a one-letter suffix, does not
        // match.
        String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Copies each element into a new list. A JSONException ends the copy early and returns what
     * was copied so far. A null array throws a NullPointerException, which is not caught here.
     */
    public ArrayList<Object> convert(JSONArray jArray) {
        ArrayList<Object> list = new ArrayList<Object>();
        try {
            int len = jArray.length();
            for (int i=0;i<len;i++){
                list.add(jArray.get(i));
            }
        } catch (JSONException e) {}
        return list;
    }
    private void bindData(int i, DynamicKeyOrderSchemaObject model, RecyclerView.ViewHolder holder, boolean fullData, int size){

        // Both typefaces are loaded from the assets "font/" folder on every call, using names from
        // string resources.
        Typeface boldTypeFace = Typeface.createFromAsset(context.getAssets(),
                "font/" + context.getString(R.string.avenir_black));

        Typeface regularTypeFace = Typeface.createFromAsset(context.getAssets(),
                "font/" + context.getString(R.string.avenir_medium));

        // File and image fields show the banner area with its progress bar. Unlike text fields,
        // they are shown at any list index.
        if (model.getType().contains("file") || model.getType().contains("image")) {
            ((ListViewHolder) holder).imageLayout.setVisibility(View.VISIBLE);
            ((ListViewHolder) holder).bannerProgress.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> request = Glide.with(context).load(model.getKeyValue()).apply(
                    new RequestOptions()
                    .placeholder(R.mipmap.image_place_holder)
                    .error(R.mipmap.image_place_holder)
            );

            // Both callbacks hide the progress bar and return true, which tells Glide the event
            // has been handled. That is why onResourceReady puts the drawable in place itself.
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ((ListViewHolder) holder).bannerProgress.setVisibility(View.GONE);
                    return true;

                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ((ListViewHolder) holder).bannerImg.setImageDrawable(resource);
                    ((ListViewHolder) holder).bannerProgress.setVisibility(View.GONE);
                    return true;
                }
            });

            request.into(((ListViewHolder) holder).bannerImg);
            isImage = true;
        } else if (model.getType().contains("string") || model.getType().contains("text") || model.getType().contains("textarea") || model.getType().contains("number") || model.getType().contains("date")) {

            // Only list indices 0 to 3 are drawn unless fullData is true. For example, in a
            // six-field list the text fields at indices 4 and 5 are skipped.
            if (i < 4 || fullData) {
                // Inflated with a null parent, so the layout parameters of the layout's root are
                // not applied.
                View view = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                PeltaliaTextView decTV = view.findViewById(R.id.name_tv);
                String text = "";
                if(model.getType().contains("date"))
                {
                    // Dates are reformatted from "yyyy-MM-dd'T'HH:mm:ss.SSS" to a 24-hour or a
                    // 12-hour pattern, following the device setting.
                    if (DateFormat.is24HourFormat(context)) {
                        text = "" + model.getKeyValue().toString();
                        text = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy HH:mm", text);
                    } else {
                        text = "" + model.getKeyValue().toString();
                        text = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy hh:mm a", text);
                    }
                }
                else
                    text = "" + Html.fromHtml(model.getKeyValue().toString());

                decTV.setText(text);
                // Title fields (type string) are bold at 16 and all others are regular at 14.
                // TextView.setTextSize(float) takes scaled pixels.
                if (!model.getType().contains("string"))
                {
                    decTV.setTypeface(regularTypeFace);
                    decTV.setTextSize(14);
                }
                else {
                    decTV.setTypeface(boldTypeFace);
                    decTV.setTextSize(16);
                }
                decTV.setMaxLines(2);
                decTV.setEllipsize(TextUtils.TruncateAt.END);
                // An elementKey of "webLink" replaces the text with a link whose label is the
                // capitalised description. A click opens the value through BaseActivity, so the
                // context must be one.
                if(model.getElementKey().equalsIgnoreCase("webLink")) {
                    Linkify.addLinks(decTV, Linkify.WEB_URLS);
                    decTV.setAutoLinkMask(Linkify.WEB_URLS);
                    decTV.setLinksClickable(true);
                    decTV.setLinkTextColor(Color.BLUE);
                    decTV.setClickable(true);
                    String html = "<a href='"+model.getKeyValue().toString()+"'> "+ StringUtils.capitalize(model.getDescription())+" </a>";
                    decTV.setMovementMethod(LinkMovementMethod.getInstance());
                    decTV.setText(""+Html.fromHtml(html));
                    decTV.setTextColor(Color.BLUE);
                    decTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) context).navigateTOBrowser(model.getKeyValue().toString());
                        }
                    });
                }
                else if(model.getType().equalsIgnoreCase("number")) {
                    Linkify.addLinks(decTV, Linkify.PHONE_NUMBERS);
                    decTV.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    decTV.setMovementMethod(LinkMovementMethod.getInstance());
                    decTV.setLinksClickable(true);
                    decTV.setLinkTextColor(Color.BLUE);
                }
                else if(ImphalDynamicRecyclerviewAapter.isEmailValid(""+Html.fromHtml(model.getKeyValue().toString()))) {
                    Linkify.addLinks(decTV, Linkify.EMAIL_ADDRESSES);
                    decTV.setAutoLinkMask(Linkify.WEB_URLS);
                    decTV.setLinksClickable(true);
                    decTV.setLinkTextColor(Color.BLUE);
                } else if(model.getType().contains("textarea")) {
                    // A textarea field that is neither a link, a number nor an email is prefixed
                    // with its key name.
                    decTV.setText(model.getKeyName().toString()+": "+Html.fromHtml(model.getKeyValue().toString()));
                }
                ((ListViewHolder) holder).contentLayout.addView(view);
            }
        } else if (model.getType().contains("location") || model.getType().contains("map")) {
            // Both coordinates must be nonzero. The distance is measured from the current location
            // saved in AppPreferences.
            if (model.getLatitude() != 0d && model.getLongitude() != 0d) {
                AppPreferences appPreferences = new AppPreferences();
                String lat = appPreferences.getCurrentLocationLatitude(context);
                String lng = appPreferences.getCurrentLocationLongtiude(context);

                String distance = "";
                // With no saved location the distance stays empty, but a blank line is still
                // added. A saved value that is not a number throws NumberFormatException and ends
                // the row's bind.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    double latitude = Double.valueOf(lat);
                    double longitude = Double.valueOf(lng);

                    distance = Utilities.distance(model.getLatitude(), model.getLongitude(), latitude, longitude);
                }

                View view = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                TextView decTV = view.findViewById(R.id.name_tv);
                decTV.setText("" + distance);
                decTV.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                decTV.setGravity(Gravity.RIGHT);
                decTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                decTV.setTypeface(regularTypeFace);
                ((ListViewHolder) holder).contentLayout.addView(view);
            }

        }
    }
    public String getDayOfMonth(String date){
        // Returns the two-digit day of a "yyyy-MM-dd" date, for example "07" for the seventh. On a
        // parse failure it returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd");
        String strMonth="";
        try {
            Date d = sdf.parse(date);
            strMonth = simpleDateformat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strMonth;
    }


    public String getDayOfWeek(String date){
        // Gives the short weekday name in the default locale. The caller turns it to upper case.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE");
        String strMonth="";
        try {
            Date d = sdf.parse(date);
            strMonth = simpleDateformat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strMonth;
    }

    public String getMonth(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Gives the short month name in the default locale, or an empty string when the date
        // cannot be parsed.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMM");
        String strMonth="";
        try {
            Date d = sdf.parse(date);
            strMonth = simpleDateformat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strMonth;
    }

    public String getEventTime(String time){
        // parse(String) reads only as much as the pattern needs, so trailing milliseconds or zone
        // text are ignored. For example, "18:30:00.000" gives "18:30", or "06:30 PM" in an English
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat simpleDateformat;
        if (DateFormat.is24HourFormat(context)) {
            simpleDateformat = new SimpleDateFormat("HH:mm");
        } else {
            simpleDateformat = new SimpleDateFormat("hh:mm a");
        }

        String strTime="";
        try {
            Date d = sdf.parse(time);
            strTime = simpleDateformat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strTime;
    }
    /**
     * Views of the counts row. Only the title, confirmed, recovered and deaths views are filled by
     * the bind code above.
     */
    public class COuntriesViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView confirmed;
        private TextView deaths;
        private TextView resolved;
        private LinearLayout mainLL;
        private TextView lastUpdated;
        public COuntriesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            lastUpdated = itemView.findViewById(R.id.tvLastUpdated);
            confirmed = itemView.findViewById(R.id.tvConfirmedCount);
            deaths = itemView.findViewById(R.id.tvDeathsCount);
            resolved = itemView.findViewById(R.id.tvRecoveredCount);
            mainLL = itemView.findViewById(R.id.llCountryRow);
        }
    }
}
