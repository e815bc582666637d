/*
 * Renders records, each a list of DynamicKeyOrderSchemaObject fields, as RecyclerView rows. A view
 * type fixed at construction applies to every row except a trailing progress row while isLoading
 * is set. onCreateViewHolder picks the layout and holder from that type, and onBindViewHolder
 * routes each position to one of four binders; each clears the row's content layout and inflates
 * one view per field, chosen by type, element key or key name. The binders share adapter fields:
 * the current row list, event values that checkEventAdded fills for the calendar click, and the
 * last swiped row. Clicks open details or form activities, or confirm a REST delete and ask the
 * host to reload.
 */
package com.peltalia.mycity.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadCallback;
import app.download.DownloadResult;
import com.linkpreview.core.LinkPreviewLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.peltalia.customviews.PeltaliaImageView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;
import com.peltalia.mycity.view.model.OneOf;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDependantRecyclerviewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDetailsViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicListMapViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicMapViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Holders are created and bound only through the overrides below. Binders and listeners cast
 * context to Activity, BaseActivity or one of the Dynamic*Activity hosts, so the adapter needs an
 * activity context of those kinds for its click paths to work.
 */
public class DynamicRecyclerviewAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Field list of the row bound most recently; each binder overwrites it on entry. Click
     * listeners do not read it: they look up dynamicKeyOrderSchemaObjectsArrArrList.get(position)
     * when clicked, because by then this field may hold another row.
     */
    private ArrayList<DynamicKeyOrderSchemaObject> dynamicKeyOrderSchemaObjectsList;
    /**
     * One inner list per row, in display order. The reference is kept as passed, so changes the
     * caller makes to the list show on the next bind; a null list gives an item count of zero.
     */
    private ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList;
    /**
     * Request code for the calendar insert intent started from an event row; the host activity
     * receives it back in onActivityResult.
     */
    public final int CALENDAR_REQUEST_CODE    = 301;
    private Context                             context;
    /**
     * startDateMain holds the formatted start time of the event row being bound. finalTitle,
     * finalDescription and finalLocation are written by checkEventAdded and read by the
     * add-to-calendar click of whichever row was checked last, which is why that click runs
     * checkEventAdded again before reading them.
     */
    private String                              startDateMain,finalTitle,finalDescription,finalLocation;
    /**
     * Event start and end in milliseconds from Utilities.convertStringDateToMillis; they stay 0
     * until a row with date fields is checked and are not reset between rows.
     */
    private long                                finalStartTime = 0, finalEndTime=0;
    /**
     * Switch set by callCalendarChecking(); until then checkEventAdded gathers the event values
     * but never queries the calendar.
     */
    private boolean                             callCalendarChecking;
    /**
     * Becomes true the first time isEventAdded runs and is never cleared here. The add-to-calendar
     * click launches its insert intent only when this is true, so without callCalendarChecking()
     * the button does nothing.
     */
    public boolean                              isEventInCalendarChecked;
    /**
     * endDateMain mirrors startDateMain for the end field. totalAddress is cleared at the start of
     * each checkEventAdded so that an address geocoded for one row is not reused for the next.
     */
    private String                              endDateMain, totalAddress = "";
    /**
     * Request code used when an event card is opened in DynamicDetailsViewActivity.
     */
    private final int                           EVENT_DETAILS_REQUEST_CODE  = 401;
    /**
     * Set by the host while more data loads. While true, the last element of the outer list gets
     * view type 0 and is drawn as a spinner, so that element's fields are not shown.
     */
    public boolean                              isLoading;
    /**
     * Delete-confirmation dialog built by showLogoutDialog; each call replaces it, and its button
     * listeners dismiss whatever dialog the field refers to at click time.
     */
    private Dialog                              mLogoutDialog;
    /**
     * SwipeLayout of the row whose swipe began most recently. It is reset when another row starts
     * swiping, when a row's edit icon or body is clicked, or when hideSwipe() is called.
     */
    private SwipeLayout previousSwipeLayout;
    /**
     * View type for every row except the loading row; the caller chooses it and it is matched
     * against the numbers in onCreateViewHolder and onBindViewHolder.
     */
    private int dynamicViewType;
    private JSONArray schemaJsonArray;
    /**
     * isImage is cleared at the start of each bind and set true when a binder loads an image
     * field. isEditable and isDeletable decide whether list rows can be swiped right to reveal
     * actions and which of the two action icons appear.
     */
    private boolean isImage=false, isEditable, isDeletable;


    /**
     * Stores the arguments as given. The row list is not copied, and the adapter starts with
     * isLoading false and calendar checking off.
     */
    public DynamicRecyclerviewAapter(int viewType, Context context, JSONArray schemaJsonArray, ArrayList<ArrayList<DynamicKeyOrderSchemaObject>> dynamicKeyOrderSchemaObjectsArrArrList, boolean isEditable, boolean isDeletable) {
        this.context                                    = context;
        this.schemaJsonArray                            = schemaJsonArray;
        this.dynamicViewType                            = viewType;
        this.dynamicKeyOrderSchemaObjectsArrArrList     = dynamicKeyOrderSchemaObjectsArrArrList;
        this.isEditable                                 = isEditable;
        this.isDeletable                                = isDeletable;
    }

    @Override
    public int getItemViewType(int position) {
        // While isLoading, only the last position reports 0. Example: five rows with isLoading
        // true give position 4 type 0 and positions 0 to 3 dynamicViewType; with isLoading false
        // all five report dynamicViewType. An empty list compares against -1, so no position
        // reports 0.
        return isLoading ? (position == dynamicKeyOrderSchemaObjectsArrArrList.size() - 1 ? 0 : dynamicViewType) : dynamicViewType;
    }

    /**
     * Maps the view type to a layout and holder. Type 47 gets the city-contacts layout with
     * ContactListViewHolder, 43 the helpline layout with HelplineListViewHolder, 12
     * events_row_item with EventsViewHolder, and 0 the progress row. Types 1, 14, 15 and 42, and
     * any other value, get dynamic_module_list_item with ListViewHolder. Views are inflated
     * against parent without attaching, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 47:
                View view8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item_city_contacts, parent, false);
                return new ContactListViewHolder(view8);

            case 43:
                View view7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item_helpline, parent, false);
                return new HelplineListViewHolder(view7);

            case 42:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(view1);

            case 15:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(view2);

            case 14:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(view3);

            case 12:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_row_item, parent, false);
                return new EventsViewHolder(view4);

            case 1:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(view5);

            // Only this case leaves through the break and the final return; the result is the same
            // as returning directly.
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyler_row_progress_holder, parent, false);
                holder = new ProgressHolder(v);
                break;

            default:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_module_list_item, parent, false);
                return new ListViewHolder(view6);
        }

        return holder;
    }


    /**
     * Re-reads the view type for the position and calls the matching binder. The two booleans
     * differ by type. Types 1, 15, 47 and 43 pass isDetails true and lay out fields in the row.
     * Types 42 and 14 pass false, which makes setDataToRecyclerView open the details screen and
     * finish the host as soon as the row binds. Any exception is printed and swallowed, and the
     * row stays as far as binding got.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {
            // Cleared per bind so that a value set by an image field of a previous row does not
            // carry over.
            isImage = false;
            int viewTypeIntg = getItemViewType(position);

            switch (viewTypeIntg) {
                case 1:
                    setDataToRecyclerView(holder, position, 1, true, false);
                    break;

                case 47:
                    setCityContactsDataToRecyclerView(holder, position, 47, true, false);
                    break;

                case 43:
                    setDataToHelplineRecyclerView(holder, position, 43, true, false);
                    break;

                case 42:
                    setDataToRecyclerView(holder, position, 42, false, true);
                    break;

                case 15:
                    setDataToRecyclerView(holder, position, 15, true, false);
                    break;

                case 14:
                    setDataToRecyclerView(holder, position, 14, false, true);
                    break;

                case 12:
                    // Event rows get the holder class that onCreateViewHolder creates for view
                    // type 12, so this cast matches.
                    setDataToEventsRecyclerView((EventsViewHolder) holder, position);
                    break;

                default:
                    // Unknown types bind like type 1, matching the default layout chosen in
                    // onCreateViewHolder.
                    setDataToRecyclerView(holder, position, 1, true, false);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the row at position from the outer list, for both the loop bound and the values.
     */
    private void checkEventAdded(@NonNull EventsViewHolder holder, int position) {


        // Stays null unless a start-date field is present; isEventAdded then skips its
        // today-or-future check and leaves the icons as they were.
        String[] startDate = null;
        totalAddress = "";
        // Scans every field of the row. A later field with a matching name overwrites an earlier
        // one, so the last match wins for each value. finalTitle and finalDescription are not
        // cleared first, so a row lacking those fields keeps the values of the row checked before
        // it.
        for (int j = 0; j < dynamicKeyOrderSchemaObjectsArrArrList.get(position).size(); j++) {

            if (dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("startDate") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Start Date")) {

                // The calendar query and insert take their millis from the full value, while the
                // split below keeps only the date part for the date check in isEventAdded.
                finalStartTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyValue().toString());
                // Splitting on T puts the date in element 0; a value without T gives a one-element
                // array holding the whole value.
                startDate = dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyValue().toString().split("T");
            }
            if (dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("endDate") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("End Date")) {

                finalEndTime = Utilities.convertStringDateToMillis(dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyValue().toString());
            }
            if (dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Name") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Event Title")
                    || dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Event Name")) {
                finalTitle = dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyValue().toString();
            }

            if (dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Description") ||
                    dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("Event Description") || dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyName().equalsIgnoreCase("About Event")) {
                finalDescription = dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getKeyValue().toString();
            }
            // Reverse-geocodes a field only when both coordinates are non-zero, so a field at
            // latitude 0.0 or longitude 0.0 counts as having no location.
            if ((dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getLatitude() != 0.0 && dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getLongitude() != 0.0)) {
                totalAddress = Utilities.getAddressString(context,
                        dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getLatitude(),
                        dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(j).getLongitude());
            }
            // Recomputed on every iteration, so after the loop it holds the last geocoded address
            // of the row, or the fallback text when none was found.
            finalLocation = !TextUtils.isEmpty(totalAddress) ? totalAddress : "Unknown location";
        }

        // The calendar query runs only after callCalendarChecking(). It may switch the row's two
        // calendar icons, and it sets isEventInCalendarChecked.
        if (callCalendarChecking){
            isEventAdded(finalStartTime, finalEndTime, finalTitle, holder.addToCalendar,holder.addedToCalendar,startDate);
        }

    }

    /**
     * Returns the object's keys in the order its iterator yields them; an empty object gives an
     * empty array. The dropdown branch of bindData uses it to build one label row per key.
     */
    private String[] getkeys(JSONObject object)
    {
        Iterator<String> iter = object.keys();
        List keys = new ArrayList();
        while (iter.hasNext()) keys.add(iter.next());
        String key[] = (String[]) keys.toArray(new String[keys.size()]);
        key.toString();
        return key;
    }

    /**
     * Uses matches(), so the whole string must fit the pattern: leading or trailing spaces, or a
     * second @, make it fail. A new Pattern is compiled on every call, and the binders call this
     * for many fields per row.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        // The domain needs at least one label followed by a dot, and the final label must be 2 or
        // more letters (case-insensitive). email must not be null.
        String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Binds a contact card. Every field is rendered through bindCityCOntactsData, and phone and
     * email values are also collected into per-bind lists that drive the phone and email icons.
     */
    private void setCityContactsDataToRecyclerView(@NonNull final RecyclerView.ViewHolder holder, final int position, final int type, boolean isDetails, boolean isNested) {

        if (dynamicKeyOrderSchemaObjectsArrArrList != null && dynamicKeyOrderSchemaObjectsArrArrList.size()>0) {
            ContactListViewHolder myViewHolder = (ContactListViewHolder) holder;
            // Holders are recycled, so the views added for the previous row are removed before
            // this row's fields are appended.
            myViewHolder.contentLayout.removeAllViews();
            dynamicKeyOrderSchemaObjectsList = dynamicKeyOrderSchemaObjectsArrArrList.get(position);

            final ArrayList<String> mPhoneNumber = new ArrayList<>();
            final ArrayList<String> mEmail = new ArrayList<>();

            for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {

                // Each field is passed together with its successor, or with null for the last
                // field.
                if (i < dynamicKeyOrderSchemaObjectsList.size() - 1) {

                    bindCityCOntactsData(i, dynamicKeyOrderSchemaObjectsList.get(i), dynamicKeyOrderSchemaObjectsList.get(i + 1), holder, isNested, type, dynamicKeyOrderSchemaObjectsList.size());
                } else {
                    bindCityCOntactsData(i, dynamicKeyOrderSchemaObjectsList.get(i), null, holder, isNested, type, dynamicKeyOrderSchemaObjectsList.size());
                }

                // Fields with a null or empty value add nothing to the icon lists, although they
                // were still passed to bindCityCOntactsData above.
                if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null && !dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().equalsIgnoreCase("")) {

                    // A string field counts as a phone number only when its element key is Phone
                    // Number. Emails come only from non-string fields whose markup-free value
                    // passes isEmailValid. An address stored in a string field therefore gets its
                    // own email row from bindCityCOntactsData but does not enable the email icon.
                    if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("string")) {

                        if (dynamicKeyOrderSchemaObjectsList.get(i).getElementKey().equalsIgnoreCase("Phone Number")) {
                            mPhoneNumber.add(Html.fromHtml(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString()).toString());
                        }
                    }else{
                        if (isEmailValid(Html.fromHtml(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString()).toString())) {
                            mEmail.add(Html.fromHtml(dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString()).toString());
                        }
                    }
                }
              }
            // The icon shows when at least one number was collected. One number goes straight to
            // the host's call-permission check; two or more open a chooser that lists them in
            // field order.
            if (mPhoneNumber.size() > 0) {
                myViewHolder.phoneImage.setVisibility(View.VISIBLE);

                myViewHolder.phoneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (mPhoneNumber.size()>1){


                        showAllPhoneNumbers("Select Phone Number", mPhoneNumber);
                    } else {
                        ((BaseActivity) context).checkCallPhonePermissionDetails(mPhoneNumber.get(0));
                        }
                    }
                });

            }else{
                myViewHolder.phoneImage.setVisibility(View.GONE);
            }

            // Same rule for email. A single address opens the host's email screen directly with an
            // empty subject and body; several addresses open a chooser.
            if (mEmail.size() > 0) {
                myViewHolder.emailImage.setVisibility(View.VISIBLE);
                myViewHolder.emailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mEmail.size()>1) {

                        showAllEmail("Select Email", mEmail);
                    } else {
                        ((BaseActivity) context).navigateToEmail(mEmail.get(0), "", "");
                        }
                    }
                });


            }else{
                myViewHolder.emailImage.setVisibility(View.GONE);
            }
        }

        ((ContactListViewHolder) holder).eventsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card opens DynamicDetailsViewActivity with the row's field list as a
                // Serializable extra, looked up by position at click time. This listener is
                // attached even when the guard above skipped binding the fields.
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Lists the addresses in collection order. The tapped index maps back into the same list, so
     * the dialog entry and the lookup always agree.
     */
    private void showAllEmail(String title, final ArrayList<String> emails) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(emails.toArray(new String[emails.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((BaseActivity) context).navigateToEmail(emails.get(which), "", "");
            }
        });
        builder.create().show();
    }

    /**
     * Same chooser for phone numbers. The chosen number goes through the host's call-permission
     * check rather than being dialled here.
     */
    private void showAllPhoneNumbers(String title, final ArrayList<String> phoneNumbers) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(phoneNumbers.toArray(new String[phoneNumbers.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((BaseActivity) context).checkCallPhonePermissionDetails(phoneNumbers.get(which));
            }
        });
        builder.create().show();
    }

    /**
     * Binds a generic list row. With isDetails false it draws no fields: it forwards the row to
     * DynamicDetailsViewActivity and finishes the host. Otherwise it draws a limited number of
     * fields, then sets up the swipe actions, the edit and delete icons and the row click.
     * isNested is passed through to bindData.
     */
    private void setDataToRecyclerView(@NonNull final RecyclerView.ViewHolder holder, final int position, final int type, boolean isDetails, boolean isNested) {

        if (dynamicKeyOrderSchemaObjectsArrArrList!=null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {

            ListViewHolder myViewHolder = (ListViewHolder) holder;
            myViewHolder.contentLayout.removeAllViews();
            dynamicKeyOrderSchemaObjectsList = dynamicKeyOrderSchemaObjectsArrArrList.get(position);
            if (!isDetails) {
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("UITYPE", type);
                // The dependant-form extra is copied from whichever of the three host classes is
                // present, and only when its list is non-empty; any other host sends none.
                if(context instanceof  DynamicRecyclerviewActivity){
                    if(((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }else if(context instanceof  DynamicListMapViewActivity){
                    if(((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }else if(context instanceof  DynamicMapViewActivity){
                    if(((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }
                intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {

                // Becomes true at the first image field and is passed to every later bindData
                // call, which shows or hides the banner area from it.
                boolean hasImage = false;

                // Only the first three fields are shown; an image field adds one more slot
                int limit = 3;
                for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {
                    // Worked case with fields text, png file, text, text, text. i=0 binds with
                    // hasImage false. i=1 finds the image, limit becomes 4, and it binds. i=2 and
                    // i=3 bind. i=4 fails i < 4 and is skipped. So four fields are drawn, one of
                    // them the banner. A second image field does not raise the limit again.
                    if (i < limit) {
                        if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                            if (!hasImage) {
                                if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                                    // The extension test is a substring match anywhere in the
                                    // value, so a value with a query string after .png still
                                    // counts, and so does a name that contains .img in the middle.
                                    if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") ||
                                            dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") ||
                                            dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp")) {
                                        hasImage = true;
                                        limit += 1;
                                    }
                                }
                            }
                        }
                        bindData(i, hasImage, dynamicKeyOrderSchemaObjectsList.get(i), holder, isNested, type, dynamicKeyOrderSchemaObjectsList.size());
                    }
                }
            }

            // Right swipe is enabled when either action is allowed, and each icon is then shown or
            // hidden on its own. With neither allowed, right swipe is disabled and the icons keep
            // whatever visibility the layout or an earlier bind gave them.
            if (isEditable || isDeletable) {

                ((ListViewHolder) holder).swipeLayout.setRightSwipeEnabled(true);

                if (isEditable) {
                    ((ListViewHolder) holder).editImageView.setVisibility(View.VISIBLE);
                } else {
                    ((ListViewHolder) holder).editImageView.setVisibility(View.GONE);
                }
                if (isDeletable) {
                    ((ListViewHolder) holder).deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    ((ListViewHolder) holder).deleteImageView.setVisibility(View.GONE);
                }
            } else {
                ((ListViewHolder) holder).swipeLayout.setRightSwipeEnabled(false);
            }
            ((ListViewHolder) holder).editImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edit first resets the swiped rows. It then opens DynamicFormActivity with
                    // the row's fields, the host's schema JSON and, when present, the host's
                    // dependant-form list and matching cmsContent entry. The form starts for a
                    // result with request code 1, and the transition animation is suppressed.
                    try {
                        if (((ListViewHolder) holder).swipeLayout != null) {
                            ((ListViewHolder) holder).swipeLayout.animateReset();
                        }
                        if (previousSwipeLayout != null) {
                            previousSwipeLayout.animateReset();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, DynamicFormActivity.class);
                    intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                    // Each host exposes getSchemaJsonArray as a field. A host of any other class
                    // adds no schemajson extra.
                    if ( context instanceof DynamicRecyclerviewActivity) {
                        intent.putExtra("schemajson",((DynamicRecyclerviewActivity)context).getSchemaJsonArray.toString());
                      }else if( context instanceof DynamicListMapViewActivity) {
                        intent.putExtra("schemajson",((DynamicListMapViewActivity)context).getSchemaJsonArray.toString());
                     }else if( context instanceof DynamicMapViewActivity) {
                        intent.putExtra("schemajson",((DynamicMapViewActivity)context).getSchemaJsonArray.toString());
                    }else if( context instanceof DynamicDependantRecyclerviewActivity) {
                        intent.putExtra("schemajson",((DynamicDependantRecyclerviewActivity)context).getSchemaJsonArray.toString());
                    }
                    if ( context instanceof DynamicRecyclerviewActivity) {
                        if(((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory.size()>0) {
                            intent.putExtra("dependantform", ((DynamicRecyclerviewActivity) context).dashbpoardsectionwithoutcategory);
                        }
                        try {
                            // Reads the host's cmsContent array at the adapter position, so both
                            // must list records in the same order. An array shorter than the
                            // position makes getJSONObject throw JSONException; it is caught and
                            // the extra is left out.
                            if(((DynamicRecyclerviewActivity)context).cmsContentJsonArray!=null && ((DynamicRecyclerviewActivity)context).cmsContentJsonArray.length()>0) {
                                intent.putExtra("cmscontent", ((DynamicRecyclerviewActivity) context).cmsContentJsonArray.getJSONObject(position).toString());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if( context instanceof DynamicListMapViewActivity) {
                        if(((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0) {
                            intent.putExtra("dependantform", ((DynamicListMapViewActivity) context).dashbpoardsectionwithoutcategory);
                        }
                        try {
                            if(((DynamicListMapViewActivity)context).cmsContentJsonArray!=null && ((DynamicListMapViewActivity)context).cmsContentJsonArray.length()>0) {
                                intent.putExtra("cmscontent", ((DynamicListMapViewActivity) context).cmsContentJsonArray.getJSONObject(position).toString());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if( context instanceof DynamicMapViewActivity) {
                        if(((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0) {
                            intent.putExtra("dependantform", ((DynamicMapViewActivity) context).dashbpoardsectionwithoutcategory);
                        }
                        try {
                            if(((DynamicMapViewActivity)context).cmsContentJsonArray!=null && ((DynamicMapViewActivity)context).cmsContentJsonArray.length()>0) {
                                intent.putExtra("cmscontent", ((DynamicMapViewActivity) context).cmsContentJsonArray.getJSONObject(position).toString());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if( context instanceof DynamicDependantRecyclerviewActivity) {
                        if(((DynamicDependantRecyclerviewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicDependantRecyclerviewActivity)context).dashbpoardsectionwithoutcategory.size()>0) {
                            intent.putExtra("dependantform", ((DynamicDependantRecyclerviewActivity) context).dashbpoardsectionwithoutcategory);
                        }
                        try {
                            if(((DynamicDependantRecyclerviewActivity)context).cmsContentJsonArray!=null && ((DynamicDependantRecyclerviewActivity)context).cmsContentJsonArray.length()>0) {
                                intent.putExtra("cmscontent", ((DynamicDependantRecyclerviewActivity) context).cmsContentJsonArray.getJSONObject(position).toString());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    ((Activity) context).startActivityForResult(intent, 1);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });

            ((ListViewHolder) holder).deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Delete takes the title and id from the first field of the row, so the row
                   // list must not be empty when the icon is tapped.
                   showLogoutDialog(context, dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(0).getTitle(), dynamicKeyOrderSchemaObjectsArrArrList.get(position).get(0).getId());
                }
            });

            ((ListViewHolder) holder).eventsRL.setOnClickListener(new View.OnClickListener() {
                // Tapping the row resets any open swipe, then opens the details screen for this
                // row with its view type. Unlike the isDetails false path, the host stays open.
                @Override
                public void onClick(View v) {
                    try {
                        if (((ListViewHolder) holder).swipeLayout != null) {
                            ((ListViewHolder) holder).swipeLayout.animateReset();
                        }
                        if (previousSwipeLayout != null) {
                            previousSwipeLayout.animateReset();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                    if(context instanceof  DynamicRecyclerviewActivity){
                        if(((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                            intent.putExtra("dependantform",((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory);
                        }
                    }else if(context instanceof  DynamicListMapViewActivity){
                        if(((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                            intent.putExtra("dependantform",((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory);
                        }
                    }else if(context instanceof  DynamicMapViewActivity){
                        if(((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                            intent.putExtra("dependantform",((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory);
                        }
                    }
                    intent.putExtra("UITYPE", type);
                    intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                    context.startActivity(intent);
                }
            });

            ((ListViewHolder) holder).swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                    // Only one SwipeLayout is tracked. When a swipe starts on a different row, animateReset()
                    // is called on the previous one before the new one takes its place.
                    if (previousSwipeLayout == null) {
                        previousSwipeLayout = swipeLayout;
                    }
                    if (previousSwipeLayout != swipeLayout) {
                        previousSwipeLayout.animateReset();
                        previousSwipeLayout = swipeLayout;
                    }
                }

                // The remaining swipe callbacks need no action.
                @Override public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {}

                @Override public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {}

                @Override public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {}
            });

        }
    }

    /**
     * Binds a helpline row. Unlike setDataToRecyclerView it has no field limit and sets no swipe
     * or click handling; every field goes through bindData. The isDetails false branch forwards to
     * details and finishes the host as the list binder does, but onBindViewHolder always passes
     * true for this type.
     */
    private void setDataToHelplineRecyclerView(@NonNull final RecyclerView.ViewHolder holder, final int position, final int type, boolean isDetails, boolean isNested) {
        if (dynamicKeyOrderSchemaObjectsArrArrList!=null && dynamicKeyOrderSchemaObjectsArrArrList.size() > 0) {
            HelplineListViewHolder myViewHolder = (HelplineListViewHolder) holder;
            myViewHolder.contentLayout.removeAllViews();
            dynamicKeyOrderSchemaObjectsList = dynamicKeyOrderSchemaObjectsArrArrList.get(position);
            if (!isDetails) {
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                if(context instanceof  DynamicRecyclerviewActivity){
                    if(((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicRecyclerviewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }else if(context instanceof  DynamicListMapViewActivity){
                    if(((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicListMapViewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }else if(context instanceof  DynamicMapViewActivity){
                    if(((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory!=null && ((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory.size()>0){
                        intent.putExtra("dependantform",((DynamicMapViewActivity)context).dashbpoardsectionwithoutcategory);
                    }
                }
                intent.putExtra("UITYPE", type);
                intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {

                boolean hasImage = false;
                for (int i = 0; i < dynamicKeyOrderSchemaObjectsList.size(); i++) {

                    if (dynamicKeyOrderSchemaObjectsList.get(i).getType().equalsIgnoreCase("file")) {
                        if (!hasImage) {
                            if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue() != null) {
                                if (dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpg") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".jpeg") ||
                                        dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".png") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".svg") ||
                                        dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".img") || dynamicKeyOrderSchemaObjectsList.get(i).getKeyValue().toString().contains(".bmp")) {
                                    hasImage = true;
                                }
                            }
                        }
                    }
                    bindData(i, hasImage, dynamicKeyOrderSchemaObjectsList.get(i), holder, isNested, type, dynamicKeyOrderSchemaObjectsList.size());
                }
            }
        }
    }

    /**
     * Binds an event card. Fields are read in list order: a file-type field loads the picture,
     * string gives the title, the fare key name the fare, textarea the address, and date fields
     * the day, month, weekday and time labels. It then wires the card click and the
     * add-to-calendar icon, and runs checkEventAdded for the initial icon state.
     */
    private void setDataToEventsRecyclerView(@NonNull final EventsViewHolder holder, final int position) {

        // Also sets the shared field.
        dynamicKeyOrderSchemaObjectsList = dynamicKeyOrderSchemaObjectsArrArrList.get(position);
        // Both times are cleared per row. Within the row they persist across fields, and the date
        // branch below depends on that.
        startDateMain = null;
        endDateMain = null;

        if (dynamicKeyOrderSchemaObjectsList != null && dynamicKeyOrderSchemaObjectsList.size() > 0) {

            for (int j = 0; j < dynamicKeyOrderSchemaObjectsList.size(); j++) {

                DynamicKeyOrderSchemaObject obj = dynamicKeyOrderSchemaObjectsList.get(j);
                // The value's toString() is taken without a null check. A null value throws, and
                // the catch in onBindViewHolder abandons the rest of the row.
                if (obj.getType().contains("file")) {
                    String imageUrl = obj.getKeyValue().toString();
                    // A value with no http anywhere in it is treated as a relative path and
                    // prefixed with the base from ServerSettings.url; for example /events/a.png
                    // becomes that base followed by /events/a.png.
                    if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.contains("http")) {
                        imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;
                    }
                    if (imageUrl != null && imageUrl.length() > 0) {
                        Glide.with(context)
                                .load(imageUrl)
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.events_place_holder)
                                        .error(R.mipmap.events_place_holder))
                                .into(holder.eventimageView);
                    }
                } else {

                    // The checks are ordered. Any string field sets the title, so with several the
                    // last one wins, and the fare key is consulted only for fields that are not of
                    // string type.
                    if (obj.getType().equalsIgnoreCase("string")) {
                        holder.eventTitleView.setText(Html.fromHtml(obj.getKeyValue().toString()));
                    } else if (obj.getKeyName().equalsIgnoreCase("fare")) {
                        holder.txt_fare.setText("Fare : " + obj.getKeyValue().toString());
                    } else if (obj.getType().equalsIgnoreCase("textarea")) {
                        holder.eventAddress.setText(Html.fromHtml(obj.getKeyValue().toString()));
                    } else if (obj.getType().equalsIgnoreCase("date")) {
                        try {
                            String[] startDate = null, endDate = null;
                            // The second test reads the same element as obj, so either key
                            // spelling counts. Splitting on T separates the date part from the
                            // time part.
                            if (obj.getKeyName().equalsIgnoreCase("startDate") || dynamicKeyOrderSchemaObjectsList.get(j).getKeyName().equalsIgnoreCase("Start Date")) {
                                startDate = obj.getKeyValue().toString().split("T");

                            }

                            if (obj.getKeyName().equalsIgnoreCase("endDate") || dynamicKeyOrderSchemaObjectsList.get(j).getKeyName().equalsIgnoreCase("End Date")) {
                                endDate = obj.getKeyValue().toString().split("T");
                            }

                            // The date part goes through getDayOfMonth, getMonth and getDayOfWeek
                            // (patterns dd, MMM and EEE) and is upper-cased. A part that doesn't
                            // parse gives empty labels.
                            if (startDate != null && startDate.length > 0) {

                                String monthDate = getDayOfMonth(startDate[0]);
                                monthDate = monthDate.toUpperCase();
                                String month = getMonth(startDate[0]);
                                month = month.toUpperCase();
                                String day = getDayOfWeek(startDate[0]);
                                day = day.toUpperCase();
                                holder.eventMonthView.setText(month);
                                holder.eventDateView.setText(monthDate);
                                holder.eventDayView.setText(day);
                            }

                            // A value without T yields one element, so no time is recorded for it.
                            if (startDate != null && startDate.length > 1) {
                                startDateMain = getEventTime(startDate[1]);
                            }

                            if (endDate != null && endDate.length > 1) {
                                endDateMain = getEventTime(endDate[1]);

                            }

                            // startDateMain and endDateMain are fields, cleared at the start of
                            // each row but not between fields. The check therefore also sees times
                            // recorded while binding earlier fields of the row.
                            if (startDateMain != null && endDateMain != null) {
                                // Both times are known, so the calendar icon and the time range
                                // are shown.
                                holder.addToCalendar.setVisibility(View.VISIBLE);
                                holder.eventTimeView.setText("Time: " + startDateMain + " to " + endDateMain);

                            } else {
                                // One of the two times is still null, so the current date field is
                                // reparsed and its time put in startDateMain. Order start then
                                // end: the start field lands here and sets the labels. The end
                                // field then sets endDateMain, and the range shows. Order end then
                                // start: the end field lands here, so startDateMain briefly holds
                                // the end time and the labels show the end date. The start field
                                // then overwrites both, and the range shows.
                                holder.addToCalendar.setVisibility(View.GONE);
                                if (obj.getType().equalsIgnoreCase("date")) {
                                    String[] time = obj.getKeyValue().toString().split("T");
                                    if (time != null && time.length > 1) {
                                        startDateMain = getEventTime(time[1]);
                                        String monthDate = getDayOfMonth(time[0]);
                                        monthDate = monthDate.toUpperCase();
                                        String month = getMonth(time[0]);
                                        month = month.toUpperCase();
                                        String day = getDayOfWeek(time[0]);
                                        day = day.toUpperCase();
                                        holder.eventTimeView.setText("Time: " + startDateMain);
                                        holder.eventMonthView.setText(month);
                                        holder.eventDateView.setText(monthDate);
                                        holder.eventDayView.setText(day);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in the parsing above falls back to the single-time
                            // display of the current field with the icon hidden; if that fails
                            // too, the icon is only hidden.
                            e.printStackTrace();
                            try {
                                holder.addToCalendar.setVisibility(View.GONE);
                                if (obj.getType().equalsIgnoreCase("date")) {
                                    String[] time = obj.getKeyValue().toString().split("T");
                                    if (time != null && time.length > 1) {

                                        startDateMain = getEventTime(time[1]);
                                        String monthDate = getDayOfMonth(time[0]);
                                        monthDate = monthDate.toUpperCase();
                                        String month = getMonth(time[0]);
                                        month = month.toUpperCase();
                                        String day = getDayOfWeek(time[0]);
                                        day = day.toUpperCase();

                                        holder.eventMonthView.setText(month);
                                        holder.eventDateView.setText(monthDate);
                                        holder.eventTimeView.setText("Time: " + startDateMain);
                                        holder.eventDayView.setText(day);
                                    }
                                }

                            } catch (Exception ee) {
                                holder.addToCalendar.setVisibility(View.GONE);
                                ee.printStackTrace();

                            }
                        }
                    }
                }
            }
        }

        // Tapping the card sends this row to the details screen with UITYPE 12 and the event
        // request code. The cast requires the host to be DynamicRecyclerviewActivity; with any
        // other host the click throws.
        holder.mainLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sorts in place by getOrder, and getOrder must not return null. It acts on
                // the list at this position, which is also the extra sent below.
                Collections.sort(dynamicKeyOrderSchemaObjectsArrArrList.get(position), new Comparator<DynamicKeyOrderSchemaObject>() {
                    @Override
                    public int compare(final DynamicKeyOrderSchemaObject object1, final DynamicKeyOrderSchemaObject object2) {
                        return object1.getOrder().compareTo(object2.getOrder());
                    }
                });
                Intent intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("UITYPE", 12);
                intent.putExtra("schemaObjectList", (Serializable) dynamicKeyOrderSchemaObjectsArrArrList.get(position));
                ((DynamicRecyclerviewActivity) context).startActivityForResult(intent, EVENT_DETAILS_REQUEST_CODE);
            }
        });

        // Sets the calendar icons when checking is on, and also loads this row's values into the
        // shared final* fields.
        checkEventAdded(holder, position);

        // The click re-runs checkEventAdded because other rows may have refilled the shared final*
        // fields since this row was bound. The insert intent carries title, description, begin and
        // end millis and location. For a row without start or end fields, those extras hold
        // earlier values or 0.
        holder.addToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkEventAdded(holder, position);
                if (isEventInCalendarChecked) {
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.Events.TITLE, finalTitle).putExtra(CalendarContract.Events.DESCRIPTION, finalDescription)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, finalStartTime)
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, finalEndTime)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, finalLocation);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ((DynamicRecyclerviewActivity) context).startActivityForResult(intent, CALENDAR_REQUEST_CODE);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
    }

    interface GetLinkPreviewListener {
        void onSuccess(LinkPreview linkPreview);
        void onFailed(Exception ex);
    }
    class LinkPreview {
        String siteName, title, description, link;
        File imageFile;
    }
    /**
     * Appends the view for one field to the holder's content layout. The view is chosen first by
     * holder class, then by the field type tested with contains (so a type such as imageFile
     * counts as file and image), then by element key or key name. Only ListViewHolder and
     * HelplineListViewHolder are handled; any other holder gets nothing.
     */
    private void bindData(int position, boolean hasImage, DynamicKeyOrderSchemaObject obj, @NonNull final RecyclerView.ViewHolder holder, boolean isNested, int type, int size) {

        if (holder instanceof ListViewHolder) {
            // Both typefaces are loaded from assets on every call, once for each field bound.
            Typeface tfBlack = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_black));
            Typeface tfNormal = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_medium));
            // File or image fields whose value names a picture go to the banner; other file values
            // become a link row.
            if (obj.getType().contains("file") || obj.getType().contains("image")) {

                if (obj.getKeyValue() != null && (obj.getKeyValue().toString().contains(".jpg") || obj.getKeyValue().toString().contains(".jpeg") ||
                        obj.getKeyValue().toString().contains(".png") || obj.getKeyValue().toString().contains(".svg") ||
                        obj.getKeyValue().toString().contains(".img") || obj.getKeyValue().toString().contains(".bmp"))) {

                    ListViewHolder myViewHolder = (ListViewHolder) holder;
                    String imageUrl = obj.getKeyValue().toString();
                    if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.contains("http")) {
                        imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;
                    }
                    if (imageUrl != null && imageUrl.length() > 0) {
                        RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context)
                                .load(imageUrl)
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.image_place_holder)
                                        .error(R.mipmap.image_place_holder));
                        // Both listener methods return true, which tells Glide the event is
                        // handled. On success the drawable is set here by hand and the spinner
                        // hidden. On failure the error drawable is not applied to the target, so
                        // the placeholder stays.
                        drawableGlideRequest.listener(new RequestListener<Drawable>() {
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
                        drawableGlideRequest.into(myViewHolder.bannerImg);
                    }

                    // Set for the current bind only; onBindViewHolder clears it before the next
                    // row.
                    isImage = true;

                } else {

                    // A non-picture file shows the field description as a link-styled label that
                    // opens the value in a browser.
                    ListViewHolder myViewHolder = (ListViewHolder) holder;
                    View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                    PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);
                    Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                    nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                    nameTVVal.setLinksClickable(true);
                    nameTVVal.setLinkTextColor(Color.BLUE);
                    nameTVVal.setText(obj.getDescription());
                    nameTVVal.setClickable(true);
                    // The anchor markup goes through Html.fromHtml, but prefixing it with an empty
                    // string turns the result into plain text, so the view shows the description
                    // with surrounding spaces. Navigation comes from the click listener below,
                    // which opens the value only when URLUtil or Patterns.WEB_URL accepts it and
                    // otherwise shows a toast.
                    String text = "<a href='" + obj.getKeyValue().toString() + "'> " + StringUtils.capitalize(obj.getDescription()) + " </a>";
                    nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                    nameTVVal.setText("" + Html.fromHtml(text));
                    nameTVVal.setTextColor(Color.BLUE);
                    nameTVVal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches())) {
                                ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                            } else {
                                Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    myViewHolder.contentLayout.addView(rowView);
                }
            } else if (obj.getType().contains("string") || obj.getType().contains("text") || obj.getType().contains("textarea") ||
                    obj.getType().contains("number") || obj.getType().contains("date")) {

                // Text-like types share one row: the description as a prefix and the value under
                // it, collapsed to three lines with an arrow to expand it.
                View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                TextView nameTVVal = rowView.findViewById(R.id.name_tv);
                TextView nameTVVal2 = rowView.findViewById(R.id.name_prefix_tv);
                nameTVVal2.setText("" + obj.getDescription());

                ImageView expandableIV = rowView.findViewById(R.id.expand_collapse);
                // The tag stores the arrow resource currently shown and also serves as the state:
                // up means collapsed to three lines, down means expanded. Each click flips both
                // the icon and the tag.
                expandableIV.setTag(R.mipmap.up_arrow_text_view);

                expandableIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((Integer) expandableIV.getTag()) == R.mipmap.up_arrow_text_view) {
                            nameTVVal.setMaxLines(Integer.MAX_VALUE);
                            expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                            expandableIV.setTag(R.mipmap.down_arrow_text_view);
                        } else {
                            nameTVVal.setMaxLines(3);
                            expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                            expandableIV.setTag(R.mipmap.up_arrow_text_view);
                        }
                    }
                });

                // The arrow matters only for text longer than three lines, and the line count is
                // known only after layout, so the arrow's visibility is decided in a global layout
                // listener. The listener stays registered and checks again on every layout pass of
                // the tree.
                nameTVVal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        expandableIV.setVisibility(nameTVVal.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    }
                });

            // Date values are reformatted from yyyy-MM-dd'T'HH:mm:ss.SSS to dd MMM, yy HH:mm or dd
            // MMM, yy hh:mm a, following the device's 24-hour setting.
            if (obj.getType().contains("date")) {
                String formatedeDate = "";
                if (DateFormat.is24HourFormat(context)) {
                    formatedeDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy HH:mm", obj.getKeyValue().toString() + "");
                } else {
                    formatedeDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy hh:mm a", obj.getKeyValue().toString() + "");
                }
                nameTVVal.setText(formatedeDate);

            } else {
                // Null, empty, none and null-text values (case-insensitive) hide the value text;
                // the prefix still shows.
                if (obj.getKeyValue() == null || obj.getKeyValue().toString() == null || obj.getKeyValue().toString().length() <= 0 || obj.getKeyValue().toString().equalsIgnoreCase("none") || obj.getKeyValue().toString().equalsIgnoreCase("null")) {
                    nameTVVal.setVisibility(View.GONE);
                } else {
                    nameTVVal.setVisibility(View.VISIBLE);
                    nameTVVal.setText(Html.fromHtml(obj.getKeyValue().toString()));
                }
            }

            // A webLink element key turns the value into a link and replaces the text set above.
            // The text is shown only when the value is a valid URL.
            if (obj.getElementKey().equalsIgnoreCase("webLink")) {
                Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                nameTVVal.setLinksClickable(true);
                nameTVVal.setLinkTextColor(Color.BLUE);
                nameTVVal.setClickable(true);
                String text = "<a href='" + obj.getKeyValue().toString() + "'> " + StringUtils.capitalize(obj.getDescription()) + " </a>";
                nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                nameTVVal.setText("" + Html.fromHtml(text));
                nameTVVal.setTextColor(Color.BLUE);
                nameTVVal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches())) {
                            ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                        } else {
                            Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                        }
                    }
                });
                nameTVVal.setVisibility(obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches()) ? View.VISIBLE : View.GONE);
                ((ListViewHolder) holder).contentLayout.addView(rowView);

            } else if (obj.getType().equalsIgnoreCase("number")) {
                // The user's own number from AppPreferences is compared with the value so that it
                // is not offered as a link. A leading +91 is dropped first, so a stored +91
                // followed by ten digits matches a value that contains just those ten digits.
                String number = new AppPreferences().getUDMobileNumber(context.getApplicationContext());
                String actualNumber;
                if (number.startsWith("+91")) {
                    actualNumber = number.replaceFirst("\\+(91)", "");
                } else {
                    actualNumber = number;
                }
                // numberField element keys never get links. Other number fields get phone links
                // unless their value contains the user's number.
                if (!obj.getElementKey().equalsIgnoreCase("numberField")) {
                    if (obj.getKeyValue() != null && obj.getKeyValue().toString() != null && !obj.getKeyValue().toString().toLowerCase().contains(actualNumber)) {
                        Linkify.addLinks(nameTVVal, Linkify.PHONE_NUMBERS);
                        nameTVVal.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                        nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                        nameTVVal.setLinksClickable(true);
                        nameTVVal.setLinkTextColor(Color.BLUE);
                    }
                }
                ((ListViewHolder) holder).contentLayout.addView(rowView);

            } else if (isEmailValid("" + Html.fromHtml(obj.getKeyValue().toString()))) {
                // Reached by fields that are neither webLink nor number; a value whose markup-free
                // text passes isEmailValid gets email links.
                Linkify.addLinks(nameTVVal, Linkify.EMAIL_ADDRESSES);
                nameTVVal.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                nameTVVal.setLinksClickable(true);
                nameTVVal.setLinkTextColor(Color.BLUE);

                ((ListViewHolder) holder).contentLayout.addView(rowView);
            } else {
                // Remaining text types. A textarea with a youtubeLink key shows a link preview;
                // other textarea fields render HTML in a WebView for view type 15, or plain text
                // otherwise. labelView shows only the description, and everything else uses the
                // row built above.
                if (obj.getType().equalsIgnoreCase("textarea")) {

                    if (obj.getElementKey().equalsIgnoreCase("youtubeLink")) {
                    View youTubeDetailsView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_youtube_link, null);
                    PeltaliaTextView youTubeLinkTV = youTubeDetailsView.findViewById(R.id.name_tv);

                    final LinearLayout youtube_preview_layout = youTubeDetailsView.findViewById(R.id.youtube_preview_layout);

                    final ImageView youTubePreviewImage = youTubeDetailsView.findViewById(R.id.you_tube_image);
                    final RelativeLayout imageLayout = youTubeDetailsView.findViewById(R.id.image_layout);
                    final TextView youTubeTitle = youTubeDetailsView.findViewById(R.id.youtube_title);
                    final TextView youTubeDescription = youTubeDetailsView.findViewById(R.id.youtube_desc);


                    // Markup is stripped for the validity test and the preview fetch, while the
                    // click handler below tests and opens the raw value.
                    String testLink = Html.fromHtml(obj.getKeyValue().toString()).toString();
                    youtube_preview_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (obj.getKeyValue().toString() != null && URLUtil.isValidUrl(obj.getKeyValue().toString())) {
                                ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                            } else {
                                Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                            }
                        }
                    });

                    // An invalid link skips the fetch, and the preview parts are hidden up front.
                    if (URLUtil.isValidUrl(testLink)) {

                        try {
                            // Both callbacks post their view changes to the UI thread through the
                            // Activity, so they can arrive on any thread. They update the views
                            // inflated in this call; if the holder is rebound first, those views
                            // have already been removed from contentLayout.
                            LinkPreviewLoader.getInstance().fetch(context, testLink, new DownloadCallback() {
                                @Override
                                public void onFailed(final Exception e) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failure hides every part of the preview, leaving
                                            // only the link text.
                                            imageLayout.setVisibility(View.GONE);
                                            youTubePreviewImage.setVisibility(View.GONE);
                                            youTubeTitle.setVisibility(View.GONE);
                                            youTubeDescription.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(final DownloadResult linkPreview) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // A result fills the title and description from its
                                                // name and URL and shows the image from its file. A
                                                // null result, or an exception while applying it,
                                                // hides the preview.
                                                if (linkPreview != null) {
                                                    youTubePreviewImage.setVisibility(View.VISIBLE);
                                                    imageLayout.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setVisibility(View.VISIBLE);
                                                    youTubeDescription.setVisibility(View.VISIBLE);
                                                    youTubeTitle.setText(linkPreview.getName());
                                                    youTubeDescription.setText(linkPreview.getUrl());

                                                    Uri uri = Uri.fromFile(linkPreview.getFile());
                                                    youTubePreviewImage.setImageURI(uri );
                                                } else {
                                                    imageLayout.setVisibility(View.GONE);
                                                    youTubePreviewImage.setVisibility(View.GONE);
                                                    youTubeTitle.setVisibility(View.GONE);
                                                    youTubeDescription.setVisibility(View.GONE);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                imageLayout.setVisibility(View.GONE);
                                                youTubePreviewImage.setVisibility(View.GONE);
                                                youTubeTitle.setVisibility(View.GONE);
                                                youTubeDescription.setVisibility(View.GONE);

                                            }
                                        }
                                    });

                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        youTubePreviewImage.setVisibility(View.GONE);
                        youTubeTitle.setVisibility(View.GONE);
                        youTubeDescription.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.GONE);
                    }

                    youTubeLinkTV.setText(Html.fromHtml(obj.getKeyValue().toString()) + "");

                    // Web links are added to the displayed value only when the stripped link is a
                    // valid URL.
                    if (URLUtil.isValidUrl(testLink)) {
                        Linkify.addLinks(youTubeLinkTV, Linkify.WEB_URLS);
                        youTubeLinkTV.setAutoLinkMask(Linkify.WEB_URLS);
                        youTubeLinkTV.setLinksClickable(true);
                        youTubeLinkTV.setLinkTextColor(Color.BLUE);
                    }

                    ((ListViewHolder) holder).contentLayout.addView(youTubeDetailsView);
                }else{
                        // View type 15 renders the textarea value as an HTML page inside the row;
                        // other view types fall back to the plain text row.
                        if (type == 15) {
                            View webView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_web_view, null);
                            WebView wv = webView.findViewById(R.id.web_view);
                            TextView titleTV = webView.findViewById(R.id.name_tv);

                            // A wide viewport with overview mode fits the page to the view width;
                            // zoom works by gesture while the on-screen controls stay hidden.
                            WebSettings webSettings = wv.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setPluginState(WebSettings.PluginState.ON);
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setUseWideViewPort(true);

                            // onPageFinished closes the progress dialog shown before loading.
                            // Links followed from the page load in the same WebView rather than
                            // another app. SSL errors are left to the default handling, which
                            // cancels the load.
                            wv.setWebViewClient(new WebViewClient() {

                                @Override
                                public void onPageFinished(WebView view, String urll) {
                                    ProgressDialogUtils.dismissDialog();
                                }

                                @Override
                                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                                    super.onReceivedSslError(view, handler, error);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });

                            if (obj.getType().contains("string")) {
                                titleTV.setTypeface(tfBlack);
                                titleTV.setTextSize(16);
                            }
                            titleTV.setText(Html.fromHtml(obj.getDescription().toString()) + "");
                            // A progress dialog is shown for each WebView field and is dismissed
                            // when its page finishes.
                            ProgressDialogUtils.showDialog(context,
                                    context.getResources().getColor(R.color.white),
                                    context.getResources().getColor(R.color.colorPrimaryDark));
                            wv.loadData(obj.getKeyValue().toString(), "text/html; charset=utf-8", null);
                            ((ListViewHolder) holder).contentLayout.addView(webView);
                        } else {
                            ((ListViewHolder) holder).contentLayout.addView(rowView);
                        }
                   }
                } else if (obj.getElementKey().equalsIgnoreCase("labelView")) {

                    // labelView fields show only their description, as a standalone label.
                    View rowView1 = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                    PeltaliaTextView nameTVVal1 = rowView1.findViewById(R.id.name_tv);
                    nameTVVal1.setText("" + obj.getDescription());
                    ((ListViewHolder) holder).contentLayout.addView(rowView1);
                } else {
                    ((ListViewHolder) holder).contentLayout.addView(rowView);
                }
            }


            } else if (obj.getType().contains("webLink")) {

                // A type containing webLink, as opposed to the element key checked earlier, shows
                // the description and value with the expand arrow and web-URL links.
                View webLinkView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                TextView nameTVVal = webLinkView.findViewById(R.id.name_tv);
                TextView nameTVVal2 = webLinkView.findViewById(R.id.name_prefix_tv);
                nameTVVal2.setText("" + obj.getDescription());

                nameTVVal.setText(Html.fromHtml(obj.getKeyValue().toString()) + "");

                ImageView expandableIV = webLinkView.findViewById(R.id.expand_collapse);
                expandableIV.setTag(R.mipmap.up_arrow_text_view);

                expandableIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((Integer) expandableIV.getTag()) == R.mipmap.up_arrow_text_view) {
                            nameTVVal.setMaxLines(Integer.MAX_VALUE);
                            expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                            expandableIV.setTag(R.mipmap.down_arrow_text_view);
                        } else {
                            nameTVVal.setMaxLines(3);
                            expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                            expandableIV.setTag(R.mipmap.up_arrow_text_view);
                        }
                    }
                });

                nameTVVal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        expandableIV.setVisibility(nameTVVal.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    }
                });

                Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                nameTVVal.setLinksClickable(true);
                nameTVVal.setLinkTextColor(Color.BLUE);

                ((ListViewHolder) holder).contentLayout.addView(webLinkView);


            } else {
                // Select fields join the values of selected items. Single choice takes the first
                // selected item; multiple choice joins all selected items with a comma and space.
                // Example: items A selected, B, C selected give A for single and A, C for
                // multiple. No selection shows an empty value, and a null or empty item list adds
                // no view.
                if (obj.getType().contains("select")) {


                    if (obj.getEnum() != null && obj.getEnum().size() > 0) {

                        View multipleValuesView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                        TextView nameTVVal = multipleValuesView.findViewById(R.id.name_tv);
                        TextView nameTVVal2 = multipleValuesView.findViewById(R.id.name_prefix_tv);
                        final TextView finalNameTVVal = nameTVVal;
                        nameTVVal2.setText("" + obj.getDescription());

                        String comaSeparated = "";
                        if (!obj.isMultiple()) {
                            for (int j = 0; j < obj.getEnum().size(); j++) {
                                com.peltalia.mycity.view.model.Enum item = obj.getEnum().get(j);
                                if (item.isSelected()) {
                                    comaSeparated = item.getValue();
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < obj.getEnum().size(); j++) {
                                com.peltalia.mycity.view.model.Enum item = obj.getEnum().get(j);
                                if (item.isSelected()) {
                                    if (comaSeparated != null && comaSeparated.length() > 0) {
                                        comaSeparated = comaSeparated + ", " + item.getValue();
                                    } else {
                                        comaSeparated = item.getValue();
                                    }
                                }
                            }
                        }

                        nameTVVal.setText("" + comaSeparated);


                        ((ListViewHolder) holder).contentLayout.addView(multipleValuesView);

                        ImageView expandableIV = multipleValuesView.findViewById(R.id.expand_collapse);
                        expandableIV.setTag(R.mipmap.up_arrow_text_view);

                        expandableIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((Integer) expandableIV.getTag()) == R.mipmap.up_arrow_text_view) {
                                    finalNameTVVal.setMaxLines(Integer.MAX_VALUE);
                                    expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                    expandableIV.setTag(R.mipmap.down_arrow_text_view);
                                } else {
                                    finalNameTVVal.setMaxLines(3);
                                    expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                    expandableIV.setTag(R.mipmap.up_arrow_text_view);
                                }
                            }
                        });

                        nameTVVal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                expandableIV.setVisibility(finalNameTVVal.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                } else if (obj.getType().contains("radio")) {

                    // Radio fields show the value of the first selected option, or an empty value
                    // when none is selected; a field with no options adds no view.
                    if (obj.getOneOf() != null && obj.getOneOf().size() > 0) {
                        View multipleValuesView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                        TextView nameTVVal = multipleValuesView.findViewById(R.id.name_tv);
                        TextView nameTVVal2 = multipleValuesView.findViewById(R.id.name_prefix_tv);
                        ImageView expandableIV = multipleValuesView.findViewById(R.id.expand_collapse);
                        expandableIV.setTag(R.mipmap.up_arrow_text_view);

                        final TextView finalNameTVVal = nameTVVal;
                        final ImageView finalExpandableIV = expandableIV;
                        expandableIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((Integer) finalExpandableIV.getTag()) == R.mipmap.up_arrow_text_view) {
                                    finalNameTVVal.setMaxLines(Integer.MAX_VALUE);
                                    finalExpandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                    finalExpandableIV.setTag(R.mipmap.down_arrow_text_view);
                                } else {
                                    finalNameTVVal.setMaxLines(3);
                                    finalExpandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                    finalExpandableIV.setTag(R.mipmap.up_arrow_text_view);
                                }
                            }
                        });

                        nameTVVal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                finalExpandableIV.setVisibility(finalNameTVVal.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                            }
                        });
                        nameTVVal2.setText("" + obj.getDescription());

                        String selectedVal = "";
                        for (int j = 0; j < obj.getOneOf().size(); j++) {
                            OneOf item = obj.getOneOf().get(j);
                            if (item.isSelected()) {
                                selectedVal = item.getValue();
                                break;
                            }
                        }
                        nameTVVal.setText("" + selectedVal);
                        ((ListViewHolder) holder).contentLayout.addView(multipleValuesView);
                    }


                } else if (!obj.getType().contains("checkbox") && obj.getType().equalsIgnoreCase("dropdown")) {
                    // Dropdown values are parsed as a JSON object, and each key becomes its own
                    // row, with the key as label and optString of its value; {"a":"x","b":"y"}
                    // gives two rows. A value that doesn't parse is caught and adds nothing.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(obj.getKeyValue().toString());
                        String[] objKey = getkeys(jsonObject);

                        for (int i = 0; i < objKey.length; i++) {

                            View multipleValuesView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field, null);
                            TextView nameTVVal2 = multipleValuesView.findViewById(R.id.name_prefix_tv);
                            TextView nameTVVal3 = multipleValuesView.findViewById(R.id.colon_tv);
                            nameTVVal2.setText("" + objKey[i]);
                            final TextView nameTVVal = multipleValuesView.findViewById(R.id.name_tv);

                            ImageView expandableIV = multipleValuesView.findViewById(R.id.expand_collapse);

                            nameTVVal.setText("" + jsonObject.optString(objKey[i]));

                            expandableIV.setTag(R.mipmap.up_arrow_text_view);

                            expandableIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (((Integer) expandableIV.getTag()) == R.mipmap.up_arrow_text_view) {
                                        nameTVVal.setMaxLines(Integer.MAX_VALUE);
                                        expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow_text_view));
                                        expandableIV.setTag(R.mipmap.down_arrow_text_view);
                                    } else {
                                        nameTVVal.setMaxLines(3);
                                        expandableIV.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow_text_view));
                                        expandableIV.setTag(R.mipmap.up_arrow_text_view);
                                    }
                                }
                            });

                            nameTVVal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    expandableIV.setVisibility(nameTVVal.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                                }
                            });

                            ((ListViewHolder) holder).contentLayout.addView(multipleValuesView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs for every field in the list branch, so the banner area's visibility follows the
            // hasImage value of the last field bound.
            if (hasImage) {
                ((ListViewHolder) holder).imageLayout.setVisibility(View.VISIBLE);
            } else {
                ((ListViewHolder) holder).imageLayout.setVisibility(View.GONE);
            }


        } else if (holder instanceof HelplineListViewHolder) {

            // Helpline rows manage their banner per field instead of through hasImage.
            Typeface tfBlack = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_black));
            Typeface tfNormal = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_medium));

            if (obj.getType().contains("file") || obj.getType().contains("image")) {

                if (obj.getKeyValue() != null && (obj.getKeyValue().toString().contains(".jpg") || obj.getKeyValue().toString().contains(".jpeg") ||
                        obj.getKeyValue().toString().contains(".png") || obj.getKeyValue().toString().contains(".svg") ||
                        obj.getKeyValue().toString().contains(".img") || obj.getKeyValue().toString().contains(".bmp"))) {

                    HelplineListViewHolder myViewHolder = (HelplineListViewHolder) holder;
                    // The banner area and spinner appear as soon as a picture field arrives; the
                    // Glide listener hides the spinner when the load ends.
                    myViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    myViewHolder.bannerProgress.setVisibility(View.VISIBLE);

                    String imageUrl = obj.getKeyValue().toString();
                    if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.contains("http")) {
                        imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;
                    }
                    if (imageUrl != null && imageUrl.length() > 0) {
                        RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context)
                                .load(imageUrl)
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.image_place_holder)
                                        .error(R.mipmap.image_place_holder));
                        drawableGlideRequest.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                ((HelplineListViewHolder) holder).bannerProgress.setVisibility(View.GONE);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ((HelplineListViewHolder) holder).bannerImg.setImageDrawable(resource);
                                ((HelplineListViewHolder) holder).bannerProgress.setVisibility(View.GONE);
                                return true;
                            }
                        });
                        drawableGlideRequest.into(myViewHolder.bannerImg);
                    }

                    isImage = true;

                } else {
                    isImage = false;
                    HelplineListViewHolder myViewHolder = (HelplineListViewHolder) holder;
                    // A non-picture file field hides the banner again, even when an earlier field
                    // of the same row loaded an image.
                    myViewHolder.imageLayout.setVisibility(View.GONE);
                    myViewHolder.bannerProgress.setVisibility(View.GONE);
                    View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                    PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);
                    Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                    nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                    nameTVVal.setLinksClickable(true);
                    nameTVVal.setLinkTextColor(Color.BLUE);
                    nameTVVal.setClickable(true);
                    String text = "<a href='" + obj.getKeyValue().toString() + "'> " + StringUtils.capitalize(obj.getDescription()) + " </a>";
                    nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                    nameTVVal.setText("" + Html.fromHtml(text));
                    nameTVVal.setTextColor(Color.BLUE);
                    nameTVVal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches())) {
                                ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                            } else {
                                Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    myViewHolder.contentLayout.addView(rowView);
                }
            } else if (obj.getType().contains("string") || obj.getType().contains("text") || obj.getType().contains("textarea")
                    || obj.getType().contains("date")) {


                    // Phone-number fields get a row with a call icon. Both the linked number text
                    // and the icon send the raw value through the host's call-permission check.
                    if (obj.getElementKey().equalsIgnoreCase("Phone Number")) {
                        View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_helpline, null);
                        PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);
                        PeltaliaTextView nameTVVal2 = rowView.findViewById(R.id.phone_tv);
                        ImageView callImage = rowView.findViewById(R.id.calling);

                        nameTVVal.setText(obj.getDescription());
                        Linkify.addLinks(nameTVVal2, Linkify.PHONE_NUMBERS);
                        nameTVVal2.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                        nameTVVal2.setMovementMethod(LinkMovementMethod.getInstance());
                        nameTVVal2.setLinksClickable(true);
                        nameTVVal2.setLinkTextColor(Color.BLUE);
                        // This setText is replaced by the anchor version two lines down; that
                        // Spanned is passed directly, so its link span is kept.
                        nameTVVal2.setText(obj.getKeyValue().toString());
                        String text = "<a href='" + obj.getKeyValue().toString() + "'> " + obj.getKeyValue().toString() + " </a>";
                        nameTVVal2.setText(Html.fromHtml(text));
                        nameTVVal2.setTextColor(Color.BLUE);
                        nameTVVal2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (obj.getKeyValue().toString() != null) {
                                    ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                                } else {
                                    Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                                }
                            }
                        });
                        callImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (obj.getKeyValue().toString() != null) {
                                    ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                                } else {
                                    Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                                }
                            }
                        });

                        ((HelplineListViewHolder) holder).contentLayout.addView(rowView);
                    } else {

                        // Other text-like fields use a single text view whose content and style
                        // depend on the type and element key.
                        View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                        PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);

                        if (obj.getType().contains("date")) {
                            String formatedeDate = "";
                            if (DateFormat.is24HourFormat(context)) {
                                formatedeDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy HH:mm", obj.getKeyValue().toString() + "");
                            } else {
                                formatedeDate = Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy hh:mm a", obj.getKeyValue().toString() + "");
                            }
                            nameTVVal.setText(formatedeDate);

                        } else {
                            // String fields and webLink keys show the stripped text alone. Other
                            // types show the description and value joined by a colon, and only
                            // when the value is present and not none or null.
                            if (obj.getType().contains("string") || obj.getElementKey().equalsIgnoreCase("webLink")) {
                                nameTVVal.setText(Html.fromHtml(obj.getKeyValue().toString()).toString() + "");
                            } else {
                                if (obj.getKeyValue() != null && obj.getKeyValue().toString() != null && obj.getKeyValue().toString().length() > 0 && !obj.getKeyValue().toString().equalsIgnoreCase("none") && !obj.getKeyValue().toString().equalsIgnoreCase("null")) {
                                    nameTVVal.setText(Html.fromHtml("<b>" + obj.getDescription() + "</b>") + ": " + Html.fromHtml(obj.getKeyValue().toString()));
                                }
                            }
                        }

                        // String fields use the black typeface at size 16, others the medium one
                        // at 14.
                        if (obj.getType().contains("string")) {
                            nameTVVal.setTypeface(tfBlack);
                            nameTVVal.setTextSize(16);
                        } else {
                            nameTVVal.setTypeface(tfNormal);
                            nameTVVal.setTextSize(14);
                        }


                        if (obj.getElementKey().equalsIgnoreCase("webLink")) {
                            Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                            nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                            nameTVVal.setLinksClickable(true);
                            nameTVVal.setLinkTextColor(Color.BLUE);
                            nameTVVal.setClickable(true);
                            String text = "<a href='" + obj.getKeyValue().toString() + "'> " + StringUtils.capitalize(obj.getDescription()) + " </a>";
                            nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                            nameTVVal.setText("" + Html.fromHtml(text));
                            nameTVVal.setTextColor(Color.BLUE);
                            nameTVVal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches())) {
                                        ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                                    } else {
                                        Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                                    }
                                }
                            });
                            ((HelplineListViewHolder) holder).contentLayout.addView(rowView);
                        } else if (obj.getType().equalsIgnoreCase("number")) {
                            String number = new AppPreferences().getUDMobileNumber(context.getApplicationContext());
                            String actualNumber;
                            if (number.startsWith("+91")) {
                                actualNumber = number.replaceFirst("\\+(91)", "");
                            } else {
                                actualNumber = number;
                            }
                            if (!obj.getElementKey().equalsIgnoreCase("numberField")) {
                                if (obj.getKeyValue() != null && obj.getKeyValue().toString() != null && !obj.getKeyValue().toString().toLowerCase().contains(actualNumber)) {
                                    Linkify.addLinks(nameTVVal, Linkify.PHONE_NUMBERS);
                                    nameTVVal.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                                    nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                                    nameTVVal.setLinksClickable(true);
                                    nameTVVal.setLinkTextColor(Color.BLUE);
                                }
                            }
                            ((HelplineListViewHolder) holder).contentLayout.addView(rowView);

                        } else if (isEmailValid("" + Html.fromHtml(obj.getKeyValue().toString()))) {

                            // Email fields get a row whose icon opens the host's email screen for
                            // the address currently in the text view.
                            View rowViewHelpLine = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_helpline_email, null);
                            PeltaliaTextView nameTVVal2 = rowViewHelpLine.findViewById(R.id.name_tv);
                            final PeltaliaTextView nameTVVal3 = rowViewHelpLine.findViewById(R.id.phone_tv);
                            ImageView emailImage = rowViewHelpLine.findViewById(R.id.calling);

                            Linkify.addLinks(nameTVVal3, Linkify.EMAIL_ADDRESSES);
                            nameTVVal3.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                            nameTVVal3.setLinksClickable(true);
                            nameTVVal3.setLinkTextColor(Color.BLUE);
                            nameTVVal3.setText(obj.getKeyValue().toString());
                            nameTVVal2.setText(obj.getDescription().toString());

                            emailImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).navigateToEmail(nameTVVal3.getText().toString(), "", "");
                                }
                            });
                            ((HelplineListViewHolder) holder).contentLayout.addView(rowViewHelpLine);
                        } else {

                            if (obj.getType().equalsIgnoreCase("textarea")) {
                                // Same WebView rendering as the list branch for view type 15;
                                // other view types get the plain row.
                                if (type == 15) {
                                    View webView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_web_view, null);
                                    WebView wv = webView.findViewById(R.id.web_view);
                                    TextView titleTV = webView.findViewById(R.id.name_tv);

                                    WebSettings webSettings = wv.getSettings();
                                    webSettings.setJavaScriptEnabled(true);
                                    webSettings.setPluginState(WebSettings.PluginState.ON);
                                    webSettings.setDomStorageEnabled(true);
                                    webSettings.setLoadWithOverviewMode(true);
                                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                    webSettings.setBuiltInZoomControls(true);
                                    webSettings.setDisplayZoomControls(false);
                                    webSettings.setUseWideViewPort(true);

                                    wv.setWebViewClient(new WebViewClient() {

                                        @Override
                                        public void onPageFinished(WebView view, String urll) {
                                            ProgressDialogUtils.dismissDialog();
                                        }

                                        @Override
                                        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                                            super.onReceivedSslError(view, handler, error);
                                        }
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            view.loadUrl(url);
                                            return true;
                                        }
                                    });

                                    if (obj.getType().contains("string")) {
                                        titleTV.setTypeface(tfBlack);
                                        titleTV.setTextSize(16);
                                    }
                                    titleTV.setText(Html.fromHtml(obj.getDescription().toString()) + "");
                                    ProgressDialogUtils.showDialog(context,
                                            context.getResources().getColor(R.color.white),
                                            context.getResources().getColor(R.color.colorPrimaryDark));
                                    wv.loadData(obj.getKeyValue().toString(), "text/html; charset=utf-8", null);
                                    ((HelplineListViewHolder) holder).contentLayout.addView(webView);
                                } else {
                                    ((HelplineListViewHolder) holder).contentLayout.addView(rowView);
                                }
                            } else {
                                ((HelplineListViewHolder) holder).contentLayout.addView(rowView);
                            }

                        }
                    }
            } else if (obj.getType().contains("number")) {
                // Number fields are not in this branch's text-like list, so they are drawn here as
                // a phone row with a call icon, like Phone Number fields.
                View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_helpline, null);
                PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);
                PeltaliaTextView nameTVVal2 = rowView.findViewById(R.id.phone_tv);
                ImageView callImage = rowView.findViewById(R.id.calling);

                nameTVVal.setText(obj.getDescription());
                Linkify.addLinks(nameTVVal2, Linkify.PHONE_NUMBERS);
                nameTVVal2.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                nameTVVal2.setMovementMethod(LinkMovementMethod.getInstance());
                nameTVVal2.setLinksClickable(true);
                nameTVVal2.setLinkTextColor(Color.BLUE);
                nameTVVal2.setText(obj.getKeyValue().toString());
                String text = "<a href='" + obj.getKeyValue().toString() + "'> " + obj.getKeyValue().toString() + " </a>";
                nameTVVal2.setText(Html.fromHtml(text));
                nameTVVal2.setTextColor(Color.BLUE);
                nameTVVal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj.getKeyValue().toString() != null) {
                            ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                        } else {
                            Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                        }
                    }
                });
                callImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj.getKeyValue().toString() != null) {
                            ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                        } else {
                            Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                        }
                    }
                });

                ((HelplineListViewHolder) holder).contentLayout.addView(rowView);
            }
        }
    }


    /**
     * Appends the view for one contact field. Values whose markup-free text is empty or the word
     * null are skipped in both handled groups, and types outside file, image and the text-like
     * group add nothing.
     */
    private void bindCityCOntactsData(int position, final DynamicKeyOrderSchemaObject obj, final DynamicKeyOrderSchemaObject nextObj, @NonNull final RecyclerView.ViewHolder holder, boolean isLastItem, int type, int size) {
        final Typeface tfBlack = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_black));
        final Typeface tfNormal = Typeface.createFromAsset(context.getAssets(), "font/" + context.getString(R.string.avenir_medium));
        // The skip test strips markup first, so a value made only of tags counts as empty.
        if ((obj.getType().contains("file") || obj.getType().contains("image"))
                && !(Html.fromHtml(obj.getKeyValue().toString()).toString() == null
                || Html.fromHtml(obj.getKeyValue().toString()).toString().equalsIgnoreCase("")
                || Html.fromHtml(obj.getKeyValue().toString()).toString().equalsIgnoreCase("null"))) {
                // A picture value shows in the round banner. On a failed load the listener returns
                // true, so Glide leaves the placeholder in place.
                if (obj.getKeyValue() != null && (obj.getKeyValue().toString().contains(".jpg") || obj.getKeyValue().toString().contains(".jpeg") ||
                        obj.getKeyValue().toString().contains(".png") || obj.getKeyValue().toString().contains(".svg") ||
                        obj.getKeyValue().toString().contains(".img") || obj.getKeyValue().toString().contains(".bmp"))) {
                    ContactListViewHolder myViewHolder = (ContactListViewHolder) holder;
                    myViewHolder.bannerImg.setVisibility(View.VISIBLE);
                    String imageUrl = obj.getKeyValue().toString();
                    if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.contains("http")) {
                        imageUrl = ServerSettings.url("https://files.example/afs/1.0.0") + imageUrl;
                    }
                    if (imageUrl != null && imageUrl.length() > 0) {
                        RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context)
                                .load(imageUrl)
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.image_place_holder)
                                        .error(R.mipmap.image_place_holder));
                        drawableGlideRequest.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ((ContactListViewHolder) holder).bannerImg.setImageDrawable(resource);
                                return true;
                            }
                        });
                        drawableGlideRequest.into(myViewHolder.bannerImg);
                    }
                    isImage = true;
                } else {
                    // A non-picture file hides the banner and adds a link row that opens the value
                    // in a browser when it is a valid URL.
                    ContactListViewHolder myViewHolder = (ContactListViewHolder) holder;
                    myViewHolder.bannerImg.setVisibility(View.GONE);
                    View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                    PeltaliaTextView nameTVVal = rowView.findViewById(R.id.name_tv);
                    Linkify.addLinks(nameTVVal, Linkify.WEB_URLS);
                    nameTVVal.setAutoLinkMask(Linkify.WEB_URLS);
                    nameTVVal.setLinksClickable(true);
                    nameTVVal.setLinkTextColor(Color.BLUE);
                    nameTVVal.setText(obj.getDescription());
                    nameTVVal.setClickable(true);
                    String text = "<a href='" + obj.getKeyValue().toString() + "'> " + StringUtils.capitalize(obj.getDescription()) + " </a>";
                    nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                    nameTVVal.setText("" + Html.fromHtml(text));
                    nameTVVal.setTextColor(Color.BLUE);
                    nameTVVal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (obj.getKeyValue().toString() != null && (URLUtil.isValidUrl(obj.getKeyValue().toString()) || Patterns.WEB_URL.matcher(obj.getKeyValue().toString()).matches())) {
                                ((BaseActivity) context).navigateTOBrowser(obj.getKeyValue().toString());
                            } else {
                                Utilities.showToast(context, context.getString(R.string.not_a_valid_url));
                            }
                        }
                    });
                    myViewHolder.contentLayout.addView(rowView);
                }
        } else if ((obj.getType().contains("string") || obj.getType().contains("text") || obj.getType().contains("textarea") ||
                obj.getType().contains("number") || obj.getType().contains("date"))
                && !(Html.fromHtml(obj.getKeyValue().toString()).toString() == null
                || Html.fromHtml(obj.getKeyValue().toString()).toString().equalsIgnoreCase("")
                || Html.fromHtml(obj.getKeyValue().toString()).toString().equalsIgnoreCase("null"))) {
                // The email test runs before the type checks, so a string field holding an address
                // becomes an email row. Text-like fields that are not email, string or textarea,
                // such as number or date, add no view.
                if (isEmailValid("" + Html.fromHtml(obj.getKeyValue().toString()))) {
                    View emailRowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_email, null);
                    PeltaliaTextView nameTVVal = emailRowView.findViewById(R.id.name_tv);
                    Linkify.addLinks(nameTVVal, Linkify.EMAIL_ADDRESSES);
                    nameTVVal.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                    nameTVVal.setLinksClickable(true);
                    nameTVVal.setLinkTextColor(Color.BLUE);
                    nameTVVal.setText(obj.getKeyValue().toString());
                    ((ContactListViewHolder) holder).contentLayout.addView(emailRowView);
                } else if (obj.getType().contains("string")) {
                    if (obj.getElementKey() != null && obj.getElementKey().equalsIgnoreCase("Phone Number")) {
                        // Landline Number and Extension key names use the extension layout, and
                        // other phone numbers use the phone layout. Both link the number and route
                        // taps through the host's call-permission check.
                        if (obj.getKeyName().equalsIgnoreCase("Landline Number") || obj.getKeyName().equalsIgnoreCase("Extension")) {
                            View phoneExtensionView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_extension, null);
                            final PeltaliaTextView nameTVVal = phoneExtensionView.findViewById(R.id.name_tv);
                            nameTVVal.setText(obj.getDescription());
                            Linkify.addLinks(nameTVVal, Linkify.PHONE_NUMBERS);
                            nameTVVal.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                            nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                            nameTVVal.setLinksClickable(true);
                            nameTVVal.setLinkTextColor(Color.BLUE);
                            nameTVVal.setText(obj.getKeyValue().toString());
                            String text = "<a href='" + obj.getKeyValue().toString() + "'> " + obj.getKeyValue().toString() + " </a>";
                            nameTVVal.setText(Html.fromHtml(text));
                            nameTVVal.setTextColor(Color.BLUE);
                            nameTVVal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (obj.getKeyValue().toString() != null) {
                                        ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                                    } else {
                                        Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                                    }
                                }
                            });
                            ((ContactListViewHolder) holder).contentLayout.addView(phoneExtensionView);
                        } else {
                            View phoneNumberView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_phone_number, null);
                            final PeltaliaTextView nameTVVal = phoneNumberView.findViewById(R.id.name_tv);
                            nameTVVal.setText(obj.getDescription());
                            Linkify.addLinks(nameTVVal, Linkify.PHONE_NUMBERS);
                            nameTVVal.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                            nameTVVal.setMovementMethod(LinkMovementMethod.getInstance());
                            nameTVVal.setLinksClickable(true);
                            nameTVVal.setLinkTextColor(Color.BLUE);
                            nameTVVal.setText(obj.getKeyValue().toString());
                            String text = "<a href='" + obj.getKeyValue().toString() + "'> " + obj.getKeyValue().toString() + " </a>";
                            nameTVVal.setText(Html.fromHtml(text));
                            nameTVVal.setTextColor(Color.BLUE);
                            nameTVVal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (obj.getKeyValue().toString() != null) {
                                        ((BaseActivity) context).checkCallPhonePermissionDetails(obj.getKeyValue().toString());
                                    } else {
                                        Utilities.showToast(context, context.getString(R.string.not_a_valid_phone_number));
                                    }
                                }
                            });
                            ((ContactListViewHolder) holder).contentLayout.addView(phoneNumberView);
                        }
                    } else {
                        // Other string fields show as the contact name, with the designation slot
                        // hidden.
                        View nameRowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_name, null);
                        final PeltaliaTextView nameTVVal = nameRowView.findViewById(R.id.name_tv);
                        final PeltaliaTextView desigationTvVal = nameRowView.findViewById(R.id.designation_tv);
                        desigationTvVal.setVisibility(View.GONE);
                        nameTVVal.setText(Html.fromHtml(obj.getKeyValue().toString()));
                        ((ContactListViewHolder) holder).contentLayout.addView(nameRowView);
                    }
                } else if (obj.getType().contains("textarea") && obj.getKeyValue().toString() != null && !obj.getKeyValue().toString().equalsIgnoreCase("")) {
                    // The textarea key names Department, Designation and Address each have their
                    // own layout; other key names use the generic text row.
                    if (obj.getKeyName().equalsIgnoreCase("Department")) {
                        View departmentRowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_department, null);
                        final PeltaliaTextView nameTVVal = departmentRowView.findViewById(R.id.name_tv);
                        nameTVVal.setText(obj.getKeyValue().toString());
                        ((ContactListViewHolder) holder).contentLayout.addView(departmentRowView);
                    } else if (obj.getKeyName().equalsIgnoreCase("Designation")) {
                        View designationRowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_designation, null);
                        TextView textView = designationRowView.findViewById(R.id.name_tv);
                        textView.setTypeface(tfNormal);
                        textView.setText(Html.fromHtml(obj.getKeyValue().toString()));
                        ((ContactListViewHolder) holder).contentLayout.addView(designationRowView);
                    } else if (obj.getKeyName().equalsIgnoreCase("Address")) {
                        View addressRowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_city_contact_address, null);
                        TextView textView = addressRowView.findViewById(R.id.name_tv);
                        textView.setTypeface(tfNormal);
                        textView.setText(Html.fromHtml(obj.getKeyValue().toString()));
                        ((ContactListViewHolder) holder).contentLayout.addView(addressRowView);
                    } else {
                        View rowView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_text_field_new, null);
                        TextView textView = rowView.findViewById(R.id.name_tv);
                        textView.setTypeface(tfNormal);
                        textView.setText(Html.fromHtml(obj.getKeyValue().toString()));
                        ((ContactListViewHolder) holder).contentLayout.addView(rowView);
                    }
                }

        }
    }

    @Override
    public int getItemCount() {
        // Counts every element of the outer list, including the one drawn as the loading row while
        // isLoading is set.
        return dynamicKeyOrderSchemaObjectsArrArrList!=null?dynamicKeyOrderSchemaObjectsArrArrList.size():0;
    }

    /**
     * Holder for the loading row; no binder fills it with data.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Returns the two-digit day of month of a yyyy-MM-dd date, or an empty string when it can't be
     * parsed. parse(String) reads from the start and may ignore trailing text, so a full date-time
     * also works. The default parser is lenient, so an out-of-range month 13 rolls into the next
     * year.
     */
    public String getDayOfMonth(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
        Date newDate = null;
        try {
            newDate = sdf.parse(date);
            return outputFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Abbreviated weekday name of a yyyy-MM-dd date in the default locale, or empty when it
     * doesn't parse. Parse and format use the same default time zone, so the day does not shift.
     */
    public String getDayOfWeek(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE");
        Date newDate = null;
        try {
            newDate = sdf.parse(date);
            return outputFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Abbreviated month name in the default locale, or empty when the date doesn't parse.
     */
    public String getMonth(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM");
        Date newDate = null;
        try {
            newDate = sdf.parse(date);
            return outputFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads an HH:mm:ss time as UTC and formats it in the device time zone, in 24-hour or 12-hour
     * style per the device setting. Example: 14:30:00 on a device at UTC+05:30 gives 20:00 or
     * 08:00 PM. Fractional seconds after the seconds field are ignored. With no date given, the
     * offset used is the one at the epoch day, which can differ from the offset on the event's own
     * date.
     */
    public String getEventTime(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat;
        if (DateFormat.is24HourFormat(context)) {
            outputFormat = new SimpleDateFormat("HH:mm");
        } else {
            outputFormat = new SimpleDateFormat("hh:mm a");
        }
        Date newDate = null;
        try {
            newDate = sdf.parse(date);
            return outputFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Holder for generic rows. contentLayout receives the field views, imageLayout with bannerImg
     * and bannerProgress shows the picture, and swipeLayout reveals the edit and delete icons.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout editDeleteLayout;
        public SwipeLayout swipeLayout;
        private ImageView editImageView;
        private ImageView deleteImageView;
        private PeltaliaImageView bannerImg;
        private ProgressBar bannerProgress;
        private RelativeLayout imageLayout;
        private LinearLayout eventsRL,contentLayout;

        public ListViewHolder(View v) {
            super(v);
            editDeleteLayout = v.findViewById(R.id.edit_delete_layout);
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            editImageView = (ImageView) v.findViewById(R.id.edit_record);
            deleteImageView = (ImageView) v.findViewById(R.id.delete_record);
            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            bannerProgress = v.findViewById(R.id.progress);
            bannerImg = v.findViewById(R.id.banner_imgVw);
            contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
            eventsRL = (LinearLayout) v.findViewById(R.id.eventsRL);


        }
    }

    /**
     * Holder for event cards: title, time, date, month, weekday, fare and address labels, the
     * picture, the card container, and the pair of calendar icons that isEventAdded switches.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder {

        private PeltaliaTextView eventTitleView;
        private PeltaliaTextView eventTimeView;
        private PeltaliaTextView eventDateView;
        private PeltaliaTextView eventMonthView;
        private PeltaliaTextView eventDayView;
        private PeltaliaTextView txt_fare;
        private PeltaliaTextView eventAddress;
        private ImageView eventimageView;
        private ProgressBar eventprogressBar;
        private LinearLayout mainLL;
        private ImageView addToCalendar;
        private ImageView addedToCalendar;

        public EventsViewHolder(View view) {
            super(view);

            eventTitleView = (PeltaliaTextView) view.findViewById(R.id.txt_event_title);
            eventTimeView  = (PeltaliaTextView) view.findViewById(R.id.txt_event_time);
            eventDateView  =  (PeltaliaTextView) view.findViewById(R.id.txt_event_date);
            eventMonthView = (PeltaliaTextView) view.findViewById(R.id.txt_event_month);
            eventDayView   = (PeltaliaTextView) view.findViewById(R.id.txt_event_day);
            eventAddress = (PeltaliaTextView) view.findViewById(R.id.txt_event_address);
            eventimageView = (ImageView) view.findViewById(R.id.img_event);
            txt_fare = (PeltaliaTextView) view.findViewById(R.id.txt_fare);
            eventprogressBar = (ProgressBar) view.findViewById(R.id.progress);
            mainLL = (LinearLayout)view.findViewById(R.id.mainLL);
            addToCalendar = (ImageView) view.findViewById(R.id.imv_add_to_calendar);
            addedToCalendar = (ImageView) view.findViewById(R.id.imv_added_to_calendar);
        }
    }


    /**
     * Holder for helpline rows: a banner area and a content layout that bindData fills field by
     * field.
     */
    public class HelplineListViewHolder extends RecyclerView.ViewHolder {

        private PeltaliaImageView bannerImg;
        private LinearLayout contentLayout, eventsRL;
        private ProgressBar bannerProgress;
        private RelativeLayout imageLayout;


        public HelplineListViewHolder(View v) {
            super(v);
            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            bannerProgress = v.findViewById(R.id.progress);
            bannerImg = v.findViewById(R.id.banner_imgVw);
            contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
            eventsRL      = (LinearLayout) v.findViewById(R.id.eventsRL);
        }
    }


    /**
     * Holder for contact cards: a round picture, the content layout, and phone and email icons
     * driven by the numbers and addresses collected during binding.
     */
    public class ContactListViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView bannerImg;
        private LinearLayout contentLayout, eventsRL;
        private ImageView emailImage;
        private ImageView phoneImage;


        public ContactListViewHolder(View v) {
            super(v);
            bannerImg = v.findViewById(R.id.banner_imgVw);
            contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
            eventsRL      = (LinearLayout) v.findViewById(R.id.eventsRL);
            emailImage = v.findViewById(R.id.eemail);
            phoneImage = v.findViewById(R.id.phone);
        }
    }

    /**
     * Turns calendar checking on for all later binds; nothing in this class turns it off. Call it
     * before the rows bind if the icons are to reflect the calendar.
     */
    public void callCalendarChecking(){
        callCalendarChecking = true;
    }

    /**
     * Copies the array's elements into a list in order. A JSONException stops the copy and returns
     * what was gathered so far; a null array throws.
     */
    public ArrayList<Object> convert(JSONArray jsonArray) {
        ArrayList<Object> objectArrayList = new ArrayList<>();
        try {
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                objectArrayList.add(jsonArray.get(i));
            }
        } catch (JSONException e) {

        }
        return objectArrayList;
    }

    /**
     * Returns true and shows the added icon when a calendar instance overlapping startTime to
     * endTime has exactly the given title (case-sensitive). Otherwise, when a date is given, it
     * shows the add icon for today or later and the added icon for past dates, and returns false.
     * Reading instances needs the calendar read permission.
     */
    public boolean isEventAdded(long startTime, long endTime, String newEventTitle, ImageView addToCalendar, ImageView addedToCalendar, String[] time) {

        // Set first, so the add-to-calendar click is enabled even if the query below throws.
        isEventInCalendarChecked = true;
        String[] projection = new String[]{
                CalendarContract.Instances._ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE
        };
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), projection, startTime, endTime);
        int titleIdx = cursor.getColumnIndexOrThrow(CalendarContract.Instances.TITLE);

        if (cursor.getCount() > 0) {
            // Titles are compared with equals on newEventTitle, so a null title throws as soon as
            // any instance falls in the range.
            while (cursor.moveToNext()) {
                String title = cursor.getString(titleIdx);
                if (newEventTitle.equals(title)) {
                    // The cursor is closed on both exits: here on a match, and below after the
                    // scan.
                    cursor.close();
                    addToCalendar.setVisibility(View.GONE);
                    addedToCalendar.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        cursor.close();

        if (time != null && time.length > 0) {
            Date date_simple = new Date();
            try {
                LocalDate todayLocalDate = new LocalDate(date_simple);
                // Only the date part is compared, parsed in the default zone and turned into a
                // Joda LocalDate, so an event that started earlier today still counts as today.
                Date todayDate = new SimpleDateFormat("yyyy-MM-dd").parse(time[0]);
                DateTime todayDateTime = new DateTime(todayDate);
                LocalDate todayLocalDateFromJodaTime = todayDateTime.toLocalDate();
                // Example: a date part equal to the device's current date satisfies isEqual and
                // shows the add icon; one day earlier shows the added icon.
                boolean isTodayEventOrEventInFuture = todayLocalDateFromJodaTime.isEqual(todayLocalDate) || todayLocalDateFromJodaTime.isAfter(todayLocalDate);

                if (isTodayEventOrEventInFuture) {
                    addToCalendar.setVisibility(View.VISIBLE);
                    addedToCalendar.setVisibility(View.GONE);
                } else {
                    addToCalendar.setVisibility(View.GONE);
                    // Past events show the added state even though no matching calendar entry was
                    // found.
                    addedToCalendar.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds and shows a confirmation dialog for deleting one record. Confirming sends the delete
     * request for spaceId; on success the host activity clears its data and search text and
     * fetches the list again.
     */
    public void showLogoutDialog(Context context, String spaceType, final String spaceId) {
        mLogoutDialog = new Dialog(context);
        mLogoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLogoutDialog.setCanceledOnTouchOutside(false);
        mLogoutDialog.setContentView(R.layout.dialog_form_submission);
        // The dialog is sized to 85 percent of the device width reported by BaseActivity, with
        // wrap-content height; a 1080-pixel-wide device gives 918.
        mLogoutDialog.getWindow().setLayout((int) (0.85 * ((BaseActivity) context).getDeviceWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView title = (TextView) mLogoutDialog.findViewById(R.id.dialog_title);
        final TextView messageTV = (TextView) mLogoutDialog.findViewById(R.id.editTextPhone);
        final TextView cancel = (TextView) mLogoutDialog.findViewById(R.id.cancel);
        final TextView send = (TextView) mLogoutDialog.findViewById(R.id.send);
        title.setText("Delete Record");
        messageTV.setText(context.getString(R.string.are_you_sure_you_want_to_delete));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLogoutDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                // When offline, confirming only closes the dialog: no request is sent and no
                // message is shown.
                if (Utilities.isOnline(context)) {
                    ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white),
                            context.getResources().getColor(R.color.colorPrimaryDark));
                    // The request carries the record id, a fixed tenant string and the stored
                    // token as a Bearer authorization value.
                    Call<Void> call = BaseApplication.getInstance().getRestClient().deleteCMSContentData(spaceId, "tenant.example", "Bearer " + new AppPreferences().getToken(context));
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            ProgressDialogUtils.dismissDialog();
                            // On success each known host gets empty arrays and cleared search text
                            // before callViewTypeListDataAPI reloads its content.
                            if (response.isSuccessful()) {
                                if(context instanceof DynamicRecyclerviewActivity){

                                    ((DynamicRecyclerviewActivity) context).cmsContentJsonArray = new JSONArray();
                                    ((DynamicRecyclerviewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                    ((DynamicRecyclerviewActivity) context).searchText.setText("");
                                    ((DynamicRecyclerviewActivity) context).callViewTypeListDataAPI("cmscontent");
                                }else if(context instanceof DynamicListMapViewActivity){

                                    ((DynamicListMapViewActivity) context).cmsContentJsonArray = new JSONArray();
                                    ((DynamicListMapViewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                    ((DynamicListMapViewActivity) context).searchText.setText("");
                                    ((DynamicListMapViewActivity) context).callViewTypeListDataAPI("cmscontent");
                                }else if(context instanceof DynamicDependantRecyclerviewActivity){
                                    ((DynamicDependantRecyclerviewActivity) context).cmsContentJsonArray = new JSONArray();
                                    ((DynamicDependantRecyclerviewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                    ((DynamicDependantRecyclerviewActivity) context).searchText.setText("");
                                    ((DynamicDependantRecyclerviewActivity) context).callViewTypeListDataAPI("cmscontent");
                                }
                            } else {
                                if (response.errorBody() != null) {
                                    try {
                                        String error = ServiceHelper.handleServiceError(response.errorBody().string());
                                        Utilities.showToast(context, error);
                                        // The error text is shown as a toast. A Record not found
                                        // error, compared case-insensitively, is then handled like
                                        // a success, and the list is refreshed the same way.
                                        if(error.equalsIgnoreCase("Record not found!")){
                                            if(context instanceof DynamicRecyclerviewActivity){

                                                ((DynamicRecyclerviewActivity) context).cmsContentJsonArray = new JSONArray();
                                                ((DynamicRecyclerviewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                                ((DynamicRecyclerviewActivity) context).searchText.setText("");
                                                ((DynamicRecyclerviewActivity) context).callViewTypeListDataAPI("cmscontent");
                                            }else if(context instanceof DynamicListMapViewActivity){

                                                ((DynamicListMapViewActivity) context).cmsContentJsonArray = new JSONArray();
                                                ((DynamicListMapViewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                                ((DynamicListMapViewActivity) context).searchText.setText("");
                                                ((DynamicListMapViewActivity) context).callViewTypeListDataAPI("cmscontent");
                                            }else if(context instanceof DynamicDependantRecyclerviewActivity){

                                                ((DynamicDependantRecyclerviewActivity) context).cmsContentJsonArray = new JSONArray();
                                                ((DynamicDependantRecyclerviewActivity) context).dupcmsContentJsonArray = new JSONArray();
                                                ((DynamicDependantRecyclerviewActivity) context).searchText.setText("");
                                                ((DynamicDependantRecyclerviewActivity) context).callViewTypeListDataAPI("cmscontent");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A network failure only hides the progress dialog; the list stays as
                            // it was.
                            ProgressDialogUtils.dismissDialog();
                        }
                    });
                }
            }
        });
        mLogoutDialog.show();
    }

    /**
     * Calls animateReset() on the last swiped row, if any. Errors are printed and ignored.
     */
    public void hideSwipe() {
        try {
            // previousSwipeLayout is not cleared, so it still refers to the same row afterwards.
            if (previousSwipeLayout != null) {
                previousSwipeLayout.animateReset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
