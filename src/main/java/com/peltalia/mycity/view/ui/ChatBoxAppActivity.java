/*
 * Shows one emergency chat: a map with the panicking citizen's marker, a distance and address
 * panel, and a group chat thread. It runs in one of two modes. When isFromUser is set, the device
 * owner is the one in emergency and sees the chat at once. Otherwise a responder must accept
 * through the accept API before the thread appears. The launching intent, a location broadcast, a
 * chat-message broadcast and the chat service's location listeners each update shared fields
 * (userLatLng, citizenLatLng, groupId, mReceivedMessages), then redraw through loadUi or showChat.
 * onCreate must call syncMap and initUI before initViews, because getIntentData, reached from
 * initViews, relies on the views and adapter that initUI creates.
 */
package com.peltalia.mycity.view.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.files.upload.client.FileUploader;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.db.ChatMessages;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.groupchat.callbacks.LocationCallback;
import com.peltalia.mycity.groupchat.callbacks.MessagesCallback;
import com.peltalia.mycity.groupchat.callbacks.NormalUserLocationCallback;
import com.peltalia.mycity.groupchat.chatuihelper.ChatMessagesRoomAdapter;
import com.peltalia.mycity.groupchat.model.ChatMessage;
import com.peltalia.mycity.groupchat.model.LocationCoordinatesEntity;
import com.peltalia.mycity.groupchat.model.LocationMessage;
import com.peltalia.mycity.groupchat.model.PanicLocationCoordinatesEntity;
import com.peltalia.mycity.service.chatmessagesmanagement.AcceptChatGroupController;
import com.peltalia.mycity.service.model.response.AcceptChatGroupResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.viewmodel.AcceptChatGroupCallback;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class ChatBoxAppActivity extends BaseAppActivity implements OnMapReadyCallback, AcceptChatGroupCallback, Utilities.RetryListener {
    private final static int PERMISSION_REQUEST_CODE = 212;
    private RecyclerView mChatMessagesRecyclerView;
    private PeltaliaTextView mTitleTextView, mChatButton, mDistanceTextView, mDirectionsTextView, mAddressTextView;
    private EditText mMessagesET;
    private SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * Options for the single citizen marker, rebuilt on every loadCitizenMap call.
     */
    private MarkerOptions citizenMarkerOperation;
    /**
     * userLatLng is this device's own position, sent out as a location message. citizenLatLng is
     * the panic location that the marker, the distance, the address and the directions all use.
     */
    private LatLng userLatLng, citizenLatLng;
    private ImageView mSendMessage, mBackButton, mAttachement;
    private LinearLayout mSendMessageLayout, mDistanceLayout, mChatMessagesLayout, main_LL_chat_layout;
    /**
     * Other users' positions keyed by user id, so an update for a known user replaces that user's
     * earlier entry rather than adding a second marker.
     */
    private HashMap<String, LocationCoordinatesEntity> mUserLocationCoordinatesEntity;
    /**
     * scrollingToBottom latches while the keyboard is open, so each opening scrolls the list only
     * once. isFromUser marks the device owner as the person in emergency.
     */
    private boolean scrollingToBottom, isFromUser;
    private String TAG = "ChatBoxScreen";
    private Marker citizenMarker;
    private RelativeLayout mChatButtonlayout;
    /**
     * groupId stays null until the intent or the accept response supplies it, and many steps check
     * for that null. panicId is sent to the accept API and saved with the chat row.
     */
    private String panicId, groupId;
    /**
     * True once this responder has accepted the chat; loadNormalUserUI shows the chat panel only
     * when it is set.
     */
    private boolean isChatButtonClicked = false;
    private boolean isModified = false;
    /**
     * showCamera and showGallery turn true when their permission is found granted, and are never
     * set back to false here; the attachment popup opens only when both are true.
     */
    public boolean showCamera = false;
    public boolean showGallery = false;
    private ArrayList<ChatMessages> mReceivedMessages;
    private ChatMessagesRoomAdapter mChatRoomMessagesAdapter;
    /**
     * The last image handed to sendImageAttachment, kept so retry() can upload it again; a
     * successful upload clears it.
     */
    private File mFIleTemp;

    /**
     * Receives this device's location broadcast. A missing extra defaults to 0.0. The receiver
     * then refreshes the distance panel and pushes the new position to the chat service.
     */
    private BroadcastReceiver userLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userLatLng = new LatLng(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0));
            loadUi();
            // The person in emergency sends a panic location. A responder sends a normal-user
            // location, and only once a group exists.
            if (isFromUser)
                pushPanicLocation();
            else if (groupId != null)
                pushUserLocation();
        }
    };

    /**
     * Each tap checks both permissions again. A check that finds its permission granted sets its
     * flag at once; otherwise a system request starts, and its answer arrives later in
     * onRequestPermissionsResult.
     */
    private void addAttachement() {
        mAttachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
                checkStoragePermission();
                // When either flag is still false, the missing permission is asked for again, and
                // the user must tap once more after granting it.
                if (showGallery && showCamera) {
                    showAttachmentView(view);
                } else {
                    if (!showGallery) {
                        checkStoragePermission();
                    } else if (!showCamera) {
                        checkCameraPermission();
                    }
                }
            }
        });
    }

    private void backPressed() {
        // RESULT_OK is set whenever a message arrived, the chat was accepted, or the greeting was
        // sent, so the caller knows to refresh.
        if (isModified)
            setResult(RESULT_OK);
        // When the screen was opened from a notification, back goes to the dashboard instead of
        // the default back behaviour.
        if (getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(ChatBoxAppActivity.this);
        } else
            super.onBackPressed();
    }

    /**
     * The controller reports back through this activity's onSuccess(AcceptChatGroupResponse) or
     * onFailure(String), and both of them dismiss the dialog shown here.
     */
    private void callAcceptChatGroupAPI() {
        ProgressDialogUtils.showDialog(
                ChatBoxAppActivity.this,
                getResources()
                        .getColor(R.color.white),
                getResources()
                        .getColor(R.color.colorPrimaryDark));
        new AcceptChatGroupController(ChatBoxAppActivity.this).createAcceptChatGroup(ChatBoxAppActivity.this, panicId);
    }

    /**
     * Reads launch data in a fixed order: own position, panic position, mode, panic id, group,
     * acceptance state. Only then does it push this device's location, so the push sees the final
     * isFromUser and groupId.
     */
    private void getIntentData() {
        userLatLng = getCurrentLocation(getApplicationContext());
        if (getIntent() != null) {
            if (getIntent().hasExtra("latitude")) {
                // Longitude is read only when a latitude extra exists. A missing longitude becomes
                // 0.0.
                citizenLatLng = new LatLng(getIntent().getDoubleExtra("latitude", 0.0), getIntent().getDoubleExtra("longitude", 0.0));
            }
            if (getIntent().hasExtra("isFromUser")) {
                isFromUser = getIntent().getBooleanExtra("isFromUser", false);
            }
            // Does nothing while the map is not ready yet; onMapReady draws the marker later from
            // the same citizenLatLng.
            loadCitizenMap(citizenLatLng);
            if (getIntent().hasExtra("panicID")) {
                panicId = getIntent().getStringExtra("panicID");
            }
            // A known group becomes the current chat, starts its listeners and marks its stored
            // messages read.
            if (getIntent().hasExtra("groupId")) {
                groupId = getIntent().getStringExtra("groupId");
                setGroupId();
                listenForChat();
                readAllMessagesOfChat();
            }
            if (getIntent().hasExtra("chatAccepted")) {
                isChatButtonClicked = getIntent().getBooleanExtra("chatAccepted", false);
            }
            // Only the presence of this key matters; its value is never read. When present, the
            // accept API runs without a tap on the chat button.
            if (getIntent().hasExtra("accpetedChat"))
                callAcceptChatGroupAPI();
            if (isFromUser)
                pushPanicLocation();
            else if (groupId != null)
                pushUserLocation();
        }
    }

    /**
     * Builds the location payload with the group and the logged-in user's id. It returns null when
     * no position is known yet.
     */
    private LocationMessage getLocationMessages(LatLng mLatLng) {
        if (mLatLng != null) {
            LocationMessage mLocationMessage = new LocationMessage();
            mLocationMessage.setGroupId(groupId);
            mLocationMessage.setUid(getAppPreferences().getUDuserID(getApplicationContext()));
            mLocationMessage.setLatitude(mLatLng.latitude);
            mLocationMessage.setLongitude(mLatLng.longitude);
            return mLocationMessage;
        }
        return null;
    }

    /**
     * Handles both added and updated events. After storing the entry it redraws every marker from
     * the whole map.
     */
    private void handleOnNormalUserAddedListener(Object chaneEvent) {
        // new user added into atlantis
        if (chaneEvent instanceof LocationCoordinatesEntity) {
            LocationCoordinatesEntity mLocationCoordinatesEntity = (LocationCoordinatesEntity) chaneEvent;
            mUserLocationCoordinatesEntity.put(mLocationCoordinatesEntity.getUserId(), mLocationCoordinatesEntity);
            loadUserMap();
        }
    }

    /**
     * Handles a new panic position. It moves the citizen marker, refreshes the distance and
     * address, and saves the coordinates to the local chat row when a group is known.
     */
    private void handleonPanicLocationSuccessListener(Object chaneEvent) {
        if (chaneEvent instanceof PanicLocationCoordinatesEntity) {
            PanicLocationCoordinatesEntity mLocationCoordinatesEntity = (PanicLocationCoordinatesEntity) chaneEvent;
            citizenLatLng = new LatLng(mLocationCoordinatesEntity.getLatitude(), mLocationCoordinatesEntity.getLongitude());
            loadCitizenMap(citizenLatLng);
            if (citizenMarker != null)
                citizenMarker.setPosition(citizenLatLng);
            // The click listener reads the citizenLatLng field when tapped, so navigation always
            // targets the latest known panic position.
            mDirectionsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToGoogleNavigation(ChatBoxAppActivity.this, citizenLatLng.latitude + "", citizenLatLng.longitude + "");
                }
            });
            loadUi();
            if (groupId != null)
                BaseApplication.getInstance().setUpDb().updateLatitudeAndLongitudeOfChat(groupId, citizenLatLng.latitude, citizenLatLng.longitude);
        }
    }

    /**
     * Binds the views and builds the adapter over mReceivedMessages.
     */
    private void initUI() {
        mChatMessagesRecyclerView = findViewById(R.id.messages_rv);
        mTitleTextView = findViewById(R.id.emergency);
        mMessagesET = findViewById(R.id.message_et);
        mChatButton = findViewById(R.id.chat_button);
        mSendMessage = findViewById(R.id.post);
        mSendMessageLayout = findViewById(R.id.send_message_layout);
        mDistanceLayout = findViewById(R.id.distance_layout);
        mDistanceTextView = findViewById(R.id.distance);
        mDirectionsTextView = findViewById(R.id.directions);
        mAddressTextView = findViewById(R.id.address_in_emergency);
        mChatMessagesLayout = findViewById(R.id.main_layout);
        mChatButtonlayout = findViewById(R.id.chat_button_layout);
        main_LL_chat_layout = findViewById(R.id.main_LL_chat);
        mAttachement = findViewById(R.id.pic_attachment);
        // setDatatoRV builds the adapter from this list. Later code updates it in place with
        // clear, addAll and add before notifying the adapter.
        mReceivedMessages = new ArrayList<>();
        setDatatoRV();
        // The send area stays disabled while no group exists.
        if (groupId == null) {
            mSendMessageLayout.setEnabled(false);
            mSendMessageLayout.setClickable(false);
        }
        mBackButton = findViewById(R.id.back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressed();
            }
        });
    }

    private void initViews() {
        // Detects the soft keyboard from layout changes. For example, a root height of 2000 px and
        // a visible bottom of 1200 px give 800 px, which is above 2000 × 0.15 = 300, so the list
        // scrolls to its last item once. A difference of 300 or less clears the latch.
        mChatMessagesRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mChatMessagesRecyclerView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mChatMessagesRecyclerView.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight > screenHeight * 0.15) {
                    if (!scrollingToBottom) {
                        scrollingToBottom = true;
                        scrollRecyclerViewToBottom(mChatMessagesRecyclerView);
                    }
                } else {
                    scrollingToBottom = false;
                }
            }
        });
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text only decides whether a message is blank; the untrimmed text is
                // what gets sent.
                if (!TextUtils.isEmpty(mMessagesET.getText().toString().trim())) {
                    sendChatMessage(mMessagesET.getText().toString(), groupId, null, mReceivedMessages);
                    mMessagesET.setText("");
                } else {
                    Utilities.showToast(ChatBoxAppActivity.this, getString(R.string.please_enter_valid_message));
                }
            }
        });
        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a responder, this button is the acceptance step.
                callAcceptChatGroupAPI();
            }
        });
        // Intent data is read only after the click listeners exist, and loadUi then sets the
        // panels for the resulting mode.
        getIntentData();
        loadUi();
    }

    /**
     * With a group, it reloads the thread from the local database, sorts and shows it, may send
     * the greeting, and subscribes to other users' locations.
     */
    private void listenForChat() {
        if (groupId != null) {
            mReceivedMessages.clear();
            mReceivedMessages.addAll(BaseApplication.getInstance().setUpDb().getAllMessagesOfChat(groupId));
            showChat();
            // Runs after the reload, so the greeting goes out only when the stored thread for this
            // group is empty.
            sendDefaultUserMessage();
            BaseApplication.getInstance().getAtlantisChat().listerForLocation(groupId, new NormalUserLocationCallback() {
                @Override
                public void onUserAdded(Object chaneEvent) {
                    handleOnNormalUserAddedListener(chaneEvent);
                }

                @Override
                public void onUserUpdated(Object chaneEvent) {
                    handleOnNormalUserAddedListener(chaneEvent);
                }

                @Override
                public void onFailure(Object cause) {

                }
            });
        }
        // The panic-location subscription is registered whether or not groupId is set; every
        // update goes to handleonPanicLocationSuccessListener.
        BaseApplication.getInstance().getAtlantisChat().listerForPanicLocation(groupId, new LocationCallback() {
            @Override
            public void onSuccess(Object chaneEvent) {
                handleonPanicLocationSuccessListener(chaneEvent);
            }

            @Override
            public void onFailure(Object cause) {

            }
        });
    }

    /**
     * Needs both a position and a ready map. It removes the previous marker first, so at most one
     * citizen marker exists, then moves the camera to zoom level 12.
     */
    private void loadCitizenMap(LatLng locationForSetReminder) {
        if (locationForSetReminder != null && mMap != null) {
            Bitmap posBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_user);
            citizenMarkerOperation = new MarkerOptions().position(locationForSetReminder).icon(BitmapDescriptorFactory.fromBitmap(posBitmap));
            if (citizenMarker != null)
                citizenMarker.remove();
            citizenMarker = mMap.addMarker(citizenMarkerOperation);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationForSetReminder, 12));
        }
    }

    /**
     * For a responder, the chat panel shows only with a group and after acceptance; until then the
     * accept button shows instead. Distance appears only when both positions are known.
     */
    private void loadNormalUserUI() {
        mTitleTextView.setText(getString(R.string.panic_user_location));
        if (groupId != null && isChatButtonClicked) {
            if (citizenLatLng != null && userLatLng != null) {
                mDistanceLayout.setVisibility(View.VISIBLE);
                mDistanceTextView.setText(Utilities.distance(citizenLatLng.latitude, citizenLatLng.longitude, userLatLng.latitude, userLatLng.longitude));
            } else
                mDistanceLayout.setVisibility(View.GONE);
            mChatButtonlayout.setVisibility(View.GONE);
            mChatMessagesLayout.setVisibility(View.VISIBLE);
        } else {
            mDistanceLayout.setVisibility(View.GONE);
            mChatButtonlayout.setVisibility(View.VISIBLE);
            mChatMessagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The person in emergency always sees the chat panel and never the accept button. The address
     * line follows citizenLatLng whenever it is set.
     */
    private void loadUi() {
        if (isFromUser) {
            mTitleTextView.setText(getString(R.string.my_location));
            mDistanceLayout.setVisibility(View.GONE);
            mChatButtonlayout.setVisibility(View.GONE);
            mChatMessagesLayout.setVisibility(View.VISIBLE);
        } else {
            loadNormalUserUI();
        }
        if (citizenLatLng != null)
            mAddressTextView.setText(Utilities.getAddressString(ChatBoxAppActivity.this, citizenLatLng.latitude, citizenLatLng.longitude));

    }

    /**
     * Clears every map marker, including the citizen marker. It then draws one marker per stored
     * user and finally redraws the citizen marker through loadCitizenMap. It assumes the map is
     * ready.
     */
    private void loadUserMap() {
        mMap.clear();
        Iterator it = mUserLocationCoordinatesEntity.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry pair = (HashMap.Entry) it.next();
            Bitmap posBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_other_citizens);
            LatLng citizenLocation = new LatLng(((LocationCoordinatesEntity) pair.getValue()).getLatitude(), ((LocationCoordinatesEntity) pair.getValue()).getLongitude());
            MarkerOptions citizenMarkerNormal = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(posBitmap)).position(citizenLocation);
            mMap.addMarker(citizenMarkerNormal);
        }
        loadCitizenMap(citizenLatLng);
    }

    /**
     * Sends this device's position as the panic location; the outcome is ignored.
     */
    private void pushPanicLocation() {
        BaseApplication.getInstance().getAtlantisChat().sendPanicUserLocation(getLocationMessages(userLatLng), new LocationCallback() {
            @Override
            public void onSuccess(Object mResponse) {
            }

            @Override
            public void onFailure(Object cause) {
            }
        });
    }

    /**
     * Sends this device's position as a normal-user location for the current group; the outcome is
     * ignored.
     */
    private void pushUserLocation() {
        BaseApplication.getInstance().getAtlantisChat().sendNormalUserLocation(getLocationMessages(userLatLng), new LocationCallback() {
            @Override
            public void onSuccess(Object mResponse) {
            }

            @Override
            public void onFailure(Object cause) {
            }
        });
    }

    /**
     * Marks every stored message of the group as read. A database exception is logged and not
     * rethrown.
     */
    private void readAllMessagesOfChat() {
        try {
            if (groupId != null && groupId.length() > 0)
                BaseApplication.getInstance().setUpDb().chatReadMessageStatus(groupId);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Scrolls to the last adapter position and does nothing for a missing or empty adapter.
     */
    private static void scrollRecyclerViewToBottom(final RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Sends only while online; offline, it does nothing. A non-null message makes a text message.
     * Otherwise imagePath becomes the body of an image message. Nothing is appended to the list
     * here; new messages appear when the chat broadcast delivers them.
     */
    private void sendChatMessage(String message, String groupId, String imagePath, ArrayList<ChatMessages> mCollobarationMessages) {
        if (Utilities.isOnline(this)) {
            mChatMessagesRecyclerView.scrollToPosition(mCollobarationMessages.size() - 1);
            ChatMessage mChatMessage = new ChatMessage();
            mChatMessage.setGroupId(groupId);
            mChatMessage.setGroupChat(true);
            mChatMessage.setUid(getAppPreferences().getUDuserID(this));
            if (message != null) {
                mChatMessage.setChatMessage(message);
                mChatMessage.setMessageType("text");
            } else {
                mChatMessage.setMessageType("image");
                mChatMessage.setChatMessage(imagePath);
            }
            mChatMessage.setSenderName(getAppPreferences().getName(this));
            // Epoch seconds. For example, 1700000000123 ms divided by 1000 gives 1700000000.
            // getTimeInMillis counts from the epoch, so the UTC zone does not change the value.
            mChatMessage.setTimeStamp(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000L);
            if (mChatMessage.getMessageType().equalsIgnoreCase("image")) {
                // Image messages are handed to the chat service after a 2000 ms delay; text
                // messages go at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.getInstance().getAtlantisChat().sendChatMessage(mChatMessage, new MessagesCallback() {
                            @Override
                            public void onSuccess(Map mResponse) {
                                mChatMessagesRecyclerView.scrollToPosition(mCollobarationMessages.size() - 1);
                            }

                            @Override
                            public void onFailure(Object cause) {

                            }
                        });
                    }
                }, 2000);
            } else
                BaseApplication.getInstance().getAtlantisChat().sendChatMessage(mChatMessage, new MessagesCallback() {
                    @Override
                    public void onSuccess(Map mResponse) {
                        mChatMessagesRecyclerView.scrollToPosition(mCollobarationMessages.size() - 1);
                    }

                    @Override
                    public void onFailure(Object cause) {

                    }
                });

        }
    }

    /**
     * Greets only when the device owner is in emergency, a group exists and no messages are
     * stored. It also sets isModified, so the caller is told to refresh.
     */
    private void sendDefaultUserMessage() {
        if ((mReceivedMessages == null || mReceivedMessages.size() == 0) && isFromUser && groupId != null) {
            isModified = true;
            sendChatMessage(getString(R.string.hi_iam) + " " +
                    getAppPreferences().getName(getApplicationContext())
                    + "\n" + getString(R.string.iam_in_emergency_please_helpme), groupId, null, mReceivedMessages);
        }
    }

    /**
     * Keeps the file for retry() before anything else, so a failed or offline attempt can be
     * repeated. It then uploads the file with the user's bearer token while a progress dialog
     * shows.
     */
    private void sendImageAttachment(File mFIleTemp) {
        this.mFIleTemp = mFIleTemp;
        if (Utilities.isOnline(this, main_LL_chat_layout, ChatBoxAppActivity.this)) {
            ProgressDialogUtils.showDialog(
                    ChatBoxAppActivity.this,
                    getResources()
                            .getColor(R.color.white),
                    getResources()
                            .getColor(R.color.colorPrimaryDark));
            new FileUploader(ChatBoxAppActivity.this).upload(mFIleTemp.getPath(), "https://dashboard.example/",
                    "image", "afs", "1.0.0",
                    "Bearer " + getAppPreferences().getToken(getApplicationContext()), new UploadCallback() {
                        @Override
                        public void onSuccess(UploadResult result) {
                            // Cleared first, so a later retry() does not upload the same image
                            // again.
                            ChatBoxAppActivity.this.mFIleTemp = null;
                            try {
                                // The message body is the server base from ServerSettings joined
                                // with the relative URL the upload returned. A failure here is
                                // logged, and the dialog is still dismissed below.
                                sendChatMessage(null, groupId, ServerSettings.url("https://dashboard.example/afs/1.0.0") + result.getUrl(), mReceivedMessages);
                            } catch (Exception e) {
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                            ProgressDialogUtils.dismissDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            // Upload failure dismisses the dialog and shows the server's message.
                            // mFIleTemp stays set, so retry() can try again.
                            ProgressDialogUtils.dismissDialog();
                            Utilities.showToast(ChatBoxAppActivity.this, message);
                        }
                    });
        }
    }

    /**
     * Sets a vertical list over mReceivedMessages and passes the user id to the adapter.
     */
    private void setDatatoRV() {
        mChatMessagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChatRoomMessagesAdapter = new ChatMessagesRoomAdapter(this, mReceivedMessages, getAppPreferences().getUDuserID(getApplicationContext()), true);
        mChatMessagesRecyclerView.setAdapter(mChatRoomMessagesAdapter);
        mChatMessagesRecyclerView.scrollToPosition(mReceivedMessages.size() - 1);
    }

    private void showAttachmentView(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the attachment popup opens.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        getPeltaliaAattachmentView(ChatBoxAppActivity.this, "city.example").showAttachmentPopup(main_LL_chat_layout, ChatBoxAppActivity.this, ChatBoxAppActivity.this, true, true, false, false, false, 10);
    }

    /**
     * Sorts by last-updated time in ascending order, so the oldest message is at the top and the
     * newest at the bottom. It then refreshes the list and scrolls to the newest message.
     */
    private void showChat() {
        Collections.sort(mReceivedMessages, new ChatBoxAppActivity.TimeComparator());
        try {
            mChatRoomMessagesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("ChatBoxAppActivity", e.getMessage());
        }
        mChatMessagesRecyclerView.scrollToPosition(mReceivedMessages.size() - 1);
    }

    /**
     * Map loading is asynchronous; onMapReady receives the map later.
     */
    private void syncMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * The request code must match its case in onRequestPermissionsResult().
     */
    public void checkCameraPermission() {
        // When the permission is already granted, the flag is set at once; otherwise it is set
        // only in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_CAMERA_REQUEST_CODE);
        else
            showCamera = true;
    }

    /**
     * The gallery needs both storage permissions. The request code must match its case in
     * onRequestPermissionsResult().
     */
    public void checkStoragePermission() {
        // showGallery is set at once only when both are already granted; otherwise one request
        // covers both.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            showGallery = true;
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_STORAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The attachment view turns the picker result into a file. Camera and gallery files both
        // go to sendImageAttachment. Video, audio and error results are ignored.
        getPeltaliaAattachmentView(ChatBoxAppActivity.this, "city.example").onActivityResult(requestCode, resultCode, data, ChatBoxAppActivity.this, new AttachmentView.AttachmentListener() {
            @Override
            public void onCamera(File mFile) {
                sendImageAttachment(mFile);
            }

            @Override
            public void onGallery(File mFile) {
                sendImageAttachment(mFile);
            }

            @Override
            public void onVideo(File mFile, Bitmap bitmap) {

            }

            @Override
            public void onAudio(Intent data) {

            }

            public void onError(String errorMessage) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_box);
        // The notification icon is enabled only for a logged-in user and when the build flag
        // allows it.
        setToolBar(false, BuildConfig.SHOW_GROUP, getAppPreferences()
                        .isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION
                        : false, BuildConfig.SHOW_CALL_EMERGENCY,
                true,
                null);
        mReceivedMessages = new ArrayList<>();
        mReceivedMessages = new ArrayList<>();
        mUserLocationCoordinatesEntity = new HashMap<>();
        // Permissions are asked up front, so the flags may already be true by the first attachment
        // tap.
        checkCameraPermission();
        checkStoragePermission();
        Utilities.cancelAllNotifications(this);
        try {
            // Both receivers are registered non-exported (from API 33, where the flag exists), so
            // only broadcasts from this app reach them.
            IntentFilter locationFilter = new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.locationintent");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(userLocationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(userLocationReceiver, locationFilter);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        try {
            // Delivers incoming chat messages to the listenForChat receiver, under the same
            // registration rule as above.
            IntentFilter chatFilter = new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.chatboxactivity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(listenForChat, chatFilter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(listenForChat, chatFilter);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        // Map, views, listeners and intent data are set up in this order, and attachments are
        // wired last.
        syncMap();
        initUI();
        initViews();
        addAttachement();
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered in its own try, so a failure with the first does not skip
        // the second.
        try {
            unregisterReceiver(userLocationReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        try {
            unregisterReceiver(listenForChat);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        // Replaces the group id stored by setGroupId with "none" when the screen closes.
        getAppPreferences().setCurrentGroupChatId(getApplicationContext(), "none");
        super.onDestroy();
    }

    /**
     * Failure callback of the accept API: the dialog closes and the message shows, while the
     * screen stays in its unaccepted state.
     */
    @Override
    public void onFailure(String message) {
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(ChatBoxAppActivity.this, message);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws the citizen marker that loadCitizenMap skipped while the map was still null.
        mMap = googleMap;
        loadCitizenMap(citizenLatLng);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only permissions[0] and grantResults[0] are examined. For the storage request that is the
        // write-storage result. An empty result array from a cancelled request throws, and the
        // catch absorbs it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            String permission = permissions[0];
            switch (requestCode) {
                case PERMISSIONS_CAMERA_REQUEST_CODE:
                    if (grantResults.length > 0) {
                        // Any result other than denied counts as granted.
                        if (grantResults[0] != PackageManager.PERMISSION_DENIED)
                            showCamera = true;
                        else if (!shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(ChatBoxAppActivity.this, getString(R.string.permission_camera_denied));
                        }
                    }
                    break;
                case PERMISSIONS_STORAGE_REQUEST_CODE:
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_DENIED)
                            showGallery = true;
                        else if (!shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(ChatBoxAppActivity.this, getString(R.string.permission_storage_denied));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, not only at creation. Both calls do nothing
        // without a group.
        setGroupId();
        readAllMessagesOfChat();
        super.onResume();
    }

    /**
     * Success of the accept API. The response supplies the group id, then this device's location
     * is pushed, chat and location listening starts, and a local chat row marked "accepted" is
     * saved.
     */
    @Override
    public void onSuccess(AcceptChatGroupResponse result) {

        isChatButtonClicked = true;
        isModified = true;
        ProgressDialogUtils.dismissDialog();
        groupId = result.getGroupId();
        setGroupId();
        pushUserLocation();
        listenForChat();
        Chats mChatItem = new Chats();
        mChatItem.setGroup_chat_id(groupId);
        // The creation time is reformatted from the ISO pattern to a short day-month-year form,
        // and the creator's user id stands in as the name.
        mChatItem.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy", result.getCreated()) + " from " + result.getUserId());
        mChatItem.setCreated_by_user_id(result.getUserId());
        mChatItem.setCreated_by_user_name(result.getUserId());
        if (citizenLatLng != null) {
            mChatItem.setPanic_latitude(citizenLatLng.latitude);
            mChatItem.setPanic_longitude(citizenLatLng.longitude);
        }
        mChatItem.setPanic_id(panicId);
        mChatItem.setStatus_of_user("accepted");
        try {
            // If the creation time cannot be parsed, the error is logged and the row is saved
            // without a last-updated time.
            mChatItem.setLast_updated_time(Utilities.getDateAsLong(result.getCreated()));
        } catch (ParseException e) {
            Logger.error(TAG, e.getMessage());
        }
        BaseApplication.getInstance().setUpDb().updateChats(mChatItem);
        loadUi();
        startListenBackgroundService(this);
    }

    /**
     * Called through Utilities.RetryListener. It uploads again only when a pending file is kept
     * and still exists on disk.
     */
    @Override
    public void retry() {
        if (mFIleTemp != null && mFIleTemp.exists()) {
            sendImageAttachment(mFIleTemp);
        }
    }

    /**
     * Stores the open group as the current chat; a null or empty id leaves the stored value
     * unchanged.
     */
    public void setGroupId() {
        if (groupId != null && groupId.length() > 0)
            getAppPreferences().setCurrentGroupChatId(getApplicationContext(), groupId);
    }

    /**
     * Accepts a broadcast message only when it belongs to the open group; the comparison ignores
     * case, and without a group every message is ignored. An accepted message is appended, marks
     * the screen modified and causes a re-sort.
     */
    public BroadcastReceiver listenForChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("chatItem")) {
                ChatMessages mChatMessage = (ChatMessages) intent.getSerializableExtra("chatItem");
                if (groupId != null && groupId.equalsIgnoreCase(mChatMessage.getGroup_chat_id())) {
                    mReceivedMessages.add(mChatMessage);
                    isModified = true;
                    showChat();
                }
            }
        }
    };

    /**
     * Orders messages by getLast_updated_time in ascending order. For example, times 5 and 9 give
     * a negative result, so 5 sorts first. Equal times return 0.
     */
    public class TimeComparator implements Comparator<ChatMessages> {
        @Override
        public int compare(ChatMessages ai, ChatMessages aj) {
            long i = ai.getLast_updated_time();
            long j = aj.getLast_updated_time();
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = new Date(i);
                d2 = new Date(j);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            return d1 != null ? d1.compareTo(d2) : 0;
        }
    }
}
