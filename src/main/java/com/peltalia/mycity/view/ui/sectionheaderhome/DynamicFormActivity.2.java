package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a form from the first schema in the "schemajson" extra, checks the entered values against
 * that schema, and hands the collected data on for submission. If an existing content id is
 * present, the submit button reads Update.
 */
public class DynamicFormActivity extends BaseAppActivity {
	private JSONObject schemaFormatObject, schemaObject, dataObject,dataJSJsonObject;
	private JSONArray getSchemaJsonArray;
	private String[] schemakeysArray;
	private LinearLayout viewProductLayout,main_LL_chat_layout;
	private TextView mTitleTV,mSubmitButton,mNextButton;
	private HashMap<String, Object> mObject;
	private CMSContentRequest mSubmitToServerObject;
	private ArrayList<String> mKeysOrder;

	 String cmsContentid;
	private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();
	private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;

	/**
	 * The schema array is parsed from "schemajson" only when the intent also carries
	 * "schemaObjectList". If parsing fails, the array stays null, and initViews then shows the
	 * "schema not defined" toast and finishes.
	 */
	private void getIntentData() {
		if (getIntent() != null && getIntent().hasExtra("schemaObjectList")) {
			try {
				getSchemaJsonArray = new JSONArray(getIntent().getStringExtra("schemajson"));
				if (getIntent().hasExtra("dependantform")) {
					dashbpoardsectionwithoutcategory.addAll((ArrayList<DashboardSectionsResponse>) getIntent().getSerializableExtra("dependantform"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (getIntent() != null && getIntent().hasExtra("cmscontent")) {
			try {
				dataJSJsonObject = new JSONObject(getIntent().getStringExtra("cmscontent")).getJSONObject("data");
				// This runs after "data" has been read, so a missing "id" still lands in the catch
				// and resets the data to an empty object.
				mSubmitToServerObject.setId(new JSONObject(getIntent().getStringExtra("cmscontent")).getString("id"));
			} catch (Exception e) {
				dataJSJsonObject = new JSONObject();
				e.printStackTrace();
			}

		} else {
			dataJSJsonObject = new JSONObject();
		}
	}

	private String[] getkeys(JSONObject object) {
		Iterator<String> iteratorobj = object.keys();
		String keysArray=null;
		List<String> newList = new ArrayList<String>();

		// The comparator treats all keys as equal, so the keys keep their original order
		Collections.sort(newList,new Comparator<String>() {
			@Override
			public int compare(String first_string, String second_string) {
				return 0;
			}
		});

		// Nothing after this point reorders the keys, so the form follows the iteration order of
		// keys().
		while (iteratorobj.hasNext()) {
			keysArray = iteratorobj.next();
			newList.add(keysArray);
		}


		String[] keysArraystr = newList.toArray(new String[newList.size()]);
		keysArraystr.toString();
		return keysArraystr;
	}

	private void initViews() {
		viewProductLayout = (LinearLayout) findViewById(R.id.customOptionLL);
		mTitleTV = (TextView) findViewById(R.id.title);
		main_LL_chat_layout = (LinearLayout) findViewById(R.id.main_layout);
		mSubmitButton=(TextView)findViewById(R.id.proceed_button);
		mNextButton=(TextView)findViewById(R.id.next_button);
		try{
			// Any failure while reading the id falls back to the Submit label.
			if(mSubmitToServerObject.getId()!=null&&mSubmitToServerObject.getId().length()>0){

				mSubmitButton.setText(getString(R.string.update));
			}else{
				mSubmitButton.setText(getString(R.string.submit));
			}
		}catch (Exception e){
			e.printStackTrace();
			mSubmitButton.setText(getString(R.string.submit));
		}

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent=new Intent(DynamicFormActivity.this,DynamicDependantFormGridActivity.class);
				mIntent.putExtra("cmscontentid",cmsContentid);
				try {
					mIntent.putExtra("title",dataObject.getString("moduleType"));
				}catch (Exception e){
					e.printStackTrace();
				}
				mIntent.putExtra("DashboardSectionsResponse",dashbpoardsectionwithoutcategory);
				startActivityForResult(mIntent,1);
				overridePendingTransition(0, 0);
			}
		});

		if(dashbpoardsectionwithoutcategory!=null&&dashbpoardsectionwithoutcategory.size()>0){
			mNextButton.setVisibility(View.VISIBLE);
			// The Next button starts disabled even when dependant forms exist.
			mNextButton.setEnabled(false);
		}else{
			mNextButton.setVisibility(View.GONE);
		}



		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Keys are checked in mKeysOrder order. The loop stops at the first required field
				// that fails, so each tap shows only one toast.
				boolean showErrormessage = false;
				// If nothing has been entered, the tap does nothing at all.
				if (mObject != null && mObject.size() > 0) {
					for (int i = 0; i < mKeysOrder.size(); i++) {
						String key = mKeysOrder.get(i);
						try {
							// An empty value is an error only when the schema marks the field
							// required. getJSONObject throws for a key that is missing from the
							// schema, and the outer catch then stores "" for that key.
							if ((mObject.get(key) == null || mObject.get(key).toString().length() == 0) &&
									(schemaObject != null && schemaObject.getJSONObject(key) != null && schemaObject.getJSONObject(key).getBoolean("required"))) {
								showErrormessage = true;
								// Types the user picks a value for get a "please select" prompt.
								// All other types get "please enter".
								if (schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("select") ||
										schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("checkbox")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("radio")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("location")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("file")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("map")
										|| schemaObject.getJSONObject(key).getString("type").equalsIgnoreCase("date")) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_select) + " " + key);
									break;
								} else {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter) + " " + key);
									break;
								}
							} else {
								// For example, with minLength 5 the value "abc" fails. A required
								// field blocks the submit, while an optional one is sent as "".
								if (schemaObject.getJSONObject(key).has("minLength") && mObject.get(key).toString().length() < schemaObject.getJSONObject(key).optInt("minLength")) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter_minimum) + " " + schemaObject.getJSONObject(key).optInt("minLength") + " characters for " + key);
									// Optional fields that fail validation are sent empty instead of blocking the submit
									if (!schemaObject.getJSONObject(key).getBoolean("required")) {
										dataJSJsonObject.put(key, "");
										continue;
									}
									showErrormessage = true;
									break;
								} else if (schemaObject.getJSONObject(key).has("pattern") && !Pattern.matches(schemaObject.getJSONObject(key).optString("pattern"), mObject.get(key).toString())) {
									Utilities.showToast(DynamicFormActivity.this, getString(R.string.please_enter_valid) + " " + key);
									if (!schemaObject.getJSONObject(key).getBoolean("required")) {
										dataJSJsonObject.put(key, "");
										continue;
									}
									showErrormessage = true;
									break;
								} else {

									try {
										// A multi-select list is sent as a JSON array, with its
										// items in list order.
										if (mObject.get(key) instanceof ArrayList) {
											JSONArray multiSelectArray = new JSONArray();
											for (int j = 0; j < ((ArrayList) mObject.get(key)).size(); j++) {
												multiSelectArray.put(((ArrayList) mObject.get(key)).get(j));
											}
											dataJSJsonObject.put(key, multiSelectArray);
										} else {
											dataJSJsonObject.put(key, mObject.get(key));
										}
									} catch (Exception e) {
										try {
											dataJSJsonObject.put(key, "");
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							try {
								dataJSJsonObject.put(key, "");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}


					// Dropdown groups are read only after field checks pass. The TreeMap visits
					// them in sorted key order. Each group becomes an object mapping pivot key to
					// value, and any empty value stops all groups with a toast.
					if (!showErrormessage && !dropdownsList.isEmpty()) {
						Iterator it = dropdownsList.entrySet().iterator();
						dropdowns:
						while (it.hasNext()) {
							Map.Entry pair = (Map.Entry) it.next();
							String key = (String) pair.getKey();
							List<DropDownEntity> value = (List<DropDownEntity>) pair.getValue();
							JSONObject jsonObject = new JSONObject();
							for (DropDownEntity dropDownEntity : value) {
								if (TextUtils.isEmpty(dropDownEntity.getValue())) {
									showErrormessage = true;
									Utilities.showToast(DynamicFormActivity.this, "Please " + dropDownEntity.getKey());
									break dropdowns;
								}
								try {
									jsonObject.put(dropDownEntity.getPivotKey(), dropDownEntity.getValue());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							try {
								dataJSJsonObject.put(key, jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// The submit metadata is set first. If that fails, the dialog is still shown.
					if (!showErrormessage) {

						try {
							mSubmitToServerObject.setModuleId(dataObject.getString("moduleId"));
							mSubmitToServerObject.setModuleType(dataObject.getString("moduleType"));
							mSubmitToServerObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
							mSubmitToServerObject.setTenantId("city.example");
							mSubmitToServerObject.setContentType("Mobile & Web");
						} catch (Exception e) {
							e.printStackTrace();
						}


						try {
							showLogoutDialog(DynamicFormActivity.this, dataObject.getString("moduleType"),dataJSJsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		try {
			if (getSchemaJsonArray != null && getSchemaJsonArray.length() > 0) {
				// Only the first schema in the array is used.
				this.dataObject = getSchemaJsonArray.getJSONObject(0);
				// getJSONObject throws if "format" or "schema" is missing, so no form is built in
				// that case.
				schemaFormatObject = dataObject.getJSONObject("format");
				this.schemaObject = schemaFormatObject.getJSONObject("schema");
				if (this.schemaObject != null) {
					schemakeysArray = getkeys(this.schemaObject);
				}
				if (dataObject != null && dataObject.has("moduleType")) {

					mTitleTV.setText(dataObject.getString("moduleType").toUpperCase());
				}


				if (schemakeysArray != null && schemakeysArray.length > 0) {
					// Old views are cleared first so that rebuilding does not duplicate fields.
					viewProductLayout.removeAllViews();
					createDynamicForm();
				}
			} else {
				Utilities.showToast(DynamicFormActivity.this,getString(R.string.schema_not_defined_for_this_module));
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
