/*
 * Shows the comment thread of one task passed in through intent extras, and lets the user add text
 * comments and file attachments to it. `onCreate` builds the shared `comments` list, then the
 * views and the adapter that renders that same list, and then requests the newest page. Scrolling
 * to the top asks for older pages through a search-after cursor. Sends, uploads and loads all
 * report back through `onSuccess`, `onMessageSuccess`, `onAttachmentSuccess` or `onFailure`, which
 * edit `comments` in place and notify the adapter. While a request runs, a loader replaces the
 * input row, and each callback restores it.
 */
package com.peltalia.grievances.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.pridavex.adapters.CommentsAdapter;
import app.api.calls.AttachmentSender;
import app.api.calls.ExecutionLogLoader;
import app.api.calls.MessageSender;
import app.net.callback.EntryCallback;
import app.net.callback.EntryItemCallback;
import app.net.callback.EntryListCallback;
import app.task.Assignee;
import app.task.MediaItem;
import app.task.TaskMessage;
import app.model.executionlog.ExecutionLog;
import app.model.task.Task;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;
import common.files.upload.client.FileUploader;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaders and senders below receive `this` as their callback, so every network result lands in
 * one of this activity's overridden callback methods on this instance.
 */
public class ComplaintsCommentsActivity extends BaseActivity implements EntryListCallback,
        EntryItemCallback,
        EntryCallback {
    private RecyclerView commentsList;
    private EditText commentEdit;
    private TextView noCommentsText;
    private CommentsAdapter commentsAdapter;
    private ImageView sendButton;
    private Task issue;
    private ImageView attachmentButton;
    /**
     * Both flags are written by the attachment click handler, the two check methods and the
     * permission result handler. Only the attachment click handler reads them.
     */
    public boolean cameraGranted = false;
    public boolean storageGranted = false;
    /**
     * The adapter holds this same list instance, so every add or remove here needs a notify call
     * to show. Older pages are inserted at the front, and sent messages and attachments are
     * appended at the end. While an older page loads, index 0 holds an empty placeholder entry.
     */
    public ArrayList<ExecutionLog> comments;
    private LinearLayout commentLayout;
    private ShimmerFrameLayout shimmerLayout;
    private RelativeLayout mainLayout;
    private SlidingSquareLoaderView loaderView;
    private TextView titleView;
    /**
     * True for a fresh load and false for an older page. `onSuccess` jumps to the end of the list
     * only when it is true, so paging keeps the reader's place.
     */
    private boolean loadingLatest=true;
    /**
     * Taken from the first entry's total count after each load. Its starting value of 0 makes
     * `isLastPage` true before anything loads, so the scroll listener cannot start paging early.
     */
    private int totalComments=0;
    /**
     * Edge flag for the layout listener, so the list scrolls to the bottom once each time the
     * keyboard opens rather than on every layout pass.
     */
    private boolean keyboardShown;

    /**
     * Set to true when a sent message or attachment is appended. `onBackPressed` turns it into
     * RESULT_OK for the caller.
     */
    boolean resultChanged = false;
    private BroadcastReceiver issueUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast carrying a non-null "issue_id" clears and reloads the whole thread
            // when online. The id's value is not compared with this screen's issue.
            if(intent.hasExtra("issue_id") && intent.getStringExtra("issue_id")!=null
                    && Utilities.isOnline(ComplaintsCommentsActivity.this)){
                comments.clear();
                commentsAdapter.notifyDataSetChanged();
                loadComments();
            }
        }
    };

    /**
     * Fetches the newest page of entries for the task's event id. Offline it does nothing and
     * shows no message. The shimmer covers the list, the empty text and the input row until
     * `onSuccess` hides it.
     */
    private void loadComments() {
        if(Utilities.isOnline(this)){
            loadingLatest=true;
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmerAnimation();
            commentsList.setVisibility(View.GONE);
            noCommentsText.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            // Builds a JSON filter as a string: entries with this event id, sorted by lastUpdated
            // descending, capped at API_LIMIT per page.
            String query = "{\"order\":\""+"lastUpdated DESC"+"\",\"where\":{\"eventId\":\""+issue.getEventId()+"\"},\"limit\":"+APIConstants.API_LIMIT+"}";
            new ExecutionLogLoader(this).loadExecutionLog(this, query);
        }
    }

    /**
     * Same request as `loadComments` plus a "searchafter" array holding the cursor taken from the
     * current first entry, so the server returns the page that comes after it in the descending
     * order. No shimmer is shown here, because the placeholder row shows progress instead.
     */
    private void loadPreviousPage(String nextSuccessor) {
        if(Utilities.isOnline(this)){
            loadingLatest=false;
            String query = "{\"order\":\""+"lastUpdated DESC"+"\",\"where\":{\"eventId\":\""+issue.getEventId()+"\"},\"limit\":"+APIConstants.API_LIMIT+",\"searchafter\":[\""+nextSuccessor+"\"]}";
            new ExecutionLogLoader(this).loadExecutionLog(this, query);
        }
    }

    /**
     * Sends the typed text as a `TaskMessage` tied to the task's event, task and SOP instance ids.
     * The owner is built from the stored user profile with a fixed role name. When offline,
     * nothing happens.
     */
    private void sendComment() {
        if(Utilities.isOnline(this)){
            loaderView.setVisibility(View.VISIBLE);
            loaderView.start();
            // The input row is hidden while the request runs, so another send can't start.
            // `onMessageSuccess` or `onFailure` brings it back.
            commentLayout.setVisibility(View.GONE);
            hideSoftKeyboard();
            TaskMessage taskMessage=new TaskMessage();
            taskMessage.setMessage(""+commentEdit.getText().toString());
            taskMessage.setEventId(issue.getEventId());
            taskMessage.setTaskId(issue.getTaskId());
            taskMessage.setSopInstanceId(issue.getSopInstanceId());
            Assignee assignee=new Assignee();
            assignee.setName(getAppPreferences().getUDFirstName(getApplicationContext())+"");
            assignee.setUserId(getAppPreferences().getUDuserID(getApplicationContext())+"");
            assignee.setRoleId(getAppPreferences().getUDRole(getApplicationContext())+"");
            assignee.setRoleName("CITIZEN");
            taskMessage.setOwner(assignee);
            taskMessage.setTenantId("tenant.example");
            // The result returns through `onMessageSuccess`, which appends the stored message, or
            // through `onFailure`.
            new MessageSender(this).sendMessage(issue.getTaskId(),taskMessage,this);
        }
    }

    private void setListVisibility(int listVisibility, int emptyTextVisibility){
        commentsList.setVisibility(listVisibility);
        noCommentsText.setVisibility(emptyTextVisibility);
    }

    /**
     * Only installs the click listener, so it must run after `initViews` has found
     * `attachmentButton`. `onCreate` keeps that order.
     */
    private void addAttachement() {
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEdit.clearFocus();
                if(Utilities.isOnline(ComplaintsCommentsActivity.this)) {
                    // Both flags are refreshed first without requesting anything. A missing
                    // permission is then requested one at a time, and its result arrives later
                    // through `onRequestPermissionsResult`. The popup opens only if both flags are
                    // set when the user taps.
                    cameraGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    storageGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (storageGranted && cameraGranted) {
                        showAttachmentView(attachmentButton);
                    } else if (!storageGranted) {
                        checkStoragePermission();
                    } else if (!cameraGranted) {
                        checkCameraPermission();
                    }
                }
            }
        });
    }

    /**
     * Reads the "issueName" extra for the title and the empty-state text, so the launching intent
     * must carry extras. The loader, the layout listener, the adapter, the paging listener and the
     * send controls are all wired here.
     */
    private void initViews() {
        titleView=findViewById(ViewIds.title);
        mainLayout=findViewById(ViewIds.main_layout);
        commentLayout=findViewById(ViewIds.comment_layout);
        noCommentsText=findViewById(ViewIds.no_comments);
        titleView.setText(""+getIntent().getExtras().getString("issueName"));
        noCommentsText.setText("No "+getIntent().getExtras().getString("issueName")+" available");

        attachmentButton=findViewById(ViewIds.pic_attachment);
        commentsList=findViewById(ViewIds.comments_listview);
        sendButton=findViewById(ViewIds.comment_send);
        commentEdit=findViewById(ViewIds.comment_edit);
        shimmerLayout=findViewById(ViewIds.complaints_all_issues_recyler_views);
        loaderView=findViewById(ViewIds.sliding_view);
        // Loader animation timing and a semi-transparent black colour for the overlay shown during
        // sends and uploads.
        loaderView.setDuration(200);
        loaderView.setDelay(15);
        loaderView.setColor(Color.parseColor("#80000000"));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentsList.setLayoutManager(layoutManager);
        // Watches the visible window height to detect the soft keyboard and keep the newest
        // entries in view when it opens.
        commentsList.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                commentsList.getWindowVisibleDisplayFrame(r);
                int screenHeight = commentsList.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!keyboardShown) {
                        keyboardShown = true;
                        scrollRecyclerViewToBottom(commentsList);
                    }
                }
                else {
                    // keyboard is closed
                    keyboardShown = false;
                }
            }
        });
        // The adapter gets the same `comments` list, not a copy made here. That is why `comments`
        // must exist before this method runs.
        commentsAdapter=new CommentsAdapter(ComplaintsCommentsActivity.this, comments);
        commentsList.setAdapter(commentsAdapter);
        commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Paging starts when the first row is visible and the list holds fewer entries
                // than the total the server reported. It needs a first entry that carries a
                // non-empty search-after cursor.
                if (!isLastPage()
                        && firstVisibleItemPosition == 0) {
                    ExecutionLog firstEntry=comments.get(0);
                    if(firstEntry!=null && firstEntry.getSearchAfter()!=null && firstEntry.getSearchAfter().size()>0){
                        if(Utilities.isOnline(ComplaintsCommentsActivity.this)){
                            // Puts a blank entry at index 0 and sets `showProgress`, so the
                            // adapter can show a progress row there. Both `onSuccess` and
                            // `onFailure` remove it when `showProgress` is set.
                            commentsAdapter.showProgress=true;
                            comments.add(0,new ExecutionLog());
                            commentsAdapter.notifyDataSetChanged();
                            // The cursor is read from the entry that was first before the
                            // placeholder went in.
                            loadPreviousPage(firstEntry.getSearchAfter().get(0));
                        }
                    }
                }
            }
        });

        // Implement button click functionality
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message of only spaces counts as empty and shows an inline error instead of
                // sending.
                if (commentEdit.getText().toString().trim() != null && commentEdit.getText()
                        .toString().trim().length() > 0) {
                    sendComment();
                } else {
                    commentEdit.setError("Please enter a message to send");
                }
            }
        });
        commentEdit.clearFocus();
        // The send button starts disabled. The watcher enables it only while the trimmed text is
        // non-empty, and clearing the text after a send disables it again.
        sendButton.setEnabled(false);
        sendButton.setClickable(false);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().trim() != null && s.toString().trim().length() > 0) {
                    sendButton.setClickable(true);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setClickable(false);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Jumps to the last adapter position. For example, with 12 items it goes to position 11. An
     * empty or missing adapter is left alone.
     */
    private static void scrollRecyclerViewToBottom(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Closes the keyboard before opening the attachment popup over `mainLayout`. The picked file
     * comes back later through `onActivityResult`.
     */
    private void showAttachmentView(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        AttachmentView attachmentView = getPeltaliaAattachmentView(this, "tenant.example");
        attachmentView.showAttachmentPopup(mainLayout, this, this, true, true, false, true, false, 10);
    }

    /**
     * Shows the list and refreshes the adapter when there is at least one entry. Otherwise it
     * shows the empty-state text, and a null list counts as empty.
     */
    protected void updateEmptyState() {
        if (comments!=null && comments.size() > 0) {
            setListVisibility(View.VISIBLE, View.GONE);
            commentsAdapter.notifyDataSetChanged();
        } else {
            setListVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Works in two steps. It uploads the file with the stored bearer token, then sends a
     * `TaskMessage` whose single media item points at the uploaded file. The final result arrives
     * through `onAttachmentSuccess` or `onFailure`. When offline, nothing is uploaded.
     */
    public void uploadAttachment(File attachmentPath,String attachmentType) {
        if(Utilities.isOnline(this)){
                loaderView.setVisibility(View.VISIBLE);
                loaderView.start();
                commentLayout.setVisibility(View.GONE);
                hideSoftKeyboard();
                new FileUploader(this).upload(attachmentPath.getPath(), "https://dashboard.example/", attachmentType, "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(this)
                        , new UploadCallback() {
                            @Override
                            public void onSuccess(final UploadResult uploadResult) {
                                if(uploadResult!=null && uploadResult.getUrl()!=null){
                                    // The public media address is the configured server base with
                                    // the relative URL returned by the upload appended to it.
                                    String mediaUrl=ServerSettings.url("https://dashboard.example/afs/1.0.0")+uploadResult.getUrl();
                                    TaskMessage taskMessage=new TaskMessage();
                                    ArrayList<MediaItem> mediaList=new ArrayList<>();
                                    MediaItem mediaItem=new MediaItem();
                                    mediaItem.setType(attachmentType);
                                    mediaItem.setUrl(mediaUrl);
                                    mediaList.add(mediaItem);
                                    taskMessage.setMedia(mediaList);
                                    taskMessage.setEventId(issue.getEventId());
                                    taskMessage.setTaskId(issue.getTaskId());
                                    taskMessage.setSopInstanceId(issue.getSopInstanceId());
                                    Assignee assignee=new Assignee();
                                    assignee.setName(getAppPreferences().getUDFirstName(getApplicationContext())+"");
                                    assignee.setUserId(getAppPreferences().getUDuserID(getApplicationContext())+"");
                                    assignee.setRoleId(getAppPreferences().getUDRole(getApplicationContext())+"");
                                    assignee.setRoleName("CITIZEN");
                                    taskMessage.setOwner(assignee);
                                    taskMessage.setTenantId("tenant.example");
                                    new AttachmentSender(ComplaintsCommentsActivity.this).sendAttachment(issue.getTaskId(),taskMessage,ComplaintsCommentsActivity.this);
                                } else {
                                    ProgressDialogUtils.dismissDialog();
                                    loaderView.stop();
                                    loaderView.setVisibility(View.GONE);
                                    commentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(final String error) {
                                ProgressDialogUtils.dismissDialog();
                                // Same as a failed send: shows the error, stops the loader and
                                // gives the input row back.
                                ComplaintsCommentsActivity.this.onFailure(error);
                            }
                        }
                );
            }
    }

    /**
     * Request code 3 is matched by the camera case in `onRequestPermissionsResult`. If the
     * permission is already held, the flag is set right away.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            cameraGranted = true;
        }
    }

    /**
     * Both storage permissions are asked for in one request with code 4. The flag is set only when
     * both are already held.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storageGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }
    /**
     * Clears the input, restores the input row and appends the stored message at the end. It then
     * marks the result as changed and scrolls to the new last row.
     */
    @Override
    public void onMessageSuccess(ExecutionLog message) {
        commentEdit.getText().clear();
        loaderView.stop();
        try {
            commentLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaderView.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        comments.add(comments.size(),message);
        resultChanged = true;
        commentsAdapter.notifyDataSetChanged();
        scrollRecyclerViewToBottom(commentsList);
    }

    /**
     * Compares the list size with the server's total. For example, 20 loaded of 25 means more
     * pages remain, and at 25 paging stops. The placeholder row also counts toward the size while
     * present.
     */
    public boolean isLastPage() {
        return comments.size()>=totalComments;
    }

    /**
     * Same steps as `onMessageSuccess` plus dismissing the progress dialog and switching from the
     * empty text to the list. The typed text is left in place.
     */
    @Override
    public void onAttachmentSuccess(ExecutionLog message) {
        ProgressDialogUtils.dismissDialog();
        loaderView.stop();
        loaderView.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        comments.add(comments.size(),message);
        resultChanged = true;
        commentsAdapter.notifyDataSetChanged();
        scrollRecyclerViewToBottom(commentsList);
        if (comments.size() > 0) {
            noCommentsText.setVisibility(View.GONE);
            commentsList.setVisibility(View.VISIBLE);
        } else {
            noCommentsText.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both the first page and older pages. It first takes away the progress placeholder,
     * then inserts the fetched entries at the front.
     */
    @Override
    public void onSuccess(List<ExecutionLog> entries) {
        try {
            if(commentsAdapter.showProgress){
                commentsAdapter.showProgress=false;
                comments.remove(0);
                commentsAdapter.notifyItemRemoved(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(entries!=null) {
                // On a fresh load the list is empty, so the page simply fills it. On paging, the
                // older page lands before the rows already shown.
                comments.addAll(0,entries);
                    updateEmptyState();
                if(loadingLatest){
                    // Only after a fresh load does the list jump to its last row.
                    commentsList.scrollToPosition(comments.size()-1);
                }
            }
            if(comments!=null && comments.size()>0){
                // The total is read from the entry now at index 0, that is, from the page just
                // fetched.
                totalComments =comments.get(0).getTotalCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when `entries` is null, so the shimmer always ends and the input row returns.
        // Each block has its own try, so a failure in one does not skip the others.
        try {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            commentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hands the picker result to the attachment view, which reports a file through one of these
     * callbacks. Each callback chooses the type to upload as.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AttachmentView attachmentView = getPeltaliaAattachmentView(this, "tenant.example");
        attachmentView.onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
            @Override
            public void onCamera(File filepath) {
                uploadAttachment(filepath, "image");
            }

            @Override
            public void onGallery(File filepath) {
                // The path is matched by substring. For example, "/dcim/a.jpeg" contains ".jpeg"
                // and is uploaded as an image, while a path ending in ".mp4" matches none of the
                // six and is uploaded as a video.
                if (filepath.getAbsolutePath().contains(".jpg") || filepath.getAbsolutePath().contains(".jpeg") || filepath.getAbsolutePath().contains(".png") || filepath.getAbsolutePath().contains(".svg")
                        || filepath.getAbsolutePath().contains(".img") || filepath.getAbsolutePath().contains(".bmp")) {//for image
                    uploadAttachment(filepath, "image");
                } else {//for video
                    uploadAttachment(filepath, "video");
                }
            }

            @Override
            public void onVideo(File filepath, Bitmap thumb) {
                uploadAttachment(filepath, "video");
            }

            // Audio results start no upload.
            @Override
            public void onAudio(Intent data) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification, the activity finishes without setting
        // a result or a custom transition.
        if (!getIntent().hasExtra("is_from_notification")) {
            // Tells the caller that the thread gained a comment or attachment while this screen
            // was open.
            if (resultChanged){
                setResult(RESULT_OK);
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * The order matters here. `comments` is created before `initViews` hands it to the adapter,
     * and `initViews` runs before `loadComments` and `addAttachement`, which use the views it
     * finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_complaints_comments);
        try {
            // Registered once here and unregistered in `onDestroy`. Both calls are wrapped in
            // try/catch.
            registerReceiver(issueUpdateReceiver,new IntentFilter("com.example.app.ComplaintsCommentsActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setToolBar(true, BuildConfig.SHOW_GROUP, (getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        setTitle(getIntent().getExtras().getString("issueName"));
        comments = new ArrayList<>();
        String issueId=getIntent().getExtras().getString("issueId");
        // This task supplies the event, task and SOP instance ids for every load and send, so the
        // launching intent must carry it.
        issue=(Task)getIntent().getSerializableExtra("allissueresponse");
        initViews();
        resultChanged = false;
        comments.clear();
        loadComments();
        addAttachement();
        // Asks for missing permissions as soon as the screen opens, camera first and then storage.
        checkCameraPermission();
        checkStoragePermission();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in `onCreate`.
        try {
            unregisterReceiver(issueUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Shared by failed loads, sends and uploads. It shows the message, restores the input row and
     * removes the paging placeholder if one was added.
     */
    @Override
    public void onFailure(String message) {
        try {
            Utilities.showToast(this, message);
            loaderView.stop();
            loaderView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(commentsAdapter.showProgress){
                commentsAdapter.showProgress=false;
                comments.remove(0);
                commentsAdapter.notifyItemRemoved(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first entry of `grantResults` is checked. For code 4 that is the write-storage
     * result. A denial toasts only when the system would not show a rationale, and a grant sets
     * the flag without opening the popup, so the user taps again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case 3:
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                            if (showRationale) {
                            } else {
                                Utilities.showToast(this, getString(StringIds.permission_camera_denied));
                            }
                        } else {
                            cameraGranted = true;
                        }
                    }
                    break;
                case 4:
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                            if (showRationale) {
                            } else {
                                Utilities.showToast(this, getString(StringIds.permission_storage_denied));
                            }
                        } else {
                            storageGranted = true;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
