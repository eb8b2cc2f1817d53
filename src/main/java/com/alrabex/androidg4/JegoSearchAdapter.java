/*
 * Shows JegoSearchDTO results in an AdapterView, using the caller's list as the only data source.
 * getView reuses or inflates a row and writes the DTO's S0 to S9 strings into ten TextViews with
 * ids textviewPdtl0 to textviewPdtl9. These are the same ids the detail adapter uses, so one row
 * layout with those ids fits either adapter. Each cell then receives the item_selector text colors
 * and the bg_day background.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JegoSearchAdapter extends BaseAdapter{

	/**
	 * The same ArrayList object the caller holds; adding or removing items there changes getCount
	 * and getItem immediately.
	 */
	private ArrayList<JegoSearchDTO> mJegoSearchlist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	/**
	 * Plain fields, not a per-row holder: each bind replaces them, so they track only the last row
	 * handed to the list.
	 */
	TextView tvShead0;
	TextView tvShead1;
	TextView tvShead2;
	TextView tvShead3;
	TextView tvShead4;
	TextView tvShead5;
	TextView tvShead6;
	TextView tvShead7;
	TextView tvShead8;
	TextView tvShead9;
	int iSelectPosition = 0;

	private int width;

	private int height;


	public JegoSearchAdapter(Context context, int resource, ArrayList<JegoSearchDTO> objects) {	
		mJegoSearchlist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mJegoSearchlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DTO itself as Object; callers cast it back to JegoSearchDTO.
		return mJegoSearchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are unique within one list state but not across
		// changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JegoSearchDTO dto = mJegoSearchlist.get(position);

		if(convertView == null){
			// Reached only when convertView is null, that is, when no earlier row is available for
			// reuse; any other row skips inflation.
			convertView = mLiInflater.inflate(mResource, parent, false);
		}

		// Looked up again on every call; if the layout lacks one of these ids, the result is null
		// and the setText call below throws.
		tvShead0 = (TextView) convertView.findViewById(R.id.textviewPdtl0);
		tvShead1 = (TextView) convertView.findViewById(R.id.textviewPdtl1);
		tvShead2 = (TextView) convertView.findViewById(R.id.textviewPdtl2);
		tvShead3 = (TextView) convertView.findViewById(R.id.textviewPdtl3);
		tvShead4 = (TextView) convertView.findViewById(R.id.textviewPdtl4);
		tvShead5 = (TextView) convertView.findViewById(R.id.textviewPdtl5);
		tvShead6 = (TextView) convertView.findViewById(R.id.textviewPdtl6);
		tvShead7 = (TextView) convertView.findViewById(R.id.textviewPdtl7);
		tvShead8 = (TextView) convertView.findViewById(R.id.textviewPdtl8);
		tvShead9 = (TextView) convertView.findViewById(R.id.textviewPdtl9);

		// Field i receives getSi(), for example tvShead3 shows getS3(), so the cells match the DTO
		// field order.
		tvShead0.setText(dto.getS0());
		tvShead1.setText(dto.getS1());
		tvShead2.setText(dto.getS2());
		tvShead3.setText(dto.getS3());
		tvShead4.setText(dto.getS4());
		tvShead5.setText(dto.getS5());
		tvShead6.setText(dto.getS6());
		tvShead7.setText(dto.getS7());
		tvShead8.setText(dto.getS8());
		tvShead9.setText(dto.getS9());

		// Each cell gets the item_selector color state list, so its text color follows the row's
		// state rather than one fixed color.
		tvShead0.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead1.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead3.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead4.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead5.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead6.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead7.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
		tvShead8.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
		tvShead9.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));

		// Reapplied on every bind so recycled rows do not carry backgrounds set for earlier items.
		tvShead0.setBackgroundResource(R.drawable.bg_day);
		tvShead1.setBackgroundResource(R.drawable.bg_day);
		tvShead2.setBackgroundResource(R.drawable.bg_day);
		tvShead3.setBackgroundResource(R.drawable.bg_day);
		tvShead4.setBackgroundResource(R.drawable.bg_day);
		tvShead5.setBackgroundResource(R.drawable.bg_day);
		tvShead6.setBackgroundResource(R.drawable.bg_day);
		tvShead7.setBackgroundResource(R.drawable.bg_day);
		tvShead8.setBackgroundResource(R.drawable.bg_day);
		tvShead9.setBackgroundResource(R.drawable.bg_day);

		return convertView;
	}
}
