/*
 * Shows the user's emergency contact numbers as an editable list and lets them add entries (up to
 * five), remove entries and submit them. The list mEmergencyContacts is shared with
 * ProfileEmergencyContactsAdapter, which writes edits back through setText and removeItem. The
 * list is refilled from the host ProfileAppActivity's jEmergencyContacts when the view is built
 * and each time that activity fires the refresh listener registered here. Submitting validates
 * every entry and hands the whole list to the activity's updateProfile. The host activity must be
 * a ProfileAppActivity, because the code casts to it.
 */
package com.peltalia.mycity.view.ui.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.ProfileEmergencyContactsAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private TextView mUpdateButton, mAddButton;
    public List<String> mEmergencyContacts;
    private RecyclerView mEmergencyContactsRv;
    private ProfileEmergencyContactsAdapter emergencyContactsAdapter;
    /**
     * Holds the instance most recently built by newInstance.
     */
    public static EmergencyContactsFragment emergencyContactsFragment;
    protected Activity activity;

    /**
     * Puts param1 in the arguments bundle under ARG_PARAM1 and also records the new instance in
     * the static emergencyContactsFragment field.
     */
    public static EmergencyContactsFragment newInstance(int param1) {
        emergencyContactsFragment = new EmergencyContactsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        emergencyContactsFragment.setArguments(args);
        return emergencyContactsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that setDataToFragment can register its listener on the host activity.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        // A new list is made for each view, and the adapter gets this same list object, so setText
        // and removeItem edits and bindValuesToUI's clear/addAll are what the adapter shows after
        // it is notified.
        mEmergencyContacts = new ArrayList<>();
        initViews(v);
        initUI();
        // The adapter is given this fragment, and it calls back through it (for example setText
        // and removeItem).
        emergencyContactsAdapter = new ProfileEmergencyContactsAdapter(getActivity(), mEmergencyContacts, this);
        mEmergencyContactsRv.setAdapter(emergencyContactsAdapter);
        // Runs after the adapter exists, because both the refresh callback and bindValuesToUI call
        // notifyDataSetChanged on it.
        setDataToFragment();
        bindValuesToUI();
        return v;
    }

    private void initUI() {

        mEmergencyContactsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addButtonClicked();
            }
        });

    }

    private void addButtonClicked() {
        addItem();
    }

    private void setDataToFragment() {
        ((ProfileAppActivity) activity).setEmergencyContactsRefreshListener(new ProfileAppActivity.EmergencyContactsRefreshListener() {
            @Override
            public void onRefresh() {
                bindValuesToUI();
            }
        });
    }

    private void initViews(View v) {
        mEmergencyContactsRv = (RecyclerView) v.findViewById(R.id.emergency_contact_rv);
        mUpdateButton = (TextView) v.findViewById(R.id.update_emergency_button);
        mAddButton = (TextView) v.findViewById(R.id.add_emergency_button);
    }

    /**
     * Stops at the first bad entry and shows one toast instead of submitting. For example,
     * ["987654321", "12345678"] fails on the second entry, which has 8 characters. An empty list
     * passes and is submitted as empty.
     */
    public void updateProfile() {
        boolean allHasval = true;
        for (int i = 0; i < mEmergencyContacts.size(); i++) {
            if (mEmergencyContacts.get(i).trim() == null || mEmergencyContacts.get(i).trim().length() == 0 || !checkIfvalidMobileNumber(mEmergencyContacts.get(i).trim())) {
                allHasval = false;
                break;
            }
        }
        if (allHasval) {
            ((ProfileAppActivity) getActivity()).updateProfile(mEmergencyContacts);
        } else {
            Utilities.showToast(getActivity(), getString(R.string.please_enter_valid_contact_details));
        }
    }

    /**
     * Checks length only, with both bounds inclusive: 9 and 15 characters pass, 8 and 16 fail. The
     * characters themselves are not checked.
     */
    private boolean checkIfvalidMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && number.length() >= 9 && number.length() <= 15;
    }

    /**
     * Replaces the contents rather than the list object, so the adapter keeps a valid reference.
     * Any unsaved edits are discarded.
     */
    public void bindValuesToUI() {
        mEmergencyContacts.clear();
        mEmergencyContacts.addAll(((ProfileAppActivity) getActivity()).jEmergencyContacts);
        emergencyContactsAdapter.notifyDataSetChanged();
        checkForAddButton(mEmergencyContacts.size());
    }

    public void removeItem(int position) {
        // Only guards against an empty list; the position comes from the adapter's row.
        if (mEmergencyContacts != null && mEmergencyContacts.size() > 0) {
            mEmergencyContacts.remove(position);
            emergencyContactsAdapter.notifyDataSetChanged();
            checkForAddButton(mEmergencyContacts.size());
        }
    }

    public void addItem() {
        // Appends a blank entry at the end. It fails validation in updateProfile until the user
        // fills it in.
        mEmergencyContacts.add(mEmergencyContacts.size(), "");
        emergencyContactsAdapter.notifyDataSetChanged();
        checkForAddButton(mEmergencyContacts.size());
    }

    public void setText(int position, String text) {
        // Does not notify the adapter, so rows are not rebound on every edit.
        mEmergencyContacts.set(position, text);
    }

    public void checkForAddButton(int size) {
        // With 4 entries the button is visible; after addItem makes 5 it is hidden, and removing
        // one shows it again.
        if (size >= 5) {
            mAddButton.setVisibility(View.GONE);
        } else {
            mAddButton.setVisibility(View.VISIBLE);
        }
    }
}
