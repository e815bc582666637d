/*
 * Feeds a list of cameras into a list widget, one radio button per camera, labelled with its name
 * and status. Clicking a button calls back into the hosting CamerasActivity with the position and
 * the whole list. The adapter must therefore be created with that activity as its context, or the
 * cast fails.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.activity.CamerasActivity;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {
	
	private ArrayList<CameraInfo> cameras;
	private LayoutInflater inflater;
	private Context context;
	
	public CameraListAdapter(Context context, ArrayList<CameraInfo> items) {
		this.context = context;
		this.cameras = items;
		inflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * A null list counts as empty, so the widget shows no rows.
	 */
	@Override
	public int getCount() {
		if(cameras != null) {
			return cameras.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		if(cameras != null) {
			return cameras.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	static class CameraRowHolder {
		RadioButton radioButton;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView;
		CameraRowHolder holder;
		// Rows are inflated once and then reused. The holder is kept in the view's tag so later
		// calls skip findViewById.
		if (convertView == null) {
			itemView = inflater.inflate(LayoutIds.list_row_dialog, null);
			holder = new CameraRowHolder();
			holder.radioButton = (RadioButton) itemView
					.findViewById(ViewIds.unit);
			itemView.setTag(holder);
		} else {

			itemView = convertView;
			holder = (CameraRowHolder) itemView.getTag();
		}
		
		// The label is the name plus the status. For example, a camera named "Gate 1" with status
		// "Active" shows "Gate 1 (Status: Active)".
		holder.radioButton.setText(cameras.get(position).getName()+" (Status: "+cameras.get(position).getStatus()+")");
		
		// The listener is replaced on every call, so a reused row reports its current position
		// rather than the one it was first built for.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CamerasActivity) context).onCameraSelected(position, cameras);
			}
		});

		
		return itemView;
	}

}
