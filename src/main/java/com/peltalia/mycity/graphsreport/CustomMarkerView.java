/*
 * Fills an MPAndroidChart marker popup with the values behind the highlighted chart entry. A
 * constructor takes either a JSONArray of per-position records or a single JSONObject of status
 * counts. refreshContent runs on each redraw: it picks a record and a key set by matching
 * substrings of the title, then writes coloured lines into up to four text views. getOffset places
 * the popup centred above the entry.
 */
package com.peltalia.mycity.graphsreport;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.data.Entry;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomMarkerView extends MarkerView {

	/**
	 * Text views from the inflated layout; a layout missing any of these ids makes the later
	 * setText or setVisibility calls throw, which refreshContent catches and logs.
	 */
	private TextView tvOne, tvTwo, tvThree, tvFour;
	/**
	 * Cached on the first getOffset call, so it keeps the size measured then.
	 */
	private MPPointF mOffset;
	private final Context mContext;
	/**
	 * Set only by the array constructor; the object constructor leaves it null, so refreshContent
	 * uses dataOBJ instead.
	 */
	private JSONArray dataArray = null;
	private final String mTitle;
	private JSONObject dataOBJ = null;

	/**
	 * Array form: element i of dataArray holds the counts shown when the entry at x position i is
	 * highlighted.
	 */
	public CustomMarkerView(Context context, int layoutResource, JSONArray dataArray, String mTitle) {
		super(context, layoutResource);
		this.dataArray = dataArray;
		this.mTitle = mTitle;
		this.mContext = context;

		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvFour = (TextView) findViewById(R.id.tvFour);
	}

	/**
	 * Object form: one object holds every count, and the entry's x value chooses which key is
	 * shown.
	 */
	public CustomMarkerView(Context context, int layoutResource, JSONObject dataOBJ, String mTitle) {
		super(context, layoutResource);
		this.dataOBJ = dataOBJ;
		this.mTitle = mTitle;
		this.mContext = context;

		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvFour = (TextView) findViewById(R.id.tvFour);
	}

	/**
	 * Puts a filled circle character before the text and forces the view visible, which undoes a
	 * GONE set by an earlier object-form refresh.
	 */
	private void settextToView(TextView tv, String text, int color) {
		tv.setText(String.format("%s %s", "\u25CF", text));
		tv.setTextColor(color);
		tv.setVisibility(View.VISIBLE);
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// Any exception inside, including a failed parse or a missing record, is logged;
		// super.refreshContent is then skipped and the views keep their previous text.
		try {
			JSONObject object;
			// Rounds x to the nearest whole number before parsing, so x = 2.6 becomes "3" and
			// selects element 3.
			String xPos = String.format(Locale.getDefault(), "%.0f", e.getX());
			int index = Integer.parseInt(xPos);
			// An index at or past the array's end falls through to the dataOBJ check, which does
			// nothing in array form since dataOBJ is null there.
			if(dataArray != null && dataArray.length() > 0 && index < dataArray.length()) {
				object = dataArray.optJSONObject(index);
				// The substring checks are case-sensitive and run in order, so a title containing
				// both "Gender" and "Age" takes this branch.
				if(mTitle.contains("Gender")) {
					settextToView(tvOne, mContext.getResources().getString(R.string.active)+": "
							+object.optString("Active_cnt"), mContext.getResources().getColor(R.color.bg_screen_light_yello));
					settextToView(tvTwo, mContext.getResources().getString(R.string.recovered)+": "
							+object.optString("Recovered_cnt"), mContext.getResources().getColor(R.color.bg_screen_light_green));
					settextToView(tvThree, mContext.getResources().getString(R.string.deaths)+": "
							+object.optString("Death_cnt"), mContext.getResources().getColor(R.color.bg_screen_red));
				}else if(mTitle.contains("Age")) {
					settextToView(tvOne, mContext.getResources().getString(R.string.active)+": "
							+object.optString("Active"), mContext.getResources().getColor(R.color.bg_screen_yellow));
					settextToView(tvTwo, mContext.getResources().getString(R.string.recovered)+": "
							+object.optString("Recovered"), mContext.getResources().getColor(R.color.bg_screen_light_green));
					settextToView(tvThree, mContext.getResources().getString(R.string.deaths)+": "
							+object.optString("TotalDeath"), mContext.getResources().getColor(R.color.bg_screen_red));
				}else if(mTitle.contains("Date")) {
					settextToView(tvOne, mContext.getResources().getString(R.string.active)+": "
							+object.optString("Active"), mContext.getResources().getColor(R.color.bg_screen_yellow));
					settextToView(tvTwo, mContext.getResources().getString(R.string.recovered)+": "
							+object.optString("Discharged"), mContext.getResources().getColor(R.color.bg_screen_light_green));
					settextToView(tvThree, mContext.getResources().getString(R.string.deaths)+": "
							+object.optString("Death"), mContext.getResources().getColor(R.color.bg_screen_red));
				}else{
				    // Fallback for array titles matching none of the above; it is the only array
				    // branch that writes tvFour, and the others leave tvFour's visibility
				    // unchanged.
				    settextToView(tvOne, mContext.getResources().getString(R.string.active)+": "
							+object.optString("activecum"), mContext.getResources().getColor(R.color.bg_screen_yellow));
					settextToView(tvTwo, mContext.getResources().getString(R.string.recovered)+": "
							+object.optString("dischargedcum"), mContext.getResources().getColor(R.color.bg_screen_light_green));
					settextToView(tvThree, mContext.getResources().getString(R.string.deaths)+": "
							+object.optString("deathcum"), mContext.getResources().getColor(R.color.bg_screen_red));
					settextToView(tvFour, mContext.getResources().getString(R.string.reported)+": "
							+object.optString("reportedcum"), mContext.getResources().getColor(R.color.bg_screen_blue));
				}
			} else if(dataOBJ != null) {
				// The BP, OC and CLU branches read the same five keys with the same colours; x
				// must equal 0 to 4 exactly, and any other x, or a title matching none of the
				// three, leaves the views unchanged.
				if(mTitle.contains("BP")) {
					if(e.getX() == 0) {
						settextToView(tvOne, "Granted: "+dataOBJ.optString("GRANTED"), mContext.getResources().getColor(R.color.graph_granted));
						// Only one count is shown per bar, so the two other lines are hidden.
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 1) {
						settextToView(tvOne, "Returned: "+dataOBJ.optString("RETURNED"), mContext.getResources().getColor(R.color.graph_returned));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 2) {
						settextToView(tvOne, "Rejected: "+dataOBJ.optString("REJECTED"), mContext.getResources().getColor(R.color.graph_rejected));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 3) {
						settextToView(tvOne, "Pending: "+dataOBJ.optString("PENDING"), mContext.getResources().getColor(R.color.graph_pending));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 4) {
						settextToView(tvOne, "Total: "+dataOBJ.optString("TOTAL"), mContext.getResources().getColor(R.color.graph_total));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					}
				} else if(mTitle.contains("OC")) {
					if(e.getX() == 0) {
						settextToView(tvOne, "Granted: "+dataOBJ.optString("GRANTED"), mContext.getResources().getColor(R.color.graph_granted));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 1) {
						settextToView(tvOne, "Returned: "+dataOBJ.optString("RETURNED"), mContext.getResources().getColor(R.color.graph_returned));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 2) {
						settextToView(tvOne, "Rejected: "+dataOBJ.optString("REJECTED"), mContext.getResources().getColor(R.color.graph_rejected));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 3) {
						settextToView(tvOne, "Pending: "+dataOBJ.optString("PENDING"), mContext.getResources().getColor(R.color.graph_pending));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 4) {
						settextToView(tvOne, "Total: "+dataOBJ.optString("TOTAL"), mContext.getResources().getColor(R.color.graph_total));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					}
				} else if(mTitle.contains("CLU")) {
					if(e.getX() == 0) {
						settextToView(tvOne, "Granted: "+dataOBJ.optString("GRANTED"), mContext.getResources().getColor(R.color.graph_granted));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 1) {
						settextToView(tvOne, "Returned: "+dataOBJ.optString("RETURNED"), mContext.getResources().getColor(R.color.graph_returned));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 2) {
						settextToView(tvOne, "Rejected: "+dataOBJ.optString("REJECTED"), mContext.getResources().getColor(R.color.graph_rejected));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 3) {
						settextToView(tvOne, "Pending: "+dataOBJ.optString("PENDING"), mContext.getResources().getColor(R.color.graph_pending));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					} else if(e.getX() == 4) {
						settextToView(tvOne, "Total: "+dataOBJ.optString("TOTAL"), mContext.getResources().getColor(R.color.graph_total));
						tvTwo.setVisibility(View.GONE);
						tvThree.setVisibility(View.GONE);
					}
				}
			}
			Logger.info("VAL SELECTED", "Value: " + e.getX());

			// Lets MarkerView re-measure and lay out after the text changes.
			super.refreshContent(e, highlight);
		}catch (Exception ex) { Logger.logException(ex); }
	}

	@Override
	public MPPointF getOffset() {

		// Computed once, so the view must already have its size when first drawn. For example,
		// width 200 and height 80 give an offset of (-100, -80). Integer division turns a width of
		// 201 into -100.
		if (mOffset == null) {
			// center the marker horizontally and place it above the entry
			mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
		}

		return mOffset;
	}
}
