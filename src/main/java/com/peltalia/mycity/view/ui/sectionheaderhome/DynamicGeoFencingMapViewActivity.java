/*
 * Shows one dashboard section's content as a geofencing map screen, with a search box and a button
 * for creating new content. onCreate reads the section from the intent, wires the views, loads the
 * map fragment and requests the section's content. Each content response (onSuccess) triggers a
 * second request for the section's schema. The schema's keys drive the text search, and a listener
 * registered by the map fragment is told to refresh. A broadcast receiver and a successful form
 * result both restart this load from the content request.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this class is for displaying the map type of view of a dynamic module's content.
 **/
public class DynamicGeoFencingMapViewActivity extends BaseAppActivity
		implements DynamicRecyclerCallback, Utilities.RetryListener {
	private EditText searchText;
	private ImageView mImageClear;
	private FloatingActionButton mCreateContentFab;
	private PeltaliaTextView mTitleTV;
	private ViewGroup mainLayout;
	private DynamicSubModulesClass dynamicSubModulesClass;
	private LinearLayout searchLayout, mCOntainerLayout;
	private SlidingSquareLoaderView slidingSuareView;
	private TextView noItemsTV;
	/**
	 * Section whose id scopes every request and broadcast match; filled only by getIntentData, so
	 * it stays null if the intent lacks the extra.
	 */
	public DashboardSectionsResponse dynamicSectionObject;
	private boolean showOther, isUserSpecific;
	private String[] schemakeysArray;
	/**
	 * dupcmsContentJsonArray keeps the full content list from the last response, and
	 * cmsContentJsonArray holds what the search currently shows. The two arrays start as the same
	 * object, and the search replaces only cmsContentJsonArray, so clearing the query can restore
	 * the full list.
	 */
	public JSONArray dupcmsContentJsonArray, cmsContentJsonArray, getSchemaJsonArray;
	/**
	 * Gates setData; it stays true because nothing in this class reassigns it.
	 */
	private boolean mapListType = true;

	/**
	 * Set from outside through setNearbyFragmentRefreshListener; only its no-argument onRefresh is
	 * called here, after both content and schema have loaded.
	 */
	private NearbyFragmentRefreshListener mNearbyFragmentRefreshListener;
	/**
	 * Reloads content when a broadcast names this section, either as parent module or as module,
	 * compared case-insensitively; other sections' broadcasts are ignored.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("parentModuleId") && dynamicSectionObject != null
					&& dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("parentModuleId"))) {
				callViewTypeListDataAPI("cmscontent");
			} else if (intent.hasExtra("moduleId") && dynamicSectionObject.getId()
					.equalsIgnoreCase(intent.getStringExtra("moduleId"))) {
				callViewTypeListDataAPI("cmscontent");
			}
		}
	};

	/**
	 * Builds a request for the newest APIConstants.API_LIMIT records by lastUpdated, scoped to
	 * this section's id. Results come back through onSuccess or onFailure with the same type
	 * string. When offline nothing happens, and the loader is not started.
	 */
	private void callViewTypeListDataAPI(String moduleType) {
		if (Utilities.isOnline(this)) {
			slidingSuareView.start();
			slidingSuareView.setVisibility(View.VISIBLE);
			DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
			dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
			dynamicRecyclerRequest.setOrder("lastUpdated DESC");
			Where whereObject = new Where();
			if (moduleType.equalsIgnoreCase("cmscontent")) {
				// isUserSpecific is set from the section's citizen flags by getIntentData and again
				// by setSubModules.
				if (isUserSpecific) {
					whereObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
				}
				whereObject.setModuleId(dynamicSectionObject.getId());
				dynamicRecyclerRequest.setWhere(whereObject);
				DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
				dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "cmscontent");
			} else {
				whereObject.setModuleId(dynamicSectionObject.getId());
				dynamicRecyclerRequest.setWhere(whereObject);
				DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(this);
				dynamicRecyclerViewController.getRecyclerViewTypeData(this, dynamicRecyclerRequest, "getschema");
			}

		}
	}

	/**
	 * Accepts the section either as a Serializable extra or as a JSON string parsed with Gson; any
	 * other form leaves dynamicSectionObject unchanged.
	 */
	private void getIntentData() {
		if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
			if (getIntent().getSerializableExtra("DashboardSectionsResponse") instanceof DashboardSectionsResponse)
				dynamicSectionObject = (DashboardSectionsResponse) getIntent()
						.getSerializableExtra("DashboardSectionsResponse");
			else if (getIntent().getStringExtra("DashboardSectionsResponse") instanceof String) {
				Gson gson = new Gson();
				dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"),
						DashboardSectionsResponse.class);
			}
		}
		showOther = false;
		isUserSpecific = dynamicSectionObject != null && (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate() || dynamicSectionObject.isCitizenDelete());
	}

	/**
	 * Returns the object's top-level keys in the iteration order of keys(), for example
	 * {"name":{},"address":{}} gives ["name","address"]; an empty object gives an empty array.
	 */
	private String[] getkeys(JSONObject obj) {
		String[] keysArray = null;
		Iterator<String> keys = obj.keys();
		List<String> keysList = new ArrayList<>();
		while (keys.hasNext()) {
			keysList.add(keys.next());
		}
		keysArray = keysList.toArray(new String[keysList.size()]);
		keysArray.toString();
		return keysArray;
	}

	/**
	 * Reads format.schema from the first schema record and keeps its field names as the search
	 * keys. If any level is missing or the array is empty, the exception is swallowed and
	 * schemakeysArray keeps its previous value.
	 */
	private void getschemaData() {
		try {
			JSONArray schemaJsonArray = getSchemaJsonArray;
			JSONObject jsonObjectGetSchema = schemaJsonArray.getJSONObject(0);
			JSONObject formatObject = jsonObjectGetSchema.getJSONObject("format");
			JSONObject schemaObject = formatObject.getJSONObject("schema");
			schemakeysArray = getkeys(schemaObject);
		} catch (Exception e) {

		}
	}

	/**
	 * Stops and hides the loader one second after a response, so short requests still show it
	 * briefly.
	 */
	private void hideSLidingDrawer() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				slidingSuareView.stop();
				slidingSuareView.setVisibility(View.GONE);
			}
		}, 1000);
	}

	/**
	 * Must run after getIntentData, because the title comes from dynamicSectionObject.
	 */
	private void initViews() {
		mTitleTV = findViewById(R.id.title);
		mainLayout = findViewById(R.id.main_content);
		searchLayout = findViewById(R.id.search_layout);
		searchText = findViewById(R.id.searchEditTxt);
		mImageClear = findViewById(R.id.img_btn_clear);
		mCreateContentFab = findViewById(R.id.create_content);
		mCOntainerLayout = findViewById(R.id.container_layout);
		noItemsTV = findViewById(R.id.no_users_tv);

		slidingSuareView = findViewById(R.id.sliding_view);
		slidingSuareView.setDuration(200);
		slidingSuareView.setDelay(15);
		slidingSuareView.setColor(Color.parseColor("#80000000"));
		if (dynamicSectionObject != null && dynamicSectionObject.getTitle() != null) {
			mTitleTV.setText(dynamicSectionObject.getTitle().toUpperCase());
		}
		mImageClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchText.setText("");
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Blank or whitespace-only input takes the else branch and restores the full
					// list.
					if (s != null && s.length() > 0 && s.toString().trim() != null
							&& s.toString().trim().length() > 0) {
						// keep the items whose data matches the query in any schema field
						JSONArray jsonArraySearch = new JSONArray();
						// For example, the query "  Park " becomes "park"; an item whose data has
						// name "City Park", with name as a schema key, matches and is added once,
						// and the break stops checking its other keys.
						for (int i = 0; i < dupcmsContentJsonArray.length(); i++) {
							try {
								JSONObject jsonObject = dupcmsContentJsonArray.getJSONObject(i);
								if (jsonObject != null) {
									JSONObject jsonObjectData = jsonObject.getJSONObject("data");
									if (jsonObjectData != null) {
										if (schemakeysArray != null && schemakeysArray.length > 0) {
											for (int j = 0; j < schemakeysArray.length; j++) {
												try {
													// A key missing from this item's data throws, is
													// logged, and the next key is tried, so one absent
													// field does not drop the item.
													String value = jsonObjectData.getString(schemakeysArray[j])
															.toLowerCase();
													if (value
															.contains(s.toString().trim().toLowerCase())) {
														jsonArraySearch.put(jsonObject);
														break;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Only the displayed array is replaced; dupcmsContentJsonArray keeps every
						// loaded item for later queries.
						cmsContentJsonArray = jsonArraySearch;
						setData(cmsContentJsonArray, getSchemaJsonArray);
						if (cmsContentJsonArray == null || cmsContentJsonArray.length() == 0) {
							Utilities.showToast(DynamicGeoFencingMapViewActivity.this,
									getString(R.string.no_search_results_found));
						}

					} else {
						cmsContentJsonArray = dupcmsContentJsonArray;
						setData(cmsContentJsonArray, getSchemaJsonArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The clear button shows for any non-empty text, including only spaces, even
				// though such text does not filter.
				if (s != null && s.length() > 0) {
					mImageClear.setVisibility(View.VISIBLE);
				} else {
					mImageClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mCreateContentFab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Creating content needs the schema, because the form is built from the schema
				// JSON passed as "schemajson".
				if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
					// Logged-out users get the login dialog, carrying the same extras plus the
					// form's class name so it can be opened after login.
					if (!getAppPreferences().isUserAlreadyLoggedIn(DynamicGeoFencingMapViewActivity.this)) {
						Intent intent = new Intent();
						intent.putExtra("schemaObjectList", dynamicSectionObject);
						intent.putExtra("schemajson", getSchemaJsonArray.toString());
						intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
						showLoginDialog("dynamicCOntent", intent);
					} else {
						Intent intent = new Intent(DynamicGeoFencingMapViewActivity.this, DynamicFormActivity.class);
						intent.putExtra("schemaObjectList", dynamicSectionObject);
						intent.putExtra("schemajson", getSchemaJsonArray.toString());
						// Request code 1 is matched in onActivityResult to reload content after a
						// successful submit.
						startActivityForResult(intent, 1);
					}
				} else {
					Utilities.showToast(DynamicGeoFencingMapViewActivity.this,
							getString(R.string.schema_not_defined_for_this_module));
				}
			}
		});
	}

	private void loadFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
	}

	/**
	 * Swaps in a new map fragment; the arrays passed in are not handed to it, and the filtered
	 * data stays in cmsContentJsonArray.
	 */
	private void setData(JSONArray jsonArray, JSONArray jsonArraySchema) {
		if (mapListType) {
			Fragment fragment = new DynamicGeoFencingMapFragment();
			loadFragment(fragment);
		}
	}

	/**
	 * After a one-second delay, rebuilds the sub-module container and sets the no-items text from
	 * the returned DAO. It also hides the search row and shows the create button only for sections
	 * with a citizen flag. It relies on dynamicSubModulesClass, which onCreate assigns after
	 * starting the first request.
	 */
	private void setSubModules(boolean isShowNoTextViewBasedOnSubModules) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mCOntainerLayout.removeAllViews();
				ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = dynamicSubModulesClass
						.initView(isShowNoTextViewBasedOnSubModules);

				mCOntainerLayout.addView(showNoTextBasedOnSubModulesDao.getViewProductLayout());
				if (showNoTextBasedOnSubModulesDao.isShowNoTest()) {
					noItemsTV.setVisibility(View.VISIBLE);
				} else {
					noItemsTV.setVisibility(View.GONE);
				}
				searchLayout.setVisibility(View.GONE);
				if (dynamicSectionObject.isCitizenModule() || dynamicSectionObject.isCitizenUpdate()
						|| dynamicSectionObject.isCitizenDelete()) {
					isUserSpecific = true;
					mCreateContentFab.show();
				} else {
					isUserSpecific = false;
					mCreateContentFab.hide();
				}
			}
		}, 1000);
	}

	public NearbyFragmentRefreshListener getNearbyFragmentRefreshListener() {
		return mNearbyFragmentRefreshListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the form opened with request code 1 reloads the content;
		// cancelling leaves the list as it is.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				callViewTypeListDataAPI("cmscontent");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Screens opened from a notification go to the dashboard rather than the previous screen.
		if (getIntent().hasExtra("is_from_notification")) {
			navigateToDashboard(this);
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_type);
		setToolBar(true, BuildConfig.SHOW_GROUP,
				getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION
						: false,
				BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);

		// getIntentData must run first: initViews and the request both read dynamicSectionObject.
		getIntentData();
		initViews();
		Fragment fragment = new DynamicGeoFencingMapFragment();
		loadFragment(fragment);
		callViewTypeListDataAPI("cmscontent");
		dynamicSubModulesClass = new DynamicSubModulesClass(this, dynamicSectionObject, showOther);
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onFailure(String type) {
		setSubModules(false);
		hideSLidingDrawer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The receiver is registered on every resume and unregistered on every pause.
			registerReceiver(broadcastReceiver,
					new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Unregistering here pairs with onResume; the second unregister in onDestroy throws
		// because the receiver is no longer registered, and that exception is caught and logged.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onSuccess(JSONArray jsonArray, String type) {
		if (jsonArray != null && jsonArray.length() > 0) {
			// A non-empty content response stores the list and chains the schema request; the
			// schema branch runs the search-key extraction and the fragment refresh only when
			// content is already held.
			if (type.equalsIgnoreCase("cmscontent")) {
				cmsContentJsonArray = jsonArray;
				dupcmsContentJsonArray = jsonArray;
				callViewTypeListDataAPI("getschema");
			} else {
				getSchemaJsonArray = jsonArray;
				if (cmsContentJsonArray != null && jsonArray != null) {
					getschemaData();
					if (getNearbyFragmentRefreshListener() != null) {
						getNearbyFragmentRefreshListener().onRefresh();
					}
					setSubModules(true);
				} else {
					setSubModules(false);
				}
			}
			// Hides the no-items text for a non-empty response, content or schema, even if
			// setSubModules later shows it again.
			noItemsTV.setVisibility(View.GONE);
		} else {
			// Empty content clears both lists but still fetches the schema, so the create button
			// can work on an empty section. An empty schema response only shows the no-items text.
			if (type.equalsIgnoreCase("cmscontent")) {
				cmsContentJsonArray = null;
				dupcmsContentJsonArray = null;
				callViewTypeListDataAPI("getschema");
			}
			noItemsTV.setVisibility(View.VISIBLE);
			// For example, a section titled "Parks" shows the no_string text, then "Parks", then
			// the found text, joined by spaces; an empty title falls back to no_items_available.
			if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
				noItemsTV.setText(
						getString(R.string.no_string) + " " + dynamicSectionObject.getTitle() + " " + getString(R.string.found));
			} else {
				noItemsTV.setText(getString(R.string.no_items_available));
			}

			setSubModules(false);
		}
		hideSLidingDrawer();
	}

	@Override
	public void retry() {
		// Retrying always restarts from the content request, which then chains the schema request.
		callViewTypeListDataAPI("cmscontent");
	}

	public void setNearbyFragmentRefreshListener(NearbyFragmentRefreshListener nearbyFragmentRefreshListener) {
		this.mNearbyFragmentRefreshListener = nearbyFragmentRefreshListener;
	}

	/**
	 * Callbacks for the map fragment; this class calls only onRefresh() and never
	 * onRefresh(String) or onMapListReady.
	 */
	public interface NearbyFragmentRefreshListener {
		void onRefresh();

		void onRefresh(String Url);

		void onMapListReady(boolean isMapOrList);
	}

}
