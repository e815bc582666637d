/*
 * Shared base activity that gathers the behaviour common to the app's screens: toolbar wiring, the
 * emergency-call flow, panic creation, logout, navigation and reading of the JSON configuration.
 * The emergency path runs from a CALL_PHONE permission check, through the SOS contacts stored in
 * preferences and a picker or countdown dialog, to a direct phone call. Panics are created over
 * the network, stored locally as a Chats row, and followed by opening the chat screen. Screens are
 * started by class name through Class.forName, and a failed lookup is logged rather than thrown.
 * Preferences, the database, the parsed configuration and each custom dialog are created lazily
 * and then reused for the activity's life, so flows that share a dialog overwrite each other's
 * text and callbacks.
 */
package com.peltalia.mycity.commonresources.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.peltalia.customviews.AttachmentPlaceholder;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.NotifyDialog;
import com.peltalia.customviews.PeltaliaAlertDialog;
import com.peltalia.customviews.PeltaliaEmailDialog;
import com.peltalia.customviews.PeltaliaLogoutDialog;
import com.peltalia.customviews.DialogCallbacks;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.adapter.SOSListAdapter;
import com.peltalia.mycity.commonresources.callback.UnregisterDeviceCallback;
import com.peltalia.mycity.commonresources.controller.UnregisterDeviceController;
import com.peltalia.mycity.commonresources.helper.AssetsHelper;
import com.peltalia.mycity.commonresources.model.FOLogoutRequest;
import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;
import com.peltalia.mycity.commonresources.model.PushEventresponse;
import com.peltalia.mycity.commonresources.model.UnregisterDeviceRequest;
import com.peltalia.mycity.commonresources.model.UnregisterDeviceResponse;
import com.peltalia.mycity.commonresources.model.pushevent.Address;
import com.peltalia.mycity.commonresources.model.pushevent.Datum;
import com.peltalia.mycity.commonresources.model.pushevent.GeoAddress;
import com.peltalia.mycity.commonresources.model.pushevent.PushEventRequest;
import com.peltalia.mycity.commonresources.model.pushevent.Result;
import com.peltalia.mycity.commonresources.model.sos.SOSResponse;
import com.peltalia.mycity.commonresources.servcie.RestClient;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.db.DBOperations;
import com.peltalia.mycity.service.model.response.UsersPanicResponse;
import com.peltalia.mycity.service.sos.UsersPanicContoller;
import com.peltalia.mycity.utils.EmulatorUtil;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.RootUtil;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.Helper;
import com.peltalia.mycity.viewmodel.UsersPanicCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements UnregisterDeviceCallback so logout can pass this activity as the listener for device
 * unregistration; both of its callbacks below only close the progress dialog.
 */
public class BaseActivity extends AppCompatActivity implements UnregisterDeviceCallback {
    public static final String TAG = "BaseActivity";

    /**
     * Request code sent by checkCallPhonePermission(); onRequestPermissionsResult matches it and
     * re-enters that method once CALL_PHONE is granted. The two other call helpers request with
     * the literal 2020 instead, which routes to a different retry.
     */
    private final int PERMISSIONS_CALLPHONE_REQUEST_CODE = 2;
    /**
     * Assigned each time callEmergencyPolice(String, String) inflates its dialog, and the
     * countdown writes the remaining seconds into the description view, so both fields always
     * point at the most recently built dialog.
     */
    public TextView callTitleTextView, callDescriptionTextView;
    /**
     * Request code given to the speech recognizer in promptSpeechInput; the recognized text comes
     * back through onActivityResult tagged with this value.
     */
    public final int REQ_CODE_SPEECH_INPUT = 100;
    public final int PERMISSIONS_CAMERA_REQUEST_CODE = 3;
    public final int PERMISSIONS_STORAGE_REQUEST_CODE = 4;
    /**
     * Read by onOptionsItemSelected: only when true does the home/up item trigger onBackPressed.
     */
    private boolean enableBackButton;
    /**
     * Shared text buffer: each countdown tick rewrites it with the remaining seconds, and
     * showLoginDialog overwrites it with the login prompt, so the two flows cannot run at the same
     * time without clobbering each other's text.
     */
    private String callString;
    /**
     * The confirmation dialog from callEmergencyPolice(String, String); the timer's onFinish and
     * both buttons dismiss it.
     */
    private AlertDialog callAlertDialog;
    protected ViewGroup mAppBarLayout;
    protected ImageView mAppBarLayoutImage, mBackButton;
    private ImageView mGroupButton, mNotificationButton, mOverFlowMenuButton;
    private RelativeLayout mCallPoliceLayout;
    /**
     * Display size in pixels, captured once in onCreate by setDimensions; getDeviceWidth and
     * getDeviceHeight query the display again on each call instead.
     */
    protected int screenHeight, screenWidth;
    /**
     * Assigned during a successful logout, where it cancels the repeating location-service
     * PendingIntent.
     */
    AlarmManager alarmManager;
    private AppPreferences mAppPreferences;
    /**
     * Created on first use by getHelper and reused afterwards.
     */
    private Helper mHelper;
    private PeltaliaAlertDialog mPeltaliaAlertDialog;
    private NotifyDialog mPeltaliaNotifyDialog;
    private AttachmentPlaceholder mPeltaliaDialog;
    private AttachmentView mPeltaliaAttachmentView;
    /**
     * Cache of the parsed assets configuration. It stays null until getBaseConfiguartion parses
     * successfully; after a failed parse it remains null and the text is read again on the next
     * call.
     */
    private JSONObject configuration;
    /**
     * Created and set up lazily by setUpDb, then shared by panic storage and logout cleanup.
     */
    private DBOperations jDbOperations;
    private PeltaliaLogoutDialog mPeltaliaAlertLogoutDialog;
    private PeltaliaEmailDialog mPeltaliaAlertInputDialog;
    /**
     * Replaced by a new Dialog each time a showSelectSOS variant runs; the button listeners
     * dismiss whichever instance the field holds at click time.
     */
    private Dialog mChooseSOSDialog;
    /**
     * Number remembered by the single-argument permission helpers so that, after the user grants
     * CALL_PHONE under request code 2020, onRequestPermissionsResult can retry with it.
     */
    String phoneNumber;
    /**
     * Set to an empty list in onCreate.
     */
    private ArrayList<GetNotificationsResponse> mNotificationresponse;
    public boolean isEnabled = false;
    /**
     * Guard for the session receiver: the first broadcast sets it to true and later broadcasts are
     * ignored. No code here sets it back to false.
     */
    boolean isNotSessionExpired = false;

    /**
     * A BroadcastReceiver Instance, to get the global action (example SESSION EXPIRED ) of Application
     */
    private BroadcastReceiver sessionExpiredBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the first broadcast only: shows a toast, then restarts the home screen with
            // NEW_TASK|CLEAR_TOP, which removes the activities above an existing home instance.
            // The class is looked up by name, so a ClassNotFoundException lands in the catch and
            // is only logged.
            try {
                if (!isNotSessionExpired) {
                    isNotSessionExpired = true;
                    Utilities.showToast(BaseActivity.this, "Your session expired!!");
                    Intent mIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    // Passing 0 for both animations makes the jump back to home appear instantly,
                    // with no transition.
                    overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
                Logger.error("Logout", e.getMessage());
            }
        }
    };


    /**
     * Asks the user to confirm an emergency call through a non-cancelable dialog with a countdown.
     * The number is dialled when the user taps go ahead or when the timer finishes, whichever
     * comes first, and cancel stops both. Either path calls callPolice and, one second later,
     * shows a toast that names the department passed in, such as the contact name from the SOS
     * list.
     */
    public void callEmergencyPolice(String phoneNumber, String department) {
        // Starting text, shown until the timer's first tick replaces it.
        callString = getString(R.string.call_status, "" + 10);
        // The timer runs 6000 ms and ticks every 1000 ms. Its callbacks run on the thread that
        // started it, here the UI thread, so they may update views directly.
        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5999 ms left shows 5 and 999 ms left shows 0; the
                // display counts down in whole seconds.
                long remainingTime = millisUntilFinished / 1000;
                callString = getString(R.string.call_status, "" + remainingTime);
                callDescriptionTextView.setText(callString);
            }

            @Override
            public void onFinish() {
                // Timer expiry is handled exactly like tapping go ahead: the dialog closes and the
                // number is dialled without any further input.
                callAlertDialog.dismiss();
                callPolice(phoneNumber);
                // The Handler binds to the current thread's looper, here the main one. The toast
                // is posted 1000 ms later, after the call intent has already been started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String messsage = String.format(getResources().getString(R.string.call_connected_successfully_police), department);
                        Utilities.showToast(BaseActivity.this, messsage);
                    }
                }, 1000);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the AlertDialog supplies its own container; layout
        // parameters on the root element of the XML are therefore not applied.
        View convertView = LayoutInflater.from(this).inflate(R.layout.peltalia_alert_dialog, null);
        builder.setView(convertView);

        Button okButton = (Button) convertView.findViewById(R.id.positive_btn);
        Button cancelButton = (Button) convertView.findViewById(R.id.negative_btn);
        callTitleTextView = (TextView) convertView.findViewById(R.id.dialog_title);
        callDescriptionTextView = (TextView) convertView.findViewById(R.id.dialog_content);


        // Created before the listeners are attached so they can dismiss it. setCancelable(false)
        // stops back presses and outside taps from closing it, which leaves the two buttons and
        // the timer as the only ways out.
        callAlertDialog = builder.create();
        callAlertDialog.setCancelable(false);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a manual choice the timer has to be cancelled; otherwise onFinish would
                // still fire later and dial a second time.
                callAlertDialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                callPolice(phoneNumber);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String messsage = String.format(getResources().getString(R.string.call_connected_successfully_police), department);
                        Utilities.showToast(BaseActivity.this, messsage);
                    }
                }, 1000);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the timer here means no call is placed at all.
                callAlertDialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        callTitleTextView.setText(getString(R.string.are_you_in_emergency));
        callDescriptionTextView.setText(callString);
        cancelButton.setText(getString(R.string.cancel_call));
        okButton.setText(getString(R.string.go_ahead));
        callAlertDialog.show();
        // The timer starts only after the dialog is shown, so its first tick writes into a view
        // that is already visible.
        countDownTimer.start();
    }


    /**
     * Variant built on the shared PeltaliaAlertDialog. It always dials the stored emergency
     * contact, or a fixed fallback number when that preference reads none in any letter case.
     * After the call, and only when BuildConfig.SHOW_GROUP is true, a notify dialog offers to
     * raise a panic. The follow-up is delayed 500 ms here, against 1000 ms in the public overload.
     */
    private void callEmergencyPolice() {
        callString = getString(R.string.call_status, "" + 10);
        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainingTime = millisUntilFinished / 1000;
                callString = getString(R.string.call_status, "" + remainingTime);

                // Hindi text is shown plain. Other languages are bolded from index 26 to the end,
                // so the formatted status string must be at least 26 characters long or setSpan
                // throws; for example, a 40-character string bolds characters 26 to 39.
                if (isInHindi()) {
                    getPeltaliaAlertDialog().setContentText(callString);
                } else {

                    getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
                }

            }

            @Override
            public void onFinish() {
                getPeltaliaAlertDialog().dismiss();
                // equalsIgnoreCase is called directly on the stored value, so this getter must not
                // return null here. The value none marks an unset contact and switches the call to
                // the fixed number.
                callPolice(getAppPreferences().getEmergencyContactNumber(getApplicationContext()).equalsIgnoreCase("none") ? "+910000000000" : getAppPreferences().getEmergencyContactNumber(getApplicationContext()));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed place name is formatted into the message template, and the whole
                        // message is then bolded from 0 to its length.
                        String message = String.format(getString(R.string.jaipup_police), "Ita Nagar");

                        if (BuildConfig.SHOW_GROUP) {
                            notifyCitizenAfterSMS(getString(R.string.call_connected_successfully), buildSpannableString(message, 0, message.length()));
                        }
                    }
                }, 500);
            }
        };

        // setUp replaces any callbacks already installed on the shared dialog, so the flow that
        // calls it last owns the buttons.
        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The same number choice as in onFinish, so a manual confirmation and timer expiry
                // dial the same target.
                callPolice(getAppPreferences().getEmergencyContactNumber(getApplicationContext()).equalsIgnoreCase("none") ? "+910000000000" : getAppPreferences().getEmergencyContactNumber(getApplicationContext()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String message = String.format(getString(R.string.jaipup_police), "Ita Nagar");

                        if (BuildConfig.SHOW_GROUP) {
                            notifyCitizenAfterSMS(getString(R.string.call_connected_successfully), buildSpannableString(message, 0, message.length()));
                        }
                    }
                }, 500);

            }

        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.are_you_in_emergency));

        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);

        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 26, callString.length()));
        }
        getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel_call));
        getPeltaliaAlertDialog().setPositiveText(getString(R.string.go_ahead));
        getPeltaliaAlertDialog().show();
        countDownTimer.start();


    }


    /**
     * validation of email
     */
    public static boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;
        // Accepts word characters, dots, plus and minus before the at sign, then one or more
        // labels each followed by a dot, then an ending of at least two letters. CASE_INSENSITIVE
        // lets [A-Z] match lower case as well. A host with no dot fails, as does an ending of a
        // single letter. A null email makes the matcher throw NullPointerException.
        final String EMAIL_PATTERN = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Show the Notify dialog for the user
     *
     * @param title
     * @param description
     */
    private void notifyCitizenAfterSMS(String title, SpannableStringBuilder description) {
        // The next button leads into the panic flow: a logged-out user gets the login prompt
        // tagged from_smspolice, and a logged-in user raises a panic at once through
        // callUsersPanicAPI.
        getPeltaliaNotifyDialog().buildDialog(this, new DialogCallbacks.ButtonClickListener() {
            @Override
            public void onCloseButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onNextButtonClick() {
                getPeltaliaAlertDialog().dismiss();

                if (!getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                    showLoginDialog("from_smspolice");
                } else {
                    callUsersPanicAPI();
                }
            }
        });
        // Title, content, message and button label are all set after buildDialog has received the
        // callbacks, and showDialog displays the result.
        getPeltaliaNotifyDialog().setTitleText(title);
        getPeltaliaNotifyDialog().setContentText(description);
        getPeltaliaNotifyDialog().setMessageText(getString(R.string.notify_citizen));
        getPeltaliaNotifyDialog().setButtonText(getString(R.string.click_here));
        getPeltaliaNotifyDialog().showDialog();

    }

    /**
     * set the screen dimensions
     */
    private void setDimensions() {
        // Reads the default display's metrics at the moment onCreate runs, so the values match the
        // orientation the screen had then.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

    }

    /**
     * show Logout dialog
     */
    public void LogoutDialog() {
        // Confirming runs logout(this), which needs a network connection to do anything;
        // cancelling only closes the dialog. The button labels are set after showLogout has been
        // called.
        getPeltaliaAlertLogoutDialog().showLogout(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                logout(BaseActivity.this);
            }

        }, getString(R.string.logout), getString(R.string.logout_confirmation_message));


        getPeltaliaAlertLogoutDialog().setPositiveText(getString(R.string.ok));
        getPeltaliaAlertLogoutDialog().setNegativeText(getString(R.string.cancel));

    }

    /**
     * set the Gradient color
     */

    public Bitmap addGradient(Bitmap originalBitmap) {
        // Returns a new ARGB_8888 copy of the bitmap recoloured with a vertical gradient. The
        // original is drawn first; then a full-size rectangle painted with SRC_IN keeps the
        // gradient only where the original has alpha, so shape and transparency survive while the
        // colours run from the start colour at the top to the end colour at the bottom. On an
        // exception the partly drawn copy is still returned.
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(updatedBitmap);
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            Paint paint = new Paint();
            // The gradient line runs from y=0 to y=height; CLAMP repeats the edge colours beyond
            // it, which only matters if the drawn area extended past those bounds.
            LinearGradient shader = new LinearGradient(0, 0, 0, height,
                    getResources().getColor(R.color.app_gradient_start_color), getResources().getColor(R.color.app_gradient_end_color), Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(0, 0, width, height, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updatedBitmap;
    }

    /**
     * Make the given range of the text bold
     */

    public SpannableStringBuilder buildSpannableString(String text, int from, int to) {

        // The bold span covers [from, to). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // from turning bold. from and to must lie within 0..text.length() with from <= to, or
        // setSpan throws.
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        str.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /*
     * Call Police with the given phone number
     */
    private void callPolice(String phoneNumber) {
        // Delegates with this activity; the call goes through only if CALL_PHONE is already
        // granted.
        callPolice(this, phoneNumber);
    }


    /**
     * Create a Panic for a user.
     */
    public void callUsersPanicAPI() {
        // Shows a progress dialog and asks UsersPanicContoller to create a panic. On success it
        // stores a Chats row for the new group (status raised, named from the creation date and
        // the user's stored name) and then opens the chat screen at the stored location. On
        // failure it only closes the progress dialog, and the user sees no message.
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        new UsersPanicContoller(this).createUsersPanic(new UsersPanicCallback() {
            @Override
            public void onSuccess(UsersPanicResponse response) {
                ProgressDialogUtils.dismissDialog();
                Chats chats = new Chats();
                chats.setGroup_chat_id(response.getGroupId());
                // The creation time is parsed with the ISO-style pattern that includes
                // milliseconds and reformatted as day, short month and two-digit year to build the
                // chat name.
                chats.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss" +
                        ".SSS", "dd MMM, yy", response.getCreated()) + " from " + getAppPreferences().getName(getApplicationContext()));
                chats.setCreated_by_user_id(response.getUserId());
                chats.setCreated_by_user_name(getAppPreferences().getName(getApplicationContext()));
                try {
                    // If lastUpdated cannot be parsed, the error is logged and the row is still
                    // stored without a last-updated time.
                    chats.setLast_updated_time(Utilities.getDateAsLong(response.getLastUpdated()));
                } catch (ParseException e) {
                    Logger.error(TAG, e.getMessage());
                }
                chats.setPanic_id(response.getPanicId());
                chats.setStatus_of_user("raised");

                // The row is inserted before navigation starts, so a failure while opening the
                // chat screen does not undo the insert.
                setUpDb().insertChats(BaseActivity.this, chats);
                if (response != null) {
                    try {
                        Intent intent = new Intent(BaseActivity.this,
                                Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity"));
                        // getCurrentLocation parses the stored coordinates; a missing or
                        // non-numeric value throws, the catch below logs it, and the chat screen
                        // is not opened.
                        intent.putExtra("latitude", getCurrentLocation(BaseActivity.this).latitude);
                        intent.putExtra("longitude", getCurrentLocation(BaseActivity.this).longitude);
                        intent.putExtra("isFromUser", true);
                        intent.putExtra("groupId", response.getGroupId());
                        // REORDER_TO_FRONT brings an existing instance of the chat activity to the
                        // top instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.dismissDialog();
            }
        });

    }


    /**
     * Listener for callers that need to know how a panic request ended. onSuccess fires before any
     * local bookkeeping; onFailure fires after the progress dialog has closed.
     */
    public interface CreatePainc {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Same flow as callUsersPanicAPI(), with createPainc notified as well. Success is reported
     * first, so the caller hears of it before the chat row is stored and the chat screen opens.
     */
    public void callUsersPanicAPI(final CreatePainc createPainc) {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        new UsersPanicContoller(this).createUsersPanic(new UsersPanicCallback() {
            @Override
            public void onSuccess(UsersPanicResponse response) {
                createPainc.onSuccess();
                ProgressDialogUtils.dismissDialog();
                Chats chats = new Chats();
                chats.setGroup_chat_id(response.getGroupId());
                chats.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss" +
                        ".SSS", "dd MMM, yy", response.getCreated()) + " from " + getAppPreferences().getName(getApplicationContext()));
                chats.setCreated_by_user_id(response.getUserId());
                chats.setCreated_by_user_name(getAppPreferences().getName(getApplicationContext()));
                try {
                    chats.setLast_updated_time(Utilities.getDateAsLong(response.getLastUpdated()));
                } catch (ParseException e) {
                    Logger.error(TAG, e.getMessage());
                }
                chats.setPanic_id(response.getPanicId());
                chats.setStatus_of_user("raised");

                setUpDb().insertChats(BaseActivity.this, chats);
                if (response != null) {
                    try {
                        Intent intent = new Intent(BaseActivity.this,
                                Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity"));
                        intent.putExtra("latitude", getCurrentLocation(BaseActivity.this).latitude);
                        intent.putExtra("longitude", getCurrentLocation(BaseActivity.this).longitude);
                        intent.putExtra("isFromUser", true);
                        intent.putExtra("groupId", response.getGroupId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.dismissDialog();
                createPainc.onFailure(message);
            }
        });

    }


    /**
     * Builds a LatLng from the latitude and longitude strings kept in preferences, read through
     * the application context. A missing value throws NullPointerException and a non-numeric one
     * NumberFormatException, both from Double.parseDouble.
     */
    public LatLng getCurrentLocation(Context mContext) {
        return new LatLng(Double.parseDouble(getAppPreferences().getCurrentLocationLatitude(getApplicationContext())),
                Double.parseDouble(getAppPreferences().getCurrentLocationLongtiude(getApplicationContext())));
    }


    /**
     * Navigate To Dashboard
     */
    public void navigateToDashboard(Context context) {
        // Starts home with NEW_TASK|CLEAR_TOP, which clears the activities above an existing home
        // instance, and then finishes this activity. Any failure, including an unknown class name,
        // is only logged.
        try {
            Intent intent = new Intent(context,
                    Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate To Notifications Screen.
     */
    public void navigateToNotificationsScreen(Context context) {
        // Started through this activity's startActivity, so the context argument only supplies the
        // package for the component; callers pass the application context without trouble.
        try {
            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.NotificationsAppActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate To Groups Screen
     */
    public void navigateToGroupsScreen(Context context) {
        try {
            // REORDER_TO_FRONT reuses a groups screen already in the task instead of creating a
            // second one.
            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.GroupsAppActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate To Settings Screen
     */
    public void navigateToSettingsScreen(Context context) {
        try {
            // Uses the same pattern as the other navigate methods: lookup by class name, reorder
            // to front, and a logged failure.
            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.SettingsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate To Language Screen
     */
    public void navigateToLanguageScreen(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.LanguageSelectionActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate To Location on Google Map
     */
    public void navigateToMap(double latitude, double longitude) {
        // Tries the Google Maps app first with a turn-by-turn navigation URI. For example,
        // latitude 10.5 and longitude 20.25 give q=10.5,20.25. If that package cannot resolve the
        // intent, the same URI is offered to any app, and when none exists the
        // ActivityNotFoundException is printed and nothing else happens.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * Navigate To Web
     *
     * @param url
     */
    public void navigateTOBrowser(String url) {
        // Opens only strings that URLUtil accepts as URLs; null, empty or invalid input shows a
        // toast instead.
        if (url != null && url.length() > 0 && URLUtil.isValidUrl(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else {
            Utilities.showToast(this, getString(R.string.not_avalid_url));

        }
    }

    /**
     * Navigation To Login Screen
     */
    public void navigateToLogincScreen(Context context) {
        try {
            // NEW_TASK together with CLEAR_TASK empties the whole task, so login becomes its only
            // activity; the navigateToLogin overloads use CLEAR_TOP instead.
            Intent intentLogin = new Intent(context, Class.forName("com.peltalia.mycity.signup.view.ui.LoginActivity"));
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentLogin);
            finish();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigation To Login Screen
     */
    public void navigateToLogin(Context context, String fromWhere) {
        try {
            Intent intentLogin = new Intent(context, Class.forName("com.peltalia.mycity.signup.view.ui.LoginActivity"));
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The login screen receives fromWhere under loginintentkey; showLoginDialog callers
            // pass tags such as from_group or from_notification.
            intentLogin.putExtra("loginintentkey", fromWhere);
            startActivity(intentLogin);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Navigation To Login Screen
     */
    public void navigateToLogin(Context context, String fromWhere, Intent bundle) {
        try {
            Intent intentLogin = new Intent(context, Class.forName("com.peltalia.mycity.signup.view.ui.LoginActivity"));
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentLogin.putExtra("loginintentkey", fromWhere);
            // Copies every extra of the given intent onto the login intent so they travel with it.
            // A null intent throws, and the exception is only printed.
            intentLogin.putExtras(bundle);
            startActivity(intentLogin);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation To Login Screen
     */
    public void navigateToLogin(Context context, String fromWhere, String forwardType) {
        try {
            Intent mIntent = new Intent(context, Class.forName("com.peltalia.mycity.signup.view.ui.LoginActivity"));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("loginintentkey", fromWhere);
            // forward_type is passed alongside loginintentkey for the login screen to read.
            mIntent.putExtra("forward_type", forwardType);
            startActivity(mIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigate Announcement Screen
     *
     * @param context
     */
    public void navigateToAnnouncementScreen(Context context) {
        try {
            // Announcements are opened without a login check; the popup menu hides this entry for
            // users who are not logged in.
            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.AnnouncementsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Navigate the Email
     *
     * @param tomail
     * @param subject
     * @param message
     */
    public void navigateToEmail(String tomail, String subject, String message) {
        // ACTION_SEND with type message/rfc822 limits the chooser to apps that handle mail.
        // Subject and body are added only when they are non-null.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{tomail});

        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject + "");
        }

        if (message != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message + "");
        }

        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    /**
     * Call PoliceAcrivity form Details
     *
     * @param act
     * @param phoneNumber
     */
    public void callPoliceFromDetails(Activity act, String phoneNumber) {
        // Uses ACTION_DIAL, which opens the dialler with the number filled in but does not place
        // the call; the CALL_PHONE check still gates it, and without the permission only a log
        // line is written.
        if (act != null) {
            if (ContextCompat.checkSelfPermission(act.getApplicationContext(),
                    android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                act.startActivity(callIntent);
            } else {
                Logger.error(TAG, "Context should be HomeAppActivity while calling to Police for asking permissions");
            }
        } else {
            Logger.error(TAG, "Context should not be null while calling to Police");
        }
    }

    /**
     * Call Police Acrivity
     *
     * @param act
     * @param phoneNumber
     */
    public void callPolice(Activity act, String phoneNumber) {
        // ACTION_CALL places the call immediately. The intent is pinned to the system telecom
        // package on Lollipop and later, and to the phone package before that. When CALL_PHONE is
        // missing nothing is requested here; the checkCallPhonePermission methods request it
        // before reaching this point.
        if (act != null) {
            if (ContextCompat.checkSelfPermission(act.getApplicationContext(),
                    android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                callIntent.setPackage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "com.android.server.telecom" : "com.android.phone");
                act.startActivity(callIntent);
            } else {
                Logger.error(TAG, "Context should be HomeAppActivity while calling to Police for asking permissions");
            }
        } else {
            Logger.error(TAG, "Context should not be null while calling to Police");
        }
    }

    /**
     * Navigate to Google Navigation
     *
     * @param context
     * @param latitude
     * @param longitude
     */
    public void navigateToGoogleNavigation(Context context, String latitude, String longitude) {
        // Same as navigateToMap, but the coordinates arrive as strings and are inserted into the
        // URI unchanged.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));

            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * Navigate to Google Navigation with source and destination address.
     * Can give either addresses or co-ordinates to source and destination.
     *
     * @param context
     * @param srcLat
     * @param srcLng
     */
    public void navigateToGoogleNavigation(Context context, String srcLat, String srcLng, String destLat, String destLng) {

        // Source and destination go into the saddr and daddr parameters of a maps URL, and the
        // explicit class name targets the maps app directly. If that app is absent, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        String uri = "http://maps.google.com/maps?saddr=" + srcLat + "," + srcLng + "&daddr=" + destLat + "," + destLng;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * Share application
     */
    public void shareApplication() {
        // Shares a plain-text message built from string resources followed by the store listing,
        // through a chooser. Any failure is passed to Logger.logException.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String link = getString(R.string.shareMessage, getString(R.string.app_name), getString(R.string.app_smart)) + "\nhttps://play.google.com/store/apps/details?id=com.myitanagar" + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Unregister the device and log the user out
     */
    public void logout(final Context context) {

        // Runs two independent requests, and only when online: device unregistration, whose
        // callbacks just close the progress dialog, and the server logout. Only a successful
        // logout response clears the database, cancels the location alarm, stops the background
        // services, reopens home with user_logged_out and finally clears preferences. Offline, the
        // method does nothing.
        if (Utilities.isOnline(context)) {
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));
            UnregisterDeviceRequest unregisterDevice = new UnregisterDeviceRequest();
            // Tenant and app identifiers are fixed strings; the device id, push token and user id
            // come from the device and from preferences.
            unregisterDevice.setTenantId("itanagar.com");
            unregisterDevice.setAppId("CITIZEN");
            unregisterDevice.setDeviceId(Utilities.getDeviceId(getApplicationContext()));
            unregisterDevice.setDeviceToken(getAppPreferences().getGCMID(getApplicationContext()));
            unregisterDevice.setUserId(getAppPreferences().getUDuserID(context));
            new UnregisterDeviceController(context).unregisterDevice(unregisterDevice, this);

        }

        if (Utilities.isOnline(context)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));


            FOLogoutRequest foLogoutRequest = new FOLogoutRequest();
            foLogoutRequest.setToken(getAppPreferences().getToken(context));

            new Gson().toJsonTree(foLogoutRequest);
            // The bearer token is read from preferences while they still hold it and sent with the
            // tenant id. The body type is Void, so only the status code decides what happens next.
            RestClient.getCitizenService(this).logout("itanagar.com", "Bearer " + getAppPreferences().getToken(context)).enqueue(new Callback<Void>() {


                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProgressDialogUtils.dismissDialog();
                    // A non-2xx response only closes the progress dialog and leaves the local
                    // session as it was.
                    if (response.isSuccessful()) {
                        try {
                            // Each cleanup step has its own try block, so a failure in one, such
                            // as a missing service class, does not skip the navigation and
                            // preference clearing that follow.
                            setUpDb().clearAllTables();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Utilities.showToast(BaseActivity.this, getString(R.string.logout_message));
                            Intent livePushIntent = new Intent(context, Class.forName
                                    ("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                            // AlarmManager.cancel removes alarms whose PendingIntent matches this
                            // one by component and request code, here 1212. FLAG_IMMUTABLE is
                            // required on newer platform versions when creating a PendingIntent.
                            PendingIntent pendingIntentIndent = PendingIntent.getService(context
                                    .getApplicationContext(), 1212, livePushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntentIndent);


                            Intent intent = new Intent(BaseActivity.this, Class.forName
                                    ("com.peltalia.mycity.mylocation.pushlocationservices" +
                                            ".LocationIntervalService"));

                            // Cancelling the alarm stops future starts; stopService also ends the
                            // location service if it is running now.
                            stopService(intent);

                            Intent intentBackground = new Intent(BaseActivity.this, Class.forName
                                    ("com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService"));
                            stopService(intentBackground);
                        } catch (Exception e) {
                            Logger.error("Logout", e.getMessage());
                        }
                        try {

                            Intent intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui" +
                                    ".sectionheaderhome" +
                                    ".DynamicSectionHomeAppActivity"));
                            // Home receives user_logged_out=true, and CLEAR_TOP drops any screens
                            // above it.
                            intent.putExtra("user_logged_out", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            Logger.error("Logout", e.getMessage());
                        }
                        // Preferences are cleared last, after every value read from them above,
                        // such as the token and user id, has been used.
                        getAppPreferences().clearPreferences(getApplicationContext());

                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure only closes the progress dialog; local data and the
                    // session stay as they were.
                    ProgressDialogUtils.dismissDialog();
                }


            });
        }
    }
    /*Listen event back ground services*/

    public void startListenBackgroundService(Context context) {
        // Starts the chat message listener service by class name; logout stops the same component.
        // Any failure, whether a missing class or a start the system refuses, is only logged.
        try {
            Intent intentBackground = new Intent(context, Class.forName
                    ("com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService"));
            startService(intentBackground);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records the display size once the superclass is created, so screenWidth and screenHeight
        // are set by the time a subclass's own onCreate continues after its super call.
        super.onCreate(savedInstanceState);
        mNotificationresponse = new ArrayList<GetNotificationsResponse>();
        setDimensions();

    }

    /**
     * Initialize the Default visibility of the Button.
     *
     * @param isBackButtonVisible
     * @param isGroupButtonVisible
     * @param isNotificationButtonVisible
     * @param isCallPoliceVisible
     * @param isOverFlowMenuButtonVisible
     */
    public void setToolBar(boolean isBackButtonVisible, boolean isGroupButtonVisible, boolean isNotificationButtonVisible, boolean isCallPoliceVisible, boolean isOverFlowMenuButtonVisible, final Drawable buttonDrawable, final String fomWhere) {

        // Binds the toolbar controls from the current layout, so setContentView must already have
        // run. Controls flagged visible get listeners and are shown. The group, notification and
        // overflow views are hidden when not wanted, while back and call-police are left as the
        // layout defines them. In this overload the overflow button shows buttonDrawable and opens
        // the logout dialog directly.
        mAppBarLayoutImage = (ImageView) findViewById(R.id.app_bar_layout_bg);
        mAppBarLayout = (ViewGroup) findViewById(R.id.app_bar_layout);
        try {
            // Works only when the background image holds a BitmapDrawable. A missing view or any
            // other drawable type throws NullPointerException or ClassCastException, which is
            // printed, and the image stays as it was.
            Bitmap appBarlayoutBitmap = addGradient(((BitmapDrawable) mAppBarLayoutImage.getDrawable()).getBitmap());
            mAppBarLayoutImage.setImageDrawable(new BitmapDrawable(getResources(), appBarlayoutBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isBackButtonVisible) {
            mBackButton = (ImageView) findViewById(R.id.back_button);

            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    // The fromHome tag makes back go to the dashboard and finish this screen
                    // instead of following the normal back stack.
                    if (fomWhere != null && fomWhere.equalsIgnoreCase("fromHome")) {
                        navigateToDashboard(BaseActivity.this);
                    } else {

                        onBackPressed();
                    }
                }

            });
            // The back view is made visible only in this branch; when the flag is false its
            // visibility is not changed.
            mBackButton.setVisibility(View.VISIBLE);
        }

        if (isGroupButtonVisible) {
            mGroupButton = (ImageView) findViewById(R.id.group_button);

            mGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Groups and notifications need a login. Without one, the shared login dialog
                    // opens with a tag that tells the login screen where the user came from.
                    if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                        navigateToGroupsScreen(getApplicationContext());
                    } else {
                        showLoginDialog("from_group");
                    }
                }
            });

            mGroupButton.setVisibility(View.VISIBLE);
        } else {
            // Looked up even when the button is not wanted so it can be hidden; the null check
            // tolerates layouts that lack this view.
            mGroupButton = (ImageView) findViewById(R.id.group_button);
            if (mGroupButton != null)

                mGroupButton.setVisibility(View.GONE);
        }
        // Looked up before the flag check so both branches can use it; only the hide branch checks
        // for null.
        mNotificationButton = (ImageView) findViewById(R.id.notification_button);
        if (isNotificationButtonVisible) {


            mNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                        navigateToNotificationsScreen(getApplicationContext());
                    } else {
                        showLoginDialog("from_notification");
                    }
                }
            });

            mNotificationButton.setVisibility(View.VISIBLE);
        } else {
            if (mNotificationButton != null)
                mNotificationButton.setVisibility(View.GONE);
        }

        if (isCallPoliceVisible) {
            mCallPoliceLayout = (RelativeLayout) findViewById(R.id.call_police);

            mCallPoliceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call-police control starts the permission check, which leads to the SOS
                    // contacts and the countdown dialog.
                    checkCallPhonePermission();
                }
            });
            mCallPoliceLayout.setVisibility(View.VISIBLE);

        }

        if (isOverFlowMenuButtonVisible) {
            mOverFlowMenuButton = (ImageView) findViewById(R.id.menu_button);
            // The supplied drawable replaces whatever icon the layout set for the overflow button.
            mOverFlowMenuButton.setImageDrawable(buttonDrawable);
            mOverFlowMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogoutDialog();
                }
            });

            mOverFlowMenuButton.setVisibility(View.VISIBLE);
        } else {
            mOverFlowMenuButton = (ImageView) findViewById(R.id.menu_button);
            if (mOverFlowMenuButton != null)

                mOverFlowMenuButton.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point for the SOS control. Without CALL_PHONE it requests the permission with code 2,
     * and onRequestPermissionsResult calls this method again once it is granted. With the
     * permission, the stored SOS contacts JSON is parsed into SOSResponse objects: an empty or
     * unparseable list shows a not-configured toast, exactly one contact goes straight to the
     * countdown dialog, and two or more open a picker. A null preference does nothing at all.
     */
    public void checkCallPhonePermission() {
        // check of the permission is granted or not
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.CALL_PHONE},
                    PERMISSIONS_CALLPHONE_REQUEST_CODE);
        } else {
            String sosContacts = getAppPreferences().getSOSContacts(getApplicationContext());
            if (sosContacts != null) {
                try {

                    // Building a JSONArray throws on any text that is not a JSON array, which
                    // sends that case to the catch and its not-configured toast.
                    JSONArray jsonArray = new JSONArray(sosContacts);
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<Collection<SOSResponse>>() {
                    }.getType();

                    // Gson reads the same string into a list of SOSResponse; each element's data
                    // supplies the phone number and name used below.
                    ArrayList<SOSResponse> sosResponseArrayList =
                            gson.fromJson(sosContacts, new TypeToken<List<SOSResponse>>() {
                            }.getType());
                    if (sosResponseArrayList != null && sosResponseArrayList.size() > 0) {

                        if (sosResponseArrayList.size() > 1) {
                            showSelectSOS(BaseActivity.this, sosResponseArrayList);
                        } else {
                            // With a single contact, its name becomes the department named in the
                            // post-call toast.
                            callEmergencyPolice(sosResponseArrayList.get(0).getData().getPhoneNumber(), sosResponseArrayList.get(0).getData().getName());
                        }
                    } else {
                        Utilities.showToast(BaseActivity.this, getString(R.string.sos_not_configured));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showToast(BaseActivity.this, getString(R.string.sos_not_configured));

                }
            }
        }

    }

    /**
     * Remembers the number and, when CALL_PHONE is held, places the call directly. Otherwise it
     * requests the permission with code 2020, which onRequestPermissionsResult routes to
     * checkCallPhonePermissionDetails; after a grant, the retry therefore opens the dialler with
     * ACTION_DIAL instead of calling.
     */
    public void checkCallPhonePermission(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.CALL_PHONE},
                    2020);
        } else {
            callPolice(phoneNumber);
        }
    }

    /**
     * Same permission flow, but it ends in callPoliceFromDetails, which opens the dialler with the
     * number prefilled.
     */
    public void checkCallPhonePermissionDetails(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.CALL_PHONE},
                    2020);
        } else {
            callPoliceFromDetails(this, phoneNumber);
        }

    }

    /**
     * Send the given push event to the server.
     */
    public void createEvent(PushEventRequest pushEventRequest) {
        // Serializes the request with Gson and posts it with the tenant id and two fixed header
        // values. Both callbacks are empty, so neither the result nor a failure has any effect.
        JsonElement jsonRequest = new Gson().toJsonTree(pushEventRequest);
        RestClient.getCitizenService(this).pushEvent("itanagar.com", "ee", "1.0.0", jsonRequest).enqueue(new Callback<PushEventresponse>() {
            @Override
            public void onResponse(Call<PushEventresponse> call, Response<PushEventresponse> response) {

            }

            @Override
            public void onFailure(Call<PushEventresponse> call, Throwable t) {

            }
        });
    }

    /**
     * Build an emergency push event at the current location and send it.
     */
    public void createPushEventReques() {
        // Builds one high-criticality emergency event at the stored position and sends it through
        // createEvent. Coordinates are added longitude first, then latitude, the order a GeoJSON
        // Point uses: a stored latitude of 10.5 and longitude of 20.25 become [20.25, 10.5]. A
        // missing or non-numeric coordinate throws before anything is sent.
        PushEventRequest pushEventRequest = new PushEventRequest();
        Result result = new Result();
        List<Datum> data = new ArrayList<>();
        Datum datum = new Datum();
        GeoAddress geoAddress = new GeoAddress();
        List<Double> coordinates = new ArrayList<>();
        coordinates.add(Double.parseDouble(getAppPreferences().getCurrentLocationLongtiude(getApplicationContext())));
        coordinates.add(Double.parseDouble(getAppPreferences().getCurrentLocationLatitude(getApplicationContext())));
        geoAddress.setCoordinates(coordinates);
        // Type Point together with the two-element coordinate list forms a GeoJSON point geometry.
        geoAddress.setType("Point");
        Address address = new Address();
        address.setGeoAddress(geoAddress);
        address.setPhysicalAddress("");
        address.setType("geo");
        datum.setAddress(address);
        datum.setEntityId("");
        datum.setEntityType("");
        datum.setName("EMERGENCY");
        datum.setEventId("Emergency");
        datum.setDomain("Parking");
        datum.setTenantId("itanagar.com");
        datum.setSource("User");
        // The stored user id fills both the source and the assigned-by fields.
        datum.setSourceId(getAppPreferences().getUDuserID(getApplicationContext()));
        datum.setAssignedBy(getAppPreferences().getUDuserID(getApplicationContext()));
        datum.setEventType("Emergency");
        datum.setEventMessage("EMERGENCY");
        datum.setAttachments(null);
        datum.setEventProperties(null);
        datum.setRegionId(null);
        datum.setCriticality("high");
        datum.setRuleId("");
        // The request carries a single-element data list holding this event.
        data.add(datum);
        result.setData(data);
        pushEventRequest.setResult(result);
        createEvent(pushEventRequest);
    }

    /**
     * Start the camera to record a video with the given quality and size limit.
     */
    public void dispatchTakeVideoIntent(Context context, int videoQuality, Long sizeLimit, int requestCode) {
        // Launches the camera to record video. EXTRA_VIDEO_QUALITY takes 0 for low or 1 for high,
        // and EXTRA_SIZE_LIMIT is in bytes. The result returns through onActivityResult with
        // requestCode; when no app can capture video, nothing happens and no message is shown.
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, requestCode);
        }
    }

    /**
     * Derives a lower-case extension from a URL or path. The query string is dropped, the text
     * after the last dot is taken, and anything from a percent sign or slash onward is cut. For
     * example, a path ending image.JPG?x=1 gives jpg, and dir.v2/file gives v2 because the last
     * dot comes before the slash. With no dot the result is null, a trailing dot gives an empty
     * string, and a null url throws NullPointerException.
     */
    public String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // permissions[0] is read before the switch. The platform passes empty arrays when a
        // request is interrupted; that case throws here, is caught and does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            String permission = permissions[0];

            switch (requestCode) {
                // For code 2, a grant re-runs checkCallPhonePermission, which now finds the
                // permission and continues to the SOS contacts. A denial shows a toast only when
                // shouldShowRequestPermissionRationale returns false, which covers a user who
                // chose not to be asked again.
                case PERMISSIONS_CALLPHONE_REQUEST_CODE:
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            checkCallPhonePermission();
                        } else {
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                Utilities.showToast(BaseActivity.this, getString(R.string.permission_call_denied));
                            }
                        }
                        // The return sits inside the length check. With empty grantResults,
                        // control falls into the 2020 case, whose own length check also fails, and
                        // then reaches default.
                        return;
                    }


                case 2020:
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // For code 2020, a grant retries with the number saved in the
                            // phoneNumber field and ends in the dialler rather than a direct call.
                            checkCallPhonePermissionDetails(phoneNumber);
                        } else {
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                Utilities.showToast(BaseActivity.this, getString(R.string.permission_call_denied));
                            }
                        }
                        return;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the theme object of the cached configuration, or null when the configuration or its
     * theme key is missing; the exception is printed rather than thrown.
     */
    public JSONObject getThemeBaseConfiguartion() {
        JSONObject themeConfigurationJsonObject = null;
        try {
            themeConfigurationJsonObject = getBaseConfiguartion().getJSONObject("theme");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeConfigurationJsonObject;
    }

    /**
     * Set the window Toolbar Color
     */
    public void setStatusBarColor() {
        // On Lollipop and later the window draws its own system bar background with the
        // translucent flag cleared, then takes start_gradient_color from the theme, parsed by
        // Color.parseColor in a form such as #RRGGBB. A missing key or bad value leaves the colour
        // unchanged. Older versions only get a translucent status bar.
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color


            try {
                window.setStatusBarColor(Color.parseColor(getThemeBaseConfiguartion().getString("start_gradient_color")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Same window flags as the no-argument version, but with a caller-supplied ARGB colour and no
     * dependence on the configuration.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color


            try {
                window.setStatusBarColor(color);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Builds a top-to-bottom gradient from the theme's start and end colours. It returns null if
     * either colour is missing or invalid, and setMainLayoutBackground then sets a null
     * background, which removes any background already there.
     */
    public GradientDrawable setGradient() {
        GradientDrawable gradientDrawable = null;
        try {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{(Color.parseColor(getThemeBaseConfiguartion().getString("start_gradient_color"))), (Color.parseColor(getThemeBaseConfiguartion().getString("end_gradient_color")))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gradientDrawable;
    }

    public void setMainLayoutBackground(ViewGroup viewGroup) {
        viewGroup.setBackgroundDrawable(setGradient());
    }

    /**
     * Parses the assets configuration text once and caches it. A parse failure leaves the field
     * null, so the next call tries again and callers receive null; every accessor below catches
     * the NullPointerException that follows.
     */
    public JSONObject getBaseConfiguartion() {
        if (configuration == null) {
            String basicConfigInfo = AssetsHelper.getBasicConfigInfo(this.getApplicationContext());
            try {
                configuration = new JSONObject(basicConfigInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }

    /**
     * Each accessor in this group goes one level deeper into the configuration and returns null
     * for objects, or false for booleans, when any level on the path is absent. For example,
     * getMyComplaintsLikeConfiguartion reads modules, then complaints, then my_issues, then like.
     */
    public JSONObject getModulesBaseConfiguartion() {
        JSONObject modulesBaseConfiguartionJsonObject = null;
        try {
            modulesBaseConfiguartionJsonObject = getBaseConfiguartion().getJSONObject("modules");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modulesBaseConfiguartionJsonObject;
    }

    public JSONObject getEmergencyModulesBaseConfiguartion() {
        JSONObject emergencyServiceConfiguartionJsonObject = null;
        try {
            // The emergency service settings sit directly under modules, beside complaints and
            // discover_city.
            emergencyServiceConfiguartionJsonObject = getModulesBaseConfiguartion().getJSONObject("emergency_service");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emergencyServiceConfiguartionJsonObject;
    }

    public JSONObject getComplaintsModulesBaseConfiguartion() {
        JSONObject complaintsServiceConfiguartionJsonObject = null;
        try {
            complaintsServiceConfiguartionJsonObject = getModulesBaseConfiguartion().getJSONObject("complaints");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complaintsServiceConfiguartionJsonObject;
    }

    public JSONObject getMyComplaintsModulesBaseConfiguartion() {
        JSONObject myComplaintsServiceConfiguartionJsonObject = null;
        try {
            // my_issues and all_issues are both children of complaints, so a missing complaints
            // object makes both return null.
            myComplaintsServiceConfiguartionJsonObject = getComplaintsModulesBaseConfiguartion().getJSONObject("my_issues");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myComplaintsServiceConfiguartionJsonObject;
    }

    public JSONObject getAllComplaintsModulesBaseConfiguartion() {
        JSONObject allComplaintsServiceConfiguartionJsonObject = null;
        try {
            allComplaintsServiceConfiguartionJsonObject = getComplaintsModulesBaseConfiguartion().getJSONObject("all_issues");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allComplaintsServiceConfiguartionJsonObject;
    }

    public boolean getMyComplaintsLikeConfiguartion() {
        boolean myComplaintsLikeEnable = false;
        try {
            // getBoolean also accepts the strings true and false regardless of case; any other
            // value or a missing key gives false through the catch.
            myComplaintsLikeEnable = getMyComplaintsModulesBaseConfiguartion().getBoolean("like");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myComplaintsLikeEnable;
    }

    public boolean getMyComplaintsCommentConfiguartion() {
        boolean myComplaintsCommentEnable = false;
        try {
            myComplaintsCommentEnable = getMyComplaintsModulesBaseConfiguartion().getBoolean("comment");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myComplaintsCommentEnable;
    }

    public boolean getAllComplaintsLikeConfiguartion() {
        boolean allComplaintsLikeEnable = false;
        try {
            allComplaintsLikeEnable = getAllComplaintsModulesBaseConfiguartion().getBoolean("like");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allComplaintsLikeEnable;
    }

    public boolean getAllComplaintsCommentConfiguartion() {
        boolean allComplaintsCommentEnable = false;
        try {
            allComplaintsCommentEnable = getAllComplaintsModulesBaseConfiguartion().getBoolean("comment");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allComplaintsCommentEnable;
    }

    public boolean getCreateComplaintsConfiguartion() {
        boolean createComplaints = false;
        try {
            // create_issue is read from complaints itself, one level above my_issues and
            // all_issues.
            createComplaints = getComplaintsModulesBaseConfiguartion().getBoolean("create_issue");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createComplaints;
    }

    public JSONObject getDiscoverCityModulesBaseConfiguartion() {
        JSONObject discoverCityConfiguartionJsonObject = null;
        try {
            discoverCityConfiguartionJsonObject = getModulesBaseConfiguartion().getJSONObject("discover_city");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discoverCityConfiguartionJsonObject;
    }

    /**
     * Get the AppPreferences from Shared Preferences
     */
    public AppPreferences getAppPreferences() {
        // Created on first use with no arguments; every preference getter in this class is passed
        // a context explicitly.
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }

    /**
     * Get Helper Instance
     */
    public Helper getHelper() {
        // Lazily created and reused for the life of the activity, like the other lazy members
        // here.
        if (mHelper == null) {
            mHelper = new Helper();
        }
        return mHelper;
    }

    @Override
    protected void onPause() {
        // Removes the session receiver registered in onResume. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, which is caught here.
        super.onPause();
        try {

            unregisterReceiver(sessionExpiredBroadcast);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Before registering for session-out broadcasts, the activity checks for an emulator and
        // for root. Either finding shows a non-cancelable alert whose only button goes to the
        // launcher and finishes this activity. The checks run on every resume, and both alerts can
        // appear together.
        if (new EmulatorUtil().isEmulator()) {
            showAlertDialogAndExitApp("You can't use this app in Emulator.");
        }
        new RootUtil();
        if (RootUtil.isDeviceRooted()) {
            showAlertDialogAndExitApp("This device is rooted. You can't use this app.");


        }
        try {
            // The receiver reacts only to broadcasts sent with exactly this action string; it is
            // registered here and removed in onPause, so it listens only while the activity is in
            // the foreground.
            registerReceiver(sessionExpiredBroadcast, new IntentFilter("SEESION_OUT"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }

    public void showAlertDialogAndExitApp(String message) {
        // The neutral button launches the launcher home screen as a new task and finishes this
        // activity; other activities in the task are not finished here. Touches outside the dialog
        // and the back key cannot close it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Alert");

        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        finish();
                    }
                });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Speech input for the user to convert speech to text.
     */
    public void promptSpeechInput() {
        // Starts the free-form recognizer in the default locale. Results return to
        // onActivityResult under REQ_CODE_SPEECH_INPUT, and a device without a recognizer shows a
        // toast instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Utilities.showToast(getApplicationContext(),
                    getString(R.string.speech_not_supported));
        }
    }

    /**
     * Set bitmap with color
     */
    public Bitmap getBitmapFromColor(Bitmap originalBitmap, int color) {
        // Same SRC_IN technique as addGradient but with a flat colour: every pixel that is not
        // transparent takes the colour with its original alpha, so a white icon on a transparent
        // background comes out in the given colour with its outline kept.
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(updatedBitmap);
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(0, 0, width, height, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updatedBitmap;
    }

    // setting the Up button for enabling or disabling the visibility of the Up button

    public final void setEnableBackButton(boolean enableBackButton) {
        // Enabling shows the action bar's up arrow when an action bar exists. Disabling only
        // clears the flag read by onOptionsItemSelected and does not touch the arrow.
        this.enableBackButton = enableBackButton;
        if (enableBackButton) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the home item, and only when the back button is enabled; for every other
        // item it returns false so other handlers can process it.
        if (enableBackButton) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();

                return true;
            }
        }
        return false;
    }

    public AttachmentView getPeltaliaAattachmentView(Context mContext, String path) {

        // Created on the first call and reused afterwards; later calls ignore their context and
        // path and return the first view.
        if (mPeltaliaAttachmentView == null) {
            mPeltaliaAttachmentView = new AttachmentView(mContext, path);
        }
        return mPeltaliaAttachmentView;
    }

    public AttachmentPlaceholder getPeltaliaDialog() {

        // Created on first use and reused, like the other dialog holders below.
        if (mPeltaliaDialog == null) {
            mPeltaliaDialog = new AttachmentPlaceholder();
        }
        return mPeltaliaDialog;
    }

    public PeltaliaAlertDialog getPeltaliaAlertDialog() {

        // A single shared instance: the emergency, login and notify flows all reconfigure it
        // through setUp and its setters, so showing one flow replaces the previous flow's text and
        // callbacks.
        if (mPeltaliaAlertDialog == null) {
            mPeltaliaAlertDialog = new PeltaliaAlertDialog();
        }
        return mPeltaliaAlertDialog;
    }

    public PeltaliaLogoutDialog getPeltaliaAlertLogoutDialog() {

        // Separate from the shared alert dialog; LogoutDialog configures it through showLogout.
        if (mPeltaliaAlertLogoutDialog == null) {
            mPeltaliaAlertLogoutDialog = new PeltaliaLogoutDialog();
        }
        return mPeltaliaAlertLogoutDialog;
    }

    public NotifyDialog getPeltaliaNotifyDialog() {

        if (mPeltaliaNotifyDialog == null) {
            // Shared by notifyCitizenAfterSMS, which rebuilds it through buildDialog each time.
            mPeltaliaNotifyDialog = new NotifyDialog();
        }
        return mPeltaliaNotifyDialog;
    }


    public PeltaliaEmailDialog getPeltaliaAlertInputDialog() {

        // Backs showInputDialog; created once and reconfigured on every call.
        if (mPeltaliaAlertInputDialog == null) {
            mPeltaliaAlertInputDialog = new PeltaliaEmailDialog();
        }
        return mPeltaliaAlertInputDialog;
    }

    @Override
    public void onSuccess(UnregisterDeviceResponse response) {
        // The unregistration result is not inspected; only the server logout response decides what
        // is cleared.
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onFailure(String message) {
        ProgressDialogUtils.dismissDialog();

    }

    public void hideSoftKeyboard() {
        try {
            // Uses the window token of the focused view; with nothing focused there is no token
            // and nothing is hidden.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public void showSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested first because the input method shows only for the view that holds
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }


    /**
     * Get the Current device language
     */
    public String getCurrentDeviceLanguage() {
        // Returns the default locale's language code, such as hi or en, not the language chosen in
        // the app's preferences.
        Locale current = Locale.getDefault();

        return current.getLanguage();

    }

    public boolean isInMalayalam() {
        // Unlike isInHindi, this reads the app's stored language name and compares it with the
        // display name Malayalam (India); a null preference throws NullPointerException.
        String language = getAppPreferences().getSelectedLanguage(this);

        if (language.equalsIgnoreCase("Malayalam (India)")) {
            return true;
        }

        return false;
    }

    public boolean isInHindi() {
        Locale current = new Locale("hi");
        // Compares language codes only, so the default locale matches whatever region accompanies
        // hi.
        if (getCurrentDeviceLanguage().equalsIgnoreCase(current.getLanguage())) {
            return true;
        }
        return false;
    }

    public DBOperations setUpDb() {
        // DBOperations is built and set up against the application context on first use, then
        // reused by panic storage and logout cleanup.
        if (jDbOperations == null) {
            jDbOperations = new DBOperations();
            jDbOperations.setupDB(getApplicationContext());
        }
        return jDbOperations;
    }

    public void showInputDialog(Intent nextScreenIntent) {
        // Both buttons only close the dialog. The title and body are fixed English strings, while
        // the button labels come from resources.
        getPeltaliaAlertInputDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertInputDialog().dismiss();

            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertInputDialog().dismiss();

            }
        });
        getPeltaliaAlertInputDialog().setTitleText("Alert");
        getPeltaliaAlertInputDialog().setContentText("Update your email id to raise Grievance");
        getPeltaliaAlertInputDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
        getPeltaliaAlertInputDialog().setPositiveText(getString(R.string.update));
        getPeltaliaAlertInputDialog().show();

    }

    /**
     * Asks the user to sign in using the shared alert dialog; confirming opens the login screen
     * tagged with fromWhere and finishes this activity. Hindi gets plain text and the cancel label
     * unchanged, while other languages get the whole prompt in bold and an upper-case cancel
     * label.
     */
    public void showLoginDialog(final String fromWhere) {
        callString = getString(R.string.login_dialog_popup);

        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                navigateToLogin(BaseActivity.this, fromWhere);
            }

        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.need_signin_access));

        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel));
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();
        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 0, callString.length()));
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();

        }


    }

    /**
     * Same prompt; confirming also hands every extra of the given intent on to the login screen.
     */
    public void showLoginDialog(final String fromWhere, final Intent bundle) {
        callString = getString(R.string.login_dialog_popup);

        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                navigateToLogin(BaseActivity.this, fromWhere, bundle);
            }

        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.need_signin_access));

        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel));
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();
        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 0, callString.length()));
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();

        }


    }

    /**
     * Same prompt; confirming also passes forwardType under forward_type.
     */
    public void showLoginDialog(final String fromWhere, final String forwardType) {
        callString = getString(R.string.login_dialog_popup);

        getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
                getPeltaliaAlertDialog().dismiss();
            }

            @Override
            public void onPositivebuttonClick() {
                getPeltaliaAlertDialog().dismiss();
                navigateToLogin(BaseActivity.this, fromWhere, forwardType);
            }

        });
        getPeltaliaAlertDialog().setTitleText(getString(R.string.need_signin_access));

        if (isInHindi()) {
            getPeltaliaAlertDialog().setContentText(callString);
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel));
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();
        } else {
            getPeltaliaAlertDialog().setContentSpannable(buildSpannableString(callString, 0, callString.length()));
            getPeltaliaAlertDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
            getPeltaliaAlertDialog().setPositiveText(getString(R.string.login));
            getPeltaliaAlertDialog().show();

        }


    }

    /**
     * Builds the overflow menu from menu_toolbar, sets item visibility by login state and calling
     * screen, and shows it through MenuPopupHelper with forced icons, since a plain PopupMenu does
     * not draw item icons. RestrictedApi is suppressed because MenuPopupHelper and MenuBuilder are
     * library-internal classes.
     */
    @SuppressLint("RestrictedApi")
    public void showPopupMenu(View view, String fromWhere) {
        // inflate menu
        final PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_toolbar, popup.getMenu());

        Menu popupMenu = popup.getMenu();
        MenuItem popUpMenuItemProfile = popupMenu.findItem(R.id.action_profile);

        MenuItem popUpMenuItemSettings = popupMenu.findItem(R.id.action_settings);

        MenuItem popUpMenuItemLogout = popupMenu.findItem(R.id.action_logout);

        MenuItem popUpMenuItemFeedback = popupMenu.findItem(R.id.action_feedback);

        MenuItem popUpMenuItemAnnouncements = popupMenu.findItem(R.id.action_announcements);

        MenuItem popUpMenuItemSignin = popupMenu.findItem(R.id.action_signin);
        MenuItem popUpMenuItemShare = popupMenu.findItem(R.id.action_share);

        // Settings and profile start shown. The branches below only hide items: settings on the
        // settings screens, profile for logged-out users and on the profile screen; sign-in is
        // shown only to logged-out users.
        popUpMenuItemSettings.setVisible(true);
        popUpMenuItemSettings.setVisible(true);
        popUpMenuItemProfile.setVisible(true);

        // fromSettings hides settings whatever the login state.
        if (fromWhere != null && fromWhere.equalsIgnoreCase("fromSettings")) {
            popUpMenuItemSettings.setVisible(false);
        }

        // adding the menu item visibility to Profile and Logout in case of user not signed in.
        if (!getAppPreferences().isUserAlreadyLoggedIn(BaseActivity.this)) {
            popUpMenuItemProfile.setVisible(false);
            popUpMenuItemLogout.setVisible(false);
            popUpMenuItemSignin.setVisible(true);
            popUpMenuItemFeedback.setVisible(false);
            popUpMenuItemAnnouncements.setVisible(false);


        } else {
            // Logged-in users never see sign-in. The screen they came from hides its own entry, so
            // at most one of profile, announcements or feedback is hidden.
            popUpMenuItemSignin.setVisible(false);

            if (fromWhere != null && fromWhere.equalsIgnoreCase("fromProfile")) {
                popUpMenuItemProfile.setVisible(false);

            } else if (fromWhere != null && fromWhere.equalsIgnoreCase("fromAnnouncement")) {
                popUpMenuItemAnnouncements.setVisible(false);
            } else if (fromWhere != null && fromWhere.equalsIgnoreCase("fromFeedback")) {
                popUpMenuItemFeedback.setVisible(false);
            }
        }

        /**
         * Setting the Icons for the Over flow menu icon.
         */

        MenuPopupHelper menuHelper = new MenuPopupHelper(this,
                (MenuBuilder) popup.getMenu(), mOverFlowMenuButton);
        // The helper is anchored to mOverFlowMenuButton, not to the view argument, so setToolBar
        // must have bound that button before this runs.
        menuHelper.setForceShowIcon(true);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();

                // Item clicks dispatch by id; profile and announcements are opened by class name
                // with REORDER_TO_FRONT, and a failed lookup is only logged.
                if (item.getItemId() == R.id.action_profile) {

                    try {
                        Intent intent = new Intent(BaseActivity.this, Class.forName("com.peltalia.mycity" +
                                ".view.ui.profile.ProfileAppActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                } else if (item.getItemId() == R.id.action_logout) {
                    LogoutDialog();

                } else if (item.getItemId() == R.id.action_settings) {
                    navigateToSettingsScreen(BaseActivity.this);
                } else if (item.getItemId() == R.id.action_signin) {
                    navigateToLogincScreen(BaseActivity.this);
                } else if (item.getItemId() == R.id.action_share) {
                    shareApplication();
                } else if (item.getItemId() == R.id.action_announcements) {

                    try {
                        Intent intent = new Intent(BaseActivity.this, Class.forName("com.peltalia.mycity" +
                                ".view.ui.AnnouncementsActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }

                } else if (item.getItemId() == R.id.action_feedback) {
                    try {
                        // Feedback checks the login again at click time and falls back to the
                        // login prompt tagged from_feedback.
                        if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                            Intent intent = new Intent(BaseActivity.this, Class.forName("com.peltalia.mycity" +
                                    ".view.ui.FeedbackActivity"));
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            showLoginDialog("from_feedback");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }

                // Returning true marks every click as handled, including items that none of the
                // branches above match.
                return true;

            }
        });
        menuHelper.show();

    }

    /**
     * Fixed-layout SOS picker with police, ambulance, fire, women's helpline and the accident
     * button, which reads the covid preference. Each button dials through callEmergencyPolice when
     * its stored number is usable and otherwise shows a not-configured toast. The dialog is 50 px
     * narrower than the screen, for example 1030 px on a display 1080 px wide, and closes on an
     * outside tap.
     */
    public void showSelectSOS(Context context) {
        mChooseSOSDialog = new Dialog(context);
        mChooseSOSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChooseSOSDialog.setContentView(R.layout.dialog_sos);
        mChooseSOSDialog.getWindow().setLayout(getDeviceWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        mChooseSOSDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChooseSOSDialog.setCanceledOnTouchOutside(true);
        TextView mDialogContent = (TextView) mChooseSOSDialog.findViewById(R.id.dialog_content);

        Button policeButton = mChooseSOSDialog.findViewById(R.id.call_police);
        policeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Police accepts any non-null value other than none, including an empty string;
                // the other buttons also reject an empty string.
                if (getAppPreferences().getEmergencyContactNumber(context) != null && !getAppPreferences().getEmergencyContactNumber(context).equalsIgnoreCase("none")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getEmergencyContactNumber(context), getString(R.string.police_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.phone_num_not_configured));
                }
            }
        });
        Button ambulanceButton = mChooseSOSDialog.findViewById(R.id.ambulance);
        ambulanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each getter is called up to four times per click; the same stored value is read
                // each time.
                if (getAppPreferences().getAmbulancePhoneNum(context) != null && !getAppPreferences().getAmbulancePhoneNum(context).equalsIgnoreCase("none") && !getAppPreferences().getAmbulancePhoneNum(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getAmbulancePhoneNum(context), getString(R.string.ambulance_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.ambulance_num_not_configured));
                }
            }
        });
        Button fireButton = mChooseSOSDialog.findViewById(R.id.fire);
        fireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getFirePhoneNum(context) != null && !getAppPreferences().getFirePhoneNum(context).equalsIgnoreCase("none") && !getAppPreferences().getFirePhoneNum(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getFirePhoneNum(context), getString(R.string.fire_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.fire_dept_num_not_configured));
                }
            }
        });
        Button womenButton = mChooseSOSDialog.findViewById(R.id.women_help_line);
        womenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getWomenPhoneNum(context) != null && !getAppPreferences().getWomenPhoneNum(context).equalsIgnoreCase("none") && !getAppPreferences().getWomenPhoneNum(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getWomenPhoneNum(context), getString(R.string.women_help_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.women_helpline_not_configured));
                }

            }
        });

        Button covidButton = mChooseSOSDialog.findViewById(R.id.accident);
        covidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the countdown opens, so only the confirmation
                // dialog stays on screen.
                if (getAppPreferences().getCovid(context) != null && !getAppPreferences().getCovid(context).equalsIgnoreCase("none") && !getAppPreferences().getCovid(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();
                    callEmergencyPolice(getAppPreferences().getCovid(context), getString(R.string.sos_covid_helplin));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.covid_helpline_not_configured));
                }
            }
        });
        mChooseSOSDialog.show();

    }

    /**
     * List-based picker sized to the screen width minus 50 px and two thirds of the screen height;
     * for example, a 1080 by 1920 display gives 1030 by 1280. SOSListAdapter renders the contacts,
     * and an outside tap closes the dialog.
     */
    public void showSelectSOS(Context context, ArrayList<SOSResponse> sosArrayList) {
        mChooseSOSDialog = new Dialog(context);
        mChooseSOSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChooseSOSDialog.setContentView(R.layout.dialog_sos_new);
        mChooseSOSDialog.getWindow().setLayout(getDeviceWidth() - 50, (getDeviceHeight() * 2) / 3);
        mChooseSOSDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChooseSOSDialog.setCanceledOnTouchOutside(true);

        RecyclerView contacts = (RecyclerView) mChooseSOSDialog.findViewById(R.id.sos_list);

        contacts.setLayoutManager(new LinearLayoutManager(this));
        contacts.setAdapter(new SOSListAdapter(context, sosArrayList));

        mChooseSOSDialog.show();

    }

    /**
     * Variant with east and west police buttons plus ambulance and fire. As in showSelectSOS, the
     * police buttons accept an empty stored number, while ambulance and fire reject it.
     */
    public void showSelectSOSImphal(Context context) {
        mChooseSOSDialog = new Dialog(context);
        mChooseSOSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChooseSOSDialog.setContentView(R.layout.dialog_imphal_sos);
        mChooseSOSDialog.getWindow().setLayout(getDeviceWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        mChooseSOSDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChooseSOSDialog.setCanceledOnTouchOutside(true);
        TextView mDialogContent = (TextView) mChooseSOSDialog.findViewById(R.id.dialog_content);

        Button policeEast = mChooseSOSDialog.findViewById(R.id.police_east_imphal);
        policeEast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getPoliceEastPhoneNum(context) != null && !getAppPreferences().getPoliceEastPhoneNum(context).equalsIgnoreCase("none")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getPoliceEastPhoneNum(context), getString(R.string.police_east_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.phone_east_num_not_configured));
                }
            }
        });
        Button policeWest = mChooseSOSDialog.findViewById(R.id.police_west_imphal);
        policeWest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getPoliceWestPhoneNum(context) != null && !getAppPreferences().getPoliceWestPhoneNum(context).equalsIgnoreCase("none")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getPoliceWestPhoneNum(context), getString(R.string.police_west_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.phone_west_num_not_configured));
                }
            }
        });
        Button ambulanceButton = mChooseSOSDialog.findViewById(R.id.ambulance);
        ambulanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getAmbulancePhoneNum(context) != null && !getAppPreferences().getAmbulancePhoneNum(context).equalsIgnoreCase("none") && !getAppPreferences().getAmbulancePhoneNum(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getAmbulancePhoneNum(context), getString(R.string.ambulance_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.ambulance_num_not_configured));
                }
            }
        });
        Button fireButton = mChooseSOSDialog.findViewById(R.id.fire);
        fireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAppPreferences().getFirePhoneNum(context) != null && !getAppPreferences().getFirePhoneNum(context).equalsIgnoreCase("none") && !getAppPreferences().getFirePhoneNum(context).equalsIgnoreCase("")) {
                    mChooseSOSDialog.dismiss();

                    callEmergencyPolice(getAppPreferences().getFirePhoneNum(context), getString(R.string.fire_small));
                } else {
                    Utilities.showToast(BaseActivity.this, getString(R.string.fire_dept_num_not_configured));
                }
            }
        });
        mChooseSOSDialog.show();

    }

    public int getDeviceWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Queries the display on every call, so the width follows the current orientation, unlike
        // screenWidth, which is captured once in onCreate.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return width;
    }

    public int getDeviceHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same query as getDeviceWidth, returning the height; showSelectSOS uses it for the
        // two-thirds dialog height.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return height;
    }

    /**
     * Same binding as the seven-argument setToolBar, with two differences: a missing background
     * image is skipped before reaching the catch, and the overflow button opens the popup menu for
     * fomWhere instead of the logout dialog.
     */
    public void setToolBar(boolean isBackButtonVisible, boolean isGroupButtonVisible, boolean isNotificationButtonVisible, boolean isCallPoliceVisible, boolean isOverFlowMenuButtonVisible, final String fomWhere) {

        mAppBarLayoutImage = (ImageView) findViewById(R.id.app_bar_layout_bg);
        mAppBarLayout = (ViewGroup) findViewById(R.id.app_bar_layout);
        try {

            if (mAppBarLayoutImage != null) {
                // The cast still needs a BitmapDrawable; any other drawable type throws
                // ClassCastException into the catch, and the image is left unchanged.
                Bitmap appBarlayoutBitmap = addGradient(((BitmapDrawable) mAppBarLayoutImage.getDrawable()).getBitmap());
                mAppBarLayoutImage.setImageDrawable(new BitmapDrawable(getResources(), appBarlayoutBitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isBackButtonVisible) {
            mBackButton = (ImageView) findViewById(R.id.back_button);

            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    if (fomWhere != null && fomWhere.equalsIgnoreCase("fromHome")) {
                        navigateToDashboard(BaseActivity.this);
                    } else {

                        onBackPressed();
                    }
                }

            });
            mBackButton.setVisibility(View.VISIBLE);
        }

        if (isGroupButtonVisible) {
            mGroupButton = (ImageView) findViewById(R.id.group_button);

            mGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                        navigateToGroupsScreen(getApplicationContext());
                    } else {
                        showLoginDialog("from_group");
                    }
                }
            });

            mGroupButton.setVisibility(View.VISIBLE);
        } else {
            mGroupButton = (ImageView) findViewById(R.id.group_button);
            if (mGroupButton != null)

                mGroupButton.setVisibility(View.GONE);
        }
        mNotificationButton = (ImageView) findViewById(R.id.notification_button);
        if (isNotificationButtonVisible) {


            mNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) {
                        navigateToNotificationsScreen(getApplicationContext());
                    } else {
                        showLoginDialog("from_notification");
                    }
                }
            });

            mNotificationButton.setVisibility(View.VISIBLE);
        } else {
            if (mNotificationButton != null)
                mNotificationButton.setVisibility(View.GONE);
        }

        if (isCallPoliceVisible) {
            mCallPoliceLayout = (RelativeLayout) findViewById(R.id.call_police);

            mCallPoliceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallPhonePermission();
                }
            });
            mCallPoliceLayout.setVisibility(View.VISIBLE);

        }

        if (isOverFlowMenuButtonVisible) {
            mOverFlowMenuButton = (ImageView) findViewById(R.id.menu_button);
            mOverFlowMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is passed along, but showPopupMenu anchors to
                    // mOverFlowMenuButton, which this branch has just assigned.
                    showPopupMenu(v, fomWhere);
                }
            });

            mOverFlowMenuButton.setVisibility(View.VISIBLE);
        } else {
            mOverFlowMenuButton = (ImageView) findViewById(R.id.menu_button);
            if (mOverFlowMenuButton != null)

                mOverFlowMenuButton.setVisibility(View.GONE);
        }
    }

    /*
    set the count of the notification in the app toolbar
     */
    public void setNotificationCount(int count) {

    }

    /**
     * Normalizes a field that may hold one object or an array. An object is wrapped in a new
     * one-element array, an array is returned as it is, and anything else (missing, string or
     * number) gives an empty array. A null JSONObject throws, is logged, and also yields the empty
     * array.
     */
    public JSONArray getJSONArray(JSONObject mRequestJsonObject, String command) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (mRequestJsonObject.opt(command) instanceof JSONObject) {
                jsonArray.put(mRequestJsonObject.optJSONObject(command));
            } else if (mRequestJsonObject.opt(command) instanceof JSONArray) {
                return mRequestJsonObject.optJSONArray(command);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return jsonArray;
    }
    /**
     * Mirror of getJSONArray: it returns the object itself or the first element of a non-empty
     * array, and otherwise a new empty JSONObject. getJSONObject(0) throws when the first element
     * is not an object, which is logged and ends in the empty result.
     */
    public JSONObject getJSONObject(JSONObject mRequestJsonObject, String command) {
        try {
            if (mRequestJsonObject.opt(command) instanceof JSONObject) {
                return mRequestJsonObject.optJSONObject(command);
            } else if (mRequestJsonObject.opt(command) instanceof JSONArray) {
                JSONArray jsonArray = mRequestJsonObject.optJSONArray(command);
                if (jsonArray != null && jsonArray.length() > 0)
                    return jsonArray.getJSONObject(0);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return new JSONObject();
    }
}
