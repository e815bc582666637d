/*
 * Binds a list of Pond records into card rows inflated from recycler_row_pond. Each row shows the
 * pond's name, its area in acres, a coloured health badge and a relative last-updated time.
 * onCreateViewHolder inflates the row, and the holder caches its views by id. onBindViewHolder
 * fills those views from the pond at the given position and sends a click on the card to the
 * dashboard presenter. The type string given at construction switches every row's title labels
 * between farm wording and pond wording.
 */
package com.peltalia.mycity.cfog.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;
import com.peltalia.mycity.utils.Utilities;

import java.text.ParseException;
import java.util.List;

public class PondsRecyclerviewAdapter extends RecyclerView.Adapter<PondsRecyclerviewAdapter.MyViewHolder> {

	private List<Pond> ponds;
	private Context context;
	/**
	 * Compared case-insensitively with MONITOR_MY_FARM in onBindViewHolder; when it is null, the
	 * title labels keep whatever text the layout gave them.
	 */
	private String type;

	/**
	 * Looks up each row view once per inflated item, so binding does not search the view tree
	 * again; every id must exist in recycler_row_pond, or the matching field stays null.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView pondName;
		public TextView pondArea;
		public TextView pondHL;
		public TextView pondLU;
		public LinearLayout mainlayout;
		public CardView cardViewLayout;
		private TextView nameTitleTV;
		private TextView healthLevelTitleTV;

		public MyViewHolder(View view) {
			super(view);
			pondName = (TextView) view.findViewById(R.id.pond_name);
			pondArea = (TextView) view.findViewById(R.id.pond_area);
			pondHL = (TextView) view.findViewById(R.id.pond_health_level);
			pondLU = (TextView) view.findViewById(R.id.pond_last_updated);
			mainlayout = (LinearLayout) view.findViewById(R.id.main_layout);
			cardViewLayout = (CardView) view.findViewById(R.id.card_view_layout);
			nameTitleTV = (TextView) view.findViewById(R.id.nameTitleTVID);
			healthLevelTitleTV = (TextView) view.findViewById(R.id.healthLevelTitleTVID);
		}
	}


	/**
	 * The list is kept by reference, so later changes to it show up in getItemCount and binding.
	 */
	public PondsRecyclerviewAdapter(Context context, String type, List<Pond> ponds) {
		this.context = context;
		this.ponds = ponds;
		this.type = type;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recycler_row_pond, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		final Pond pond = ponds.get(position);
		holder.pondName.setText("" + pond.getPondName());
		holder.pondArea.setText(pond.getPondArea() + " Acre");
		if (type != null) {
			if (type.equalsIgnoreCase("MONITOR_MY_FARM")) {
				holder.nameTitleTV.setText(context.getResources().getString(R.string.farm_name));
				holder.healthLevelTitleTV.setText(context.getResources().getString(R.string.farm_health_level));
			} else {
				holder.nameTitleTV.setText(context.getResources().getString(R.string.pond_name));
				holder.healthLevelTitleTV.setText(context.getResources().getString(R.string.health_level));
			}
		}
		// The badge background must be a GradientDrawable for these casts to work. A null or
		// unrecognised level, such as "unknown", gets the same colour as "good".
		if (pond.getPondHealthLevel() != null && pond.getPondHealthLevel().equalsIgnoreCase("good")) {
			((GradientDrawable) holder.pondHL.getBackground()).setColor(context.getResources().getColor(R.color.pond_good));
		} else if (pond.getPondHealthLevel() != null && pond.getPondHealthLevel().equalsIgnoreCase("bad")) {
			((GradientDrawable) holder.pondHL.getBackground()).setColor(context.getResources().getColor(R.color.pond_bad));
		} else if (pond.getPondHealthLevel() != null && pond.getPondHealthLevel().equalsIgnoreCase("moderate")) {
			((GradientDrawable) holder.pondHL.getBackground()).setColor(context.getResources().getColor(R.color.pond_moderate));
		} else {
			((GradientDrawable) holder.pondHL.getBackground()).setColor(context.getResources().getColor(R.color.pond_good));
		}

		// Lowercasing lets the case labels match any casing, so "GOOD" shows the good_camelcase
		// text; any other level leaves the badge text as it was.
		if (pond.getPondHealthLevel() != null) {
			switch (pond.getPondHealthLevel().toLowerCase()) {
				default:
					break;
				case "good":
					holder.pondHL.setText(context.getResources().getString(R.string.good_camelcase));
					break;
				case "moderate":
					holder.pondHL.setText(context.getResources().getString(R.string.moderate_camelcase));
					break;
				case "bad":
					holder.pondHL.setText(context.getResources().getString(R.string.bad));
					break;
			}
		}

		// The stored timestamp is turned into epoch millis and then into a relative phrase; if it
		// cannot be parsed, the stack trace is printed and the text is left as it was.
		try {
			holder.pondLU.setText("" + Utilities.getTimeAgo(Utilities.getDateAsLong(pond.getLastUpdated()),context));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		// The click handler casts context to cFogDashboardActivity, so the adapter must be built
		// with that activity as its context. pond is final, so each listener navigates with its
		// own row's pond.
		holder.cardViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((cFogDashboardActivity) context)
						.cFogDashboardPresenter.navigateToDashboard(context, pond);
			}
		});
	}


	@Override
	public int getItemCount() {
		// The list is read directly, so it must be non-null, and the row count follows its current
		// size.
		return ponds.size();
	}
}
