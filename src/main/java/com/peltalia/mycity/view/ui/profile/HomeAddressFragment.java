/*
 * Edits the user's home address: a location filled from a map pick, a landmark, a pincode, and a
 * longitude/latitude pair. Values are loaded from the host ProfileAppActivity's
 * jPhysicalHomeAddress and jGeoHomeAddress when the view is built and on each onRefresh. The pin
 * icon opens PinLocationAppActivity through the host activity, and the picked point comes back
 * through the onLocation callback registered here. When the device is online and all three text
 * fields are non-blank, the update button builds request models and passes them to the activity's
 * updateProfile.
 */
package com.peltalia.mycity.view.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.profile.GeoHomeAddress;
import com.peltalia.mycity.service.model.response.profile.PhysicalHomeAddress;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.PinLocationAppActivity;

import java.util.ArrayList;

public class HomeAddressFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private EditText mLocationEdiText, mLandmarkEditText, mPincodeEdiTetxt;
    private TextView mUpdateButton;
    private ImageView mLocationImageView;
    protected Activity activity;

    /**
     * These stay 0 until a stored coordinate or a map pick sets them; if neither happens, an
     * update sends [0, 0].
     */
    private double latitude = 0;
    private double longitude = 0;
    private GeoHomeAddress mGeoHomeAddress;
    private PhysicalHomeAddress mPhysicalHomeAddress;

    public static HomeAddressFragment newInstance(int param1) {
        HomeAddressFragment fragment = new HomeAddressFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_address, container, false);
        initViews(v);
        initUI();
        // The listener is registered before setUIvalues, so a refresh from the activity can reach
        // this fragment.
        setDataToFragment();
        setUIvalues();
        return v;
    }

    private void initUI() {
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps do nothing and show no message. The checks run in order and stop at
                // the first failure, so only one field error is set per tap. For example, with an
                // empty location and an empty pincode, only the location field shows an error.
                if (Utilities.isOnline(activity)) {
                    if (checkIfproperlyFilledAddress(mLocationEdiText.getText().toString())) {
                        if (checkIfproperlyFilledLandmark(mLandmarkEditText.getText().toString())) {
                            if (checkIfproperlyFilledPincode(mPincodeEdiTetxt.getText().toString())) {
                                // This uses the request-package model, which differs from the
                                // response-package types held in the fields above; the full name
                                // keeps the two apart.
                                com.peltalia.mycity.service.model.request.profile.PhysicalHomeAddress mHomeAddress = new com.peltalia.mycity.service.model.request.profile.PhysicalHomeAddress();
                                mHomeAddress.setLocation(mLocationEdiText.getText().toString());
                                mHomeAddress.setLandmark(mLandmarkEditText.getText().toString());
                                mHomeAddress.setPincode(mPincodeEdiTetxt.getText().toString());

                                com.peltalia.mycity.service.model.request.profile.GeoHomeAddress mGeoHomeAddress = new com.peltalia.mycity.service.model.request.profile.GeoHomeAddress();
                                ArrayList<Double> coordinates = new ArrayList<>();
                                // Longitude goes at index 0 and latitude at index 1, the same
                                // order setUIvalues reads back and the layout of a GeoJSON
                                // "Point".
                                coordinates.add(0, longitude);
                                coordinates.add(1, latitude);
                                mGeoHomeAddress.setCoordinates(coordinates);
                                mGeoHomeAddress.setType("Point");
                                ((ProfileAppActivity) activity).updateProfile(mHomeAddress, mGeoHomeAddress);
                            }
                        }
                    }
                }
            }
        });
        mLocationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears an earlier "Please enter address" error, since the disabled field can
                // only be filled from the map pick.
                mLocationEdiText.setError(null);
                Intent mMapIntent = new Intent(getActivity(), PinLocationAppActivity.class);
                // Started on the host activity rather than the fragment, so request code 3's
                // result is delivered to the activity and not to this fragment.
                getActivity().startActivityForResult(mMapIntent, 3);
            }
        });
    }

    private void initViews(View v) {
        mLocationEdiText = (EditText) v.findViewById(R.id.location_edit_text);
        mLandmarkEditText = (EditText) v.findViewById(R.id.landmark_edit_text);
        mPincodeEdiTetxt = (EditText) v.findViewById(R.id.pincode_edit_text);
        mUpdateButton = (TextView) v.findViewById(R.id.update_address_button);
        // Starts disabled; setUIvalues and onLocation re-enable it only when they have no location
        // text.
        mLocationEdiText.setEnabled(false);
        mLocationImageView = (ImageView) v.findViewById(R.id.location_pin);
    }

    /**
     * Rejects null, empty and whitespace-only input; for example, "   " trims to length 0. It also
     * sets the inline error on the location field.
     */
    private boolean checkIfproperlyFilledAddress(String address) {
        if (TextUtils.isEmpty(address) || address.trim().length() <= 0) {
            mLocationEdiText.setError("Please enter address");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkIfproperlyFilledLandmark(String landmark) {
        if (TextUtils.isEmpty(landmark) || landmark.trim().length() <= 0) {
            mLandmarkEditText.setError("Please enter landmark");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkIfproperlyFilledPincode(String pincode) {
        if (TextUtils.isEmpty(pincode) || pincode.trim().length() <= 0) {
            mPincodeEdiTetxt.setError("Please enter pincode");
            return false;
        } else {

            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, and onCreate then assigns getActivity() to the same
        // field.
        if (context instanceof ProfileAppActivity) {
            activity = (ProfileAppActivity) context;
        }
    }

    private void setDataToFragment() {
        ((ProfileAppActivity) activity).setHomeAddressRefreshListener(new ProfileAppActivity.HomeAddressRefreshListener() {
            @Override
            public void onLocation(double latitude, double longitude, String Location, String pincode) {
                // The picked point is what the next update sends.
                HomeAddressFragment.this.latitude = latitude;
                HomeAddressFragment.this.longitude = longitude;
                // A non-empty picked pincode fills the field and locks it. An empty one leaves it
                // editable without clearing the existing text.
                if (!TextUtils.isEmpty(pincode)) {
                    mPincodeEdiTetxt.setEnabled(false);
                    mPincodeEdiTetxt.setText(pincode);
                } else {
                    mPincodeEdiTetxt.setEnabled(true);
                }
                if (!TextUtils.isEmpty(Location)) {
                    mLocationEdiText.setEnabled(false);
                    mLocationEdiText.setText(Location);
                } else {
                    mLocationEdiText.setEnabled(true);
                }

            }

            @Override
            public void onRefresh() {
                setUIvalues();
            }
        });
    }

    /**
     * If the activity has no physical address, nothing changes and the fields keep their current
     * contents.
     */
    private void setUIvalues() {

        if (((ProfileAppActivity) activity).jPhysicalHomeAddress != null) {
            mPhysicalHomeAddress = ((ProfileAppActivity) activity).jPhysicalHomeAddress;
            mGeoHomeAddress = ((ProfileAppActivity) activity).jGeoHomeAddress;
            // Stored coordinates replace latitude and longitude only when both are present and
            // non-zero. For example, [77.5, 0] is skipped, so the earlier values stay.
            if (mGeoHomeAddress != null && mGeoHomeAddress.getCoordinates() != null && mGeoHomeAddress.getCoordinates().get(1) != null && mGeoHomeAddress.getCoordinates().get(1) != 0
                    && mGeoHomeAddress.getCoordinates().get(0) != null && mGeoHomeAddress.getCoordinates().get(0) != 0) {
                latitude = mGeoHomeAddress.getCoordinates().get(1);
                longitude = mGeoHomeAddress.getCoordinates().get(0);
            }
            if (mPhysicalHomeAddress.getLocation() != null && mPhysicalHomeAddress.getLocation().length() > 0) {
                mLocationEdiText.setText("" + mPhysicalHomeAddress.getLocation());
                // Moves the cursor to the end of the loaded text.
                mLocationEdiText.setSelection(mPhysicalHomeAddress.getLocation().length());
                mLocationEdiText.setEnabled(false);
            } else {
                mLocationEdiText.setEnabled(true);
            }
            if (mPhysicalHomeAddress.getLandmark() != null && mPhysicalHomeAddress.getLandmark().length() > 0) {
                // The landmark is filled but never locked, so it always stays editable.
                mLandmarkEditText.setText("" + mPhysicalHomeAddress.getLandmark());
            }
            if (mPhysicalHomeAddress.getPincode() != null && mPhysicalHomeAddress.getPincode().length() > 0) {
                mPincodeEdiTetxt.setText("" + mPhysicalHomeAddress.getPincode());
                // A stored pincode locks the field; when none is stored, the user can type one.
                mPincodeEdiTetxt.setEnabled(false);
            } else {
                mPincodeEdiTetxt.setEnabled(true);
            }

        }
    }
}
