/*
 * Collects one new event report (type, description, map location and optional media) and submits
 * it to the server. onCreate wires the map, views and click listeners; the map's camera position
 * becomes the report location, and the address labels refresh after a 500 ms pause. On proceed,
 * the description is validated, each media file is uploaded, and the returned links are collected
 * in shared lists. Only once every item has a link is the EventRecord built and pushed; success
 * clears the lists and finishes with RESULT_OK. Activity results feed the type picker, speech
 * input and the attachment popup into the same fields.
 */
package com.peltalia.grievances.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.ColorIds;
import app.pridavex.adapters.CfogMediaAdapter;
import app.dialog.PhotoItem;
import app.analytics.AnalyticsEvent;
import app.event.AttachmentRef;
import app.event.EventAddress;
import app.event.EventRecord;
import app.event.GeoPoint;
import app.event.MediaLink;
import app.task.Assignee;
import app.issue.IssueRecord;
import app.model.alert.AlertMessage;
import app.net.callback.IndexedItemCallback;
import app.api.calls.EventPusher;
import common.files.upload.client.FileUploader;
import common.files.upload.callback.UploadCallback;
import common.files.upload.model.UploadResult;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.peltalia.customviews.AttachmentView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PushEventActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
		Utilities.RetryListener {
	private static final String logTag = PushEventActivity.class.getSimpleName();
	private TextView grievanceTypeLabel, grievanceDescLabel;
	private SupportMapFragment mapFragment;
	private GoogleMap googleMap;
	private TextView grievanceTypeValue;
	private EditText descriptionInput;
	private TextView locationText;
	private LinearLayout attachmentsContainer;
	private LinearLayout mainLayout;
	private RecyclerView imagesList;
	private CfogMediaAdapter mediaAdapter;
	private TextView proceedButton;
	private ImageView micButton;
	private IssueRecord allIssueResponse;
	private LatLng selectedLatLng;
	private ImageView myLocationButton;
	public String issueId;
	private AnalyticsEvent selectedItem;
	private PeltaliaTextView addressInEmergencyText;
	private PeltaliaTextView titleText;
	/**
	 * Parallel to mediaPaths: every add appends to both lists, and removeMedia removes the same
	 * index from both, so a position means the same file in each.
	 */
	private List<PhotoItem> mediaItems = new ArrayList<>();
	/**
	 * Filled by upload callbacks in completion order, not item order; this is the list
	 * submitGrievance sends as the event media.
	 */
	List<AttachmentRef> attachments = new ArrayList<>();
	/**
	 * Holds the same type and URL pairs as attachments in a second model type; its size is also
	 * checked to decide when all uploads have finished.
	 */
	List<MediaLink> attachmentPayloads = new ArrayList<MediaLink>();
	List<String> mediaPaths = new ArrayList<>();
	public boolean cameraGranted = false;
	public boolean storageGranted = false;
	public String eventType = null;
	/**
	 * Posted through handler by onCameraChange and cancelled on each new camera move, so the
	 * address lookup runs only after the camera rests.
	 */
	private Runnable addMarkerTask = new Runnable() {
		@Override
		public void run() {
			addMarker();
		}
	};
	private Handler handler = new Handler();

	/**
	 * Does nothing while offline. With media, it clears results from any earlier attempt and
	 * starts one upload per item at once; the last upload to succeed triggers submission. With no
	 * media, it submits straight away. retry() enters here too.
	 */
	private void uploadMedia() {
		if (Utilities.isOnline(this)) {
			if (mediaItems != null && mediaItems.size() > 0) {
				attachments.clear();
				attachmentPayloads.clear();
				for (int i = 0; i < mediaItems.size(); i++) {
					uploadAttachment(mediaItems.get(i).getPath(), mediaItems.get(i).getCaption(), i);
				}
			} else {
				submitGrievance();
			}
		}
	}

	/**
	 * Must run only after selectedLatLng and selectedItem are set: the proceed check ensures the
	 * type, and onMapReady sets the location.
	 */
	private void submitGrievance() {
		ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
		EventRecord eventRecord = new EventRecord();
		// An empty list is sent as null, so a report without files carries no media field rather
		// than an empty one.
		eventRecord.setMedia(attachments != null && attachments.size() > 0 ? attachments : null);
		GeoPoint geoPoint = new GeoPoint();
		// Coordinates go longitude first, then latitude; onMapReady reads them back as index 1 for
		// latitude and index 0 for longitude. For example, point 12.5, 77.6 is stored as [77.6,
		// 12.5].
		List<Double> coordinates = new ArrayList<>();
		coordinates.add(selectedLatLng.longitude);
		coordinates.add(selectedLatLng.latitude);
		geoPoint.setCoordinates(coordinates);
		geoPoint.setType("point");
		EventAddress eventAddress = new EventAddress();
		eventAddress.setGeoAddress(geoPoint);
		eventAddress.setPhysicalAddress(Utilities.getAddressString(this, selectedLatLng.latitude, selectedLatLng.longitude));
		eventAddress.setType("geo");
		eventRecord.setAddress(eventAddress);
		List<String> entityIds = new ArrayList<>();
		// A fresh id from the clock in milliseconds, such as "entityId12345" when the clock reads
		// 12345.
		entityIds.add("entityId" + System.currentTimeMillis());
		eventRecord.setEntityId(entityIds);
		eventRecord.setEntityType(selectedItem.getEntityType());
		eventRecord.setDomain(selectedItem.getDomain());
		eventRecord.setTenantId("tenant.example");
		eventRecord.setEventType(selectedItem.getInternalEventName());
		eventRecord.setEventMessage(descriptionInput.getText().toString());
		eventRecord.setEventProperties(new ArrayList<>());
		eventRecord.setRegionId(new ArrayList<>());
		eventRecord.setCriticality("high");
		Assignee assignee = new Assignee();
		// Appending "" turns each preference value into a string; a null value becomes the text
		// "null".
		assignee.setName(getAppPreferences().getUDFirstName(getApplicationContext()) + "");
		assignee.setUserId(getAppPreferences().getUDuserID(getApplicationContext()) + "");
		assignee.setRoleId(getAppPreferences().getUDRole(getApplicationContext()) + "");
		assignee.setRoleName("CITIZEN");
		eventRecord.setOwner(assignee);
		EventPusher apiHandler = new EventPusher();
		apiHandler.pushEvent(this, eventRecord, new IndexedItemCallback() {
			@Override
			public void onSuccess(AlertMessage alertMessage) {
				ProgressDialogUtils.dismissDialog();
				// A null message only closes the progress dialog; the form stays open with its
				// media so the user can try again.
				if (alertMessage != null) {
					mediaPaths.clear();
					mediaItems.clear();
					attachments.clear();
					attachmentPayloads.clear();
					Utilities.showToast(getApplicationContext(), getString(StringIds.created_camelcase) + " " + eventType + " " + getString(StringIds.successfully_camelcase));
					setResult(RESULT_OK);
					finish();
				}

			}

			@Override
			public void onFailure(String err) {
				ProgressDialogUtils.dismissDialog();
				Utilities.showToast(getApplicationContext(), err);

			}
		});
	}

	private void setClickListeners() {
		grievanceTypeValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker opens only while online; its answer comes back to onActivityResult
				// with request code 200.
				if (Utilities.isOnline(PushEventActivity.this)) {
					Intent intent = new Intent(PushEventActivity.this, SelectComplaintSpinnerItemsActivity.class);
					intent.putExtra("item_position", 0);
					intent.putExtra("issueName", grievanceTypeLabel.getText().toString());
					intent.putExtra("SELECTED_TEXT", grievanceTypeValue.getText().toString());
					startActivityForResult(intent, 200);
				}
			}
		});


		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptSpeechInput();
			}
		});

		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: a type must be chosen, then the trimmed description must be
				// non-empty, then at least 10 characters long. For example, "pothole" (7
				// characters) passes the second check but fails the third and shows the length
				// message.
				if (selectedItem != null && selectedItem.getInternalEventName() != null) {
					if (descriptionInput.getText().toString() != null && descriptionInput.getText().toString().trim() != null && descriptionInput.getText().toString().trim().length() > 0) {
						if (descriptionInput.getText().toString() != null && descriptionInput.getText().toString().trim() != null && descriptionInput.getText().toString().trim().length() > 9) {
							// When the screen was opened with an issueId extra, proceed does
							// nothing.
							if (issueId == null)
								uploadMedia();
						} else {
							descriptionInput.setError(getString(StringIds.description_validation_msg) + " " + eventType);
							descriptionInput.requestFocus();
						}
					} else {
						descriptionInput.setError(getString(StringIds.please_enter) + " " + eventType + " " + getString(StringIds.description));
						descriptionInput.requestFocus();
					}
				} else {
					Utilities.showToast(PushEventActivity.this, eventType != null ? getString(StringIds.please_select) + " " + eventType + " " + getString(StringIds.type) : getString(StringIds.select_event_type));
				}
			}
		});

		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LatLng currentLocation = getCurrentLocation(PushEventActivity.this);
				// Zoom 12 matches the level onMapReady uses for the first view.
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 12);
				googleMap.animateCamera(cameraUpdate);
			}
		});

	}


	/**
	 * The second argument carries the item's caption ("image", "video" or "audio"), and index ties
	 * the result back to its item in mediaItems, since callbacks can finish in any order.
	 */
	private void uploadAttachment(String path, final String captionIndex, int index) {
		ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
		new FileUploader(this).upload(path, "https://dashboard.example/", captionIndex,
				"afs",
				"1.0.0", "Bearer " + getAppPreferences().getToken(this), new UploadCallback() {
					@Override
					public void onFailure(String err) {
						ProgressDialogUtils.dismissDialog();
						Utilities.showToast(PushEventActivity.this, err);
					}

					@Override
					public void onSuccess(UploadResult uploadResult) {

						// A result without a URL adds nothing, so the count below does not reach
						// the item count from that upload.
						if (uploadResult != null && uploadResult.getUrl() != null) {

							// The URL is base + "afs/1.0.0" + url. For example, "/a.jpg"
							// gives ".../afs/1.0.0/a.jpg".
							String docUrl = ServerSettings.url("https://dashboard.example/") + "afs" + "/" + "1.0.0" + uploadResult.getUrl();
							AttachmentRef attachment = new AttachmentRef();
							attachment.setType(mediaItems.get(index).getCaption());
							attachment.setUrl(docUrl);
							attachments.add(attachment);

							MediaLink attachmentPayload = new MediaLink();
							attachmentPayload.setType(mediaItems.get(index).getCaption());
							attachmentPayload.setUrl(docUrl);
							attachmentPayloads.add(attachmentPayload);
						}

						// Submission fires when the collected link count equals the number of
						// media items. For example, with 3 items the third successful callback,
						// whichever item it belongs to, dismisses the dialog and submits.
						if (attachmentPayloads.size() == mediaItems.size() || attachments.size() == mediaItems.size()) {
							ProgressDialogUtils.dismissDialog();
							submitGrievance();
						}
					}
				});
	}

	/**
	 * The type decides the preview: "image" is decoded as a scaled bitmap, anything else gets a
	 * small video thumbnail. If any step throws, the error is logged and the item is not added to
	 * either list.
	 */
	private void addMediaFile(File file, String type) {
		try {
			PhotoItem photoItem = new PhotoItem();
			photoItem.setSelected(true);
			photoItem.setPath(file.getAbsolutePath());
			photoItem.setCaption(type);
			Bitmap bitmap = type.equalsIgnoreCase("image") ? AttachmentView.decodeScaledBitmap(Uri.fromFile(file), this) : ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
			photoItem.setImage(bitmap);
			mediaItems.add(photoItem);
			mediaPaths.add(file.getAbsolutePath());
			mediaAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			Logger.error(logTag, ex.getMessage());
		}
	}


	/**
	 * Installs only the listener; permission checks and the popup happen on each tap of the
	 * attachments area.
	 */
	private void addAttachment() {
		attachmentsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are refreshed on every tap without requesting anything; a missing
				// permission is then requested one at a time. Grants arrive later through
				// onRequestPermissionsResult, so the popup opens on a tap after both flags are
				// set.
				cameraGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
				storageGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
				if (storageGranted && cameraGranted) {
					showAttachmentView(view);
				} else if (!storageGranted) {
					checkStoragePermission();
				} else if (!cameraGranted) {
					checkCameraPermission();
				}
			}
		});
	}

	/**
	 * Runs after the camera rests. A selection whose latitude is exactly 0 is skipped and the
	 * labels keep their last text. Without a map it shows a message instead.
	 */
	private void addMarker() {
		if (googleMap != null) {
			if (selectedLatLng != null && selectedLatLng.latitude != 0) {
				locationText.setText(Utilities.getCompleteAddressString(this, selectedLatLng.latitude, selectedLatLng.longitude));
				addressInEmergencyText.setText(Utilities.getAddressString(this, selectedLatLng.latitude, selectedLatLng.longitude));
			}
		} else {
			Utilities.showToast(this, getString(StringIds.map_not_loaded));
		}
	}


	/**
	 * Must run after initViews, which finds the views used here. The issueId and issue record read
	 * here let onMapReady start the camera at the issue's saved coordinates.
	 */
	private void initUI() {

		descriptionInput.setScroller(new Scroller(getApplicationContext()));
		descriptionInput.setVerticalScrollBarEnabled(true);

		if (getIntent().hasExtra("issueId")) {
			issueId = getIntent().getExtras().getString("issueId");
			allIssueResponse = (IssueRecord) getIntent().getSerializableExtra("allissueresponse");

		}
		mediaAdapter = new CfogMediaAdapter(PushEventActivity.this, mediaItems);
		// Four previews per row; the adapter shares the mediaItems list itself, so adds and
		// removes show after notifyDataSetChanged.
		imagesList.setLayoutManager(new GridLayoutManager(PushEventActivity.this, 4));
		imagesList.setAdapter(mediaAdapter);

	}

	private void initViews() {
		// Falls back to the complaint string when the title extra is absent or null, so eventType
		// is never null after this line.
		eventType = getIntent().hasExtra("title") && getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : getString(StringIds.complaint);
		myLocationButton = findViewById(ViewIds.map_my_location);
		grievanceTypeValue = findViewById(ViewIds.grievanceTypeValueTVID);
		micButton = findViewById(ViewIds.speak_desc_mic);
		descriptionInput = findViewById(ViewIds.description);
		locationText = findViewById(ViewIds.location_edit);
		attachmentsContainer = findViewById(ViewIds.attachments);
		mainLayout = findViewById(ViewIds.main_layout);
		imagesList = findViewById(ViewIds.images_to_upload_list);
		proceedButton = findViewById(ViewIds.proceed_button);
		addressInEmergencyText = findViewById(ViewIds.address_in_emergency);
		titleText = findViewById(ViewIds.title);
		grievanceTypeLabel = findViewById(ViewIds.grievanceTypeTVID);
		grievanceDescLabel = findViewById(ViewIds.grievanceDescTVID);
		if (eventType != null) {
			titleText.setText(getString(StringIds.create) + " " + eventType);
			grievanceTypeLabel.setText(eventType + " " + getString(StringIds.type_camelcase));
			// onBackPressed compares the label against this same text to tell whether a type has
			// been picked.
			grievanceTypeValue.setText(getString(StringIds.select_camelcase) + " " + eventType + " " + getString(StringIds.type_camelcase));
			grievanceDescLabel.setText(eventType + " " + getString(StringIds.description_camelcase));
			descriptionInput.setHint(getString(StringIds.brief_about_your) + " " + eventType.toLowerCase() + "...");
		}
		// Runs last, after every view the listeners use has been found.
		setClickListeners();
	}

	private void showAttachmentView(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard first so the popup is not covered by it.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		getPeltaliaAattachmentView(this, "tenant.example").showAttachmentPopup(mainLayout, this, this,
				true, true, false,
				true, false, 10);
	}

	private void syncMap() {
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
		// The map arrives later through onMapReady; until then googleMap is null and addMarker
		// shows the map-not-loaded message.
		mapFragment.getMapAsync(this);
	}

	/**
	 * Request code 3 is matched in onRequestPermissionsResult; if the permission is already
	 * granted, the flag is set at once.
	 */
	public void checkCameraPermission() {
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA}, 3);
		} else {
			cameraGranted = true;
		}
	}

	/**
	 * Asks for write and read storage together under request code 4 if either is missing.
	 */
	public void checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
		} else {
			storageGranted = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 200:
				// The picker returns 300 with the chosen event in "item"; any other result code
				// leaves the selection unchanged.
				if (resultCode == 300) {
					selectedItem = (AnalyticsEvent) data.getSerializableExtra("item");
					grievanceTypeValue.setText(selectedItem.getName());
				}
				break;
			case 100:
				// The first recognised phrase replaces the whole description, and the cursor moves
				// to its end.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					if (result != null && result.size() > 0) {
						descriptionInput.setText(result.get(0));
						if (descriptionInput.getText().toString() != null && descriptionInput.getText().toString().length() > 0)
							descriptionInput.setSelection(descriptionInput.getText().toString().length());
					}
				}
				break;
			default:
				// Any other request code is passed to the shared attachment view, which reports
				// back through one of the callbacks below.
				AttachmentView attachmentView = getPeltaliaAattachmentView(this, "tenant.example");
				attachmentView.onActivityResult(requestCode, resultCode, data, this, new AttachmentView.AttachmentListener() {
					@Override
					public void onVideo(File videoFile, Bitmap thumbImage) {
						addMediaFile(videoFile, "video");
					}

					@Override
					public void onGallery(File file) {
						// The file type is guessed from the lowercased path: any path containing
						// one of these extensions counts as an image, and all others as video. For
						// example, "/x/IMG.JPEG" is an image and "/x/clip.mp4" is a video.
						addMediaFile(file, file.getAbsolutePath().toLowerCase().contains(".jpg") || file.getAbsolutePath().toLowerCase().contains(".jpeg") ||
								file.getAbsolutePath().toLowerCase().contains(".png") || file.getAbsolutePath().toLowerCase().contains(".svg") ||
								file.getAbsolutePath().toLowerCase().contains(".img") || file.getAbsolutePath().toLowerCase().contains(".bmp") ? "image" : "video");
					}

					@Override
					public void onCamera(File cameraImageFile) {
						addMediaFile(cameraImageFile, "image");
					}

					@Override
					public void onAudio(Intent data) {
						PhotoItem photoItem = new PhotoItem();
						photoItem.setSelected(true);
						// Audio items carry a name and a path but no bitmap, and the path is
						// added to mediaPaths.
						photoItem.setCaption("audio");//Used for Storing inforamtion About type
						photoItem.setName(data.getStringExtra("audio_record_path"));
						photoItem.setPath(data.getStringExtra("audio_record_path"));
						mediaItems.add(photoItem);
						mediaPaths.add(data.getStringExtra("audio_record_path"));
						mediaAdapter.notifyDataSetChanged();
					}
				});
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves without asking only when no type is picked, the description is empty and no media
		// is attached; otherwise the discard dialog decides.
		if (grievanceTypeValue.getText().toString().equalsIgnoreCase(getString(StringIds.select_camelcase) + " " + eventType + " " + getString(StringIds.type_camelcase))
				&& !(descriptionInput.getText().toString() != null && descriptionInput.getText().toString().length() > 0)
				&& !(mediaItems != null && mediaItems.size() > 0)) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			showDiscardDialogue();
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Each camera move clears the map, takes the camera target as the report location, and
		// restarts the 500 ms delay. Rapid moves therefore trigger only one address lookup, after
		// the last move.
		googleMap.clear();
		selectedLatLng = cameraPosition.target;
		handler.removeCallbacks(addMarkerTask);
		handler.postDelayed(addMarkerTask, 500);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.push_event_activity);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().getSharedElementEnterTransition().setDuration(500);
				getWindow().getSharedElementReturnTransition().setDuration(500).setInterpolator(new DecelerateInterpolator());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notifications appear only for a logged-in user; the other toolbar options come from
		// build settings.
		setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON,null);
		ArrayList<String> imagesPaths = new ArrayList<>();
		// The camera and storage requests are made together at start-up; the attachment tap checks
		// both again later.
		checkCameraPermission();
		checkStoragePermission();
		syncMap();
		initViews();
		// The order matters: views must be found before the listeners and adapter that use them
		// are attached.
		addAttachment();
		initUI();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.setOnCameraChangeListener(this);
		LatLng currentLocation;
		// A supplied issue with coordinates takes priority; otherwise the map starts at the
		// device's current location.
		if (allIssueResponse != null && allIssueResponse.getGeoAddress() != null && allIssueResponse.getGeoAddress().getCoordinates() != null && allIssueResponse.getGeoAddress().getCoordinates().size() > 0) {
			currentLocation = new LatLng(allIssueResponse.getGeoAddress().getCoordinates().get(1), allIssueResponse.getGeoAddress().getCoordinates().get(0));
		} else {
			currentLocation = getCurrentLocation(PushEventActivity.this);
		}
		// Set directly because the first camera move may not yet have happened; submitGrievance
		// reads this value.
		selectedLatLng = currentLocation;
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 12);
		googleMap.animateCamera(cameraUpdate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so this screen consumes all menu selections; only home
		// acts.
		if (item.getItemId() == android.R.id.home) finish();
		return true;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			// Only the first permission and the first result decide the outcome, even for the
			// two-permission storage request.
			String permission = permissions[0];
			switch (requestCode) {
				case 3:
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
							// When the system would show a rationale, the denial passes silently;
							// the toast appears only when no rationale applies.
							if (shouldShowRequestPermissionRationale(permission))
								return;
							Utilities.showToast(this, getString(StringIds.permission_camera_denied));
						} else {
							cameraGranted = true;
						}
					}
					break;
				case 4:
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
							if (shouldShowRequestPermissionRationale(permission))
								return;
							Utilities.showToast(this, getString(StringIds.permission_storage_denied));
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

	public void removeMedia(int position) {

		try {
			// Removes the same index from both parallel lists; a bad position throws, which is
			// caught and printed, leaving the lists as they were.
			if (mediaItems != null && mediaItems.size() > 0) {
				mediaItems.remove(position);
				mediaPaths.remove(position);
				mediaAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void retry() {
		uploadMedia();
	}

	public void showDiscardDialogue() {
		getPeltaliaAlertDialog().setUp(this, new DialogCallback() {
			@Override
			public void onNegativeButtonClick() {
				getPeltaliaAlertDialog().dismiss();
			}

			@Override
			public void onPositivebuttonClick() {
				// Finishing here drops all entered data; the slide animation matches the one used
				// by the plain back path.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		getPeltaliaAlertDialog().setTitleText("Discard Changes");
		getPeltaliaAlertDialog().setContentText("Would you like to discard the changes?");
		getPeltaliaAlertDialog().setNegativeText(getString(StringIds.cancel).toUpperCase());
		getPeltaliaAlertDialog().setPositiveText(getString(StringIds.discard));
		getPeltaliaAlertDialog().show();
	}

}
