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

    private List<Datum> mChatsDao;
    private Context mContext;
    private Set<String> mCheckedConsents = new HashSet<>();

    public ConsentsAdapter(Context mContext, List<Datum> mChatsDao) {
        this.mContext = mContext;
        this.mChatsDao = mChatsDao;
    }

    @Override
    public int getItemCount() {
        return mChatsDao.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        if (mChatsDao != null && mChatsDao.size() > 0){
            final Datum chatDao = mChatsDao.get(position);
            holder.tncLabel.setText(chatDao.getName()+"");
            holder.tncWV.setText(chatDao.getDescription()+"");


            holder.tncRM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TermsActivity)mContext).navigateTOBrowser(chatDao.getUrl());
                }
            });

            if (chatDao.getUrl() == null){
                holder.tncRM.setVisibility(View.GONE);
            }else if (URLUtil.isValidUrl(chatDao.getUrl())){
                holder.tncRM.setVisibility(View.VISIBLE);
            }else {
                holder.tncRM.setVisibility(View.GONE);
            }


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
            holder.tncArrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ((TermsActivity) mContext).setCSelectedPolicies(chatDao.getName(), true);
                        holder.tncRL.setVisibility(View.VISIBLE);
                    } else {
                        ((TermsActivity) mContext).removeCPolicies(chatDao.getName());
                        holder.tncRL.setVisibility(View.GONE);
                    }
                }
            });
            holder.tncCB.setOnCheckedChangeListener(null);
            holder.tncCB.setChecked(mCheckedConsents.contains(chatDao.getName()));
            holder.tncCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckedConsents.add(chatDao.getName());
                        ((TermsActivity) mContext).setmSelectedPolicies(chatDao.getName(),chatDao.getDescription());
                    } else {
                        mCheckedConsents.remove(chatDao.getName());
                        ((TermsActivity) mContext).removePolicies(chatDao.getName());
                    }
                }
            });

            if(((TermsActivity) mContext).isChecked(chatDao.getName())){
                holder.tncArrow.setChecked(true);
                holder.tncRL.setVisibility(View.VISIBLE);
            }else{
                holder.tncArrow.setChecked(false);
                holder.tncRL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_consents, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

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
