/*
 * Shows one row per consent with its name, description, an optional read-more link, an expand
 * toggle and an acceptance checkbox. Every user action is passed to the hosting TermsActivity,
 * which keeps the expanded and accepted selections. The adapter itself only remembers accepted
 * names, so the checkbox can be restored when a row view is recycled. The Context given to the
 * constructor must be a TermsActivity, because every listener casts it to that type.
 */
package com.peltalia.mycity.signup.view.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.Datum;
import com.peltalia.mycity.signup.view.ui.TermsActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConsentsAdapter extends RecyclerView.Adapter<ConsentsAdapter.MyViewHolder> {

    private List<Datum> mConsents;
    private Context mContext;
    /**
     * Names of ticked consents. Entries are keyed by name, so two consents with the same name
     * share one checkbox state.
     */
    private Set<String> mCheckedConsents = new HashSet<>();

    public ConsentsAdapter(Context mContext, List<Datum> mConsents) {
        this.mContext = mContext;
        this.mConsents = mConsents;
    }

    @Override
    public int getItemCount() {
        return mConsents.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        if (mConsents != null && mConsents.size() > 0){
            final Datum consent = mConsents.get(position);
            // Concatenating with "" means a null name or description shows as the text "null"
            // instead of being passed as null.
            holder.tncLabel.setText(consent.getName()+"");
            holder.tncWV.setText(consent.getDescription()+"");


            holder.tncRM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TermsActivity)mContext).navigateTOBrowser(consent.getUrl());
                }
            });

            // A null URL, or one URLUtil rejects, hides the link, so the click listener above can
            // only be reached for a valid URL.
            if (consent.getUrl() == null){
                holder.tncRM.setVisibility(View.GONE);
            }else if (URLUtil.isValidUrl(consent.getUrl())){
                holder.tncRM.setVisibility(View.VISIBLE);
            }else {
                holder.tncRM.setVisibility(View.GONE);
            }


            // Toggling tncArrow here also fires its change listener below, so a tap on the label
            // expands or collapses the row.
            holder.tncLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tncArrow.isChecked()) {

                        holder.tncArrow.setChecked(false);
                    } else {

                        holder.tncArrow.setChecked(true);
                    }
                }
            });
            // The arrow records this consent as expanded or collapsed in the activity and shows or
            // hides tncRL to match.
            holder.tncArrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ((TermsActivity) mContext).setCSelectedPolicies(consent.getName(), true);
                        holder.tncRL.setVisibility(View.VISIBLE);
                    } else {
                        ((TermsActivity) mContext).removeCPolicies(consent.getName());
                        holder.tncRL.setVisibility(View.GONE);
                    }
                }
            });
            // The old listener is detached before restoring the state. Otherwise setChecked on a
            // recycled holder would fire the previous row's listener and add or remove that other
            // consent.
            holder.tncCB.setOnCheckedChangeListener(null);
            holder.tncCB.setChecked(mCheckedConsents.contains(consent.getName()));
            holder.tncCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckedConsents.add(consent.getName());
                        ((TermsActivity) mContext).setmSelectedPolicies(consent.getName(),consent.getDescription());
                    } else {
                        mCheckedConsents.remove(consent.getName());
                        ((TermsActivity) mContext).removePolicies(consent.getName());
                    }
                }
            });

            // This listener is already attached, so if the recycled arrow changes state here it
            // also calls setCSelectedPolicies or removeCPolicies for this consent.
            if(((TermsActivity) mContext).isChecked(consent.getName())){
                holder.tncArrow.setChecked(true);
                holder.tncRL.setVisibility(View.VISIBLE);
            }else{
                holder.tncArrow.setChecked(false);
                holder.tncRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds the view to the parent
     * itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_consents, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tncLabel;
        private CheckBox tncArrow;
        private CheckBox tncCB;
        private TextView tncWV;
        private LinearLayout tncRL;
        private TextView tncRM;

        public MyViewHolder(View view) {
            super(view);

            tncLabel = (TextView)view.findViewById(R.id.terms_cond_label);
            tncArrow = (CheckBox)view.findViewById(R.id.terms_cond_arraow);
            tncCB = (CheckBox)view.findViewById(R.id.terms_cond_check_box);
            tncWV = (TextView)view.findViewById(R.id.terms_cond_we_view);
            tncRL = (LinearLayout) view.findViewById(R.id.terms_cond_rl);
            tncRM = (TextView) view.findViewById(R.id.terms_cond_read_more);
        }
    }
}
