/*
 * Supplies rows of JegoInsertDTO data to an AdapterView from a list the caller owns. getView
 * reuses or inflates a row from mResource and fills seven TextViews from the DTO's S0 to S6
 * strings. It then resets each cell's text color to item_selector and its background to bg_day.
 * Because these settings are written on every bind, a recycled row ends up looking the same as a
 * freshly inflated one.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JegoInsertAdapter extends BaseAdapter{

	/**
	 * The caller's list, stored by reference; getCount returns its current size, so an empty list
	 * yields no rows.
	 */
	private ArrayList<JegoInsertDTO> mJegoInsertlist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	/**
	 * Shared across calls: each getView overwrites them, so after binding they point into the last
	 * row that was drawn.
	 */
	TextView tvShead0;
	TextView tvShead1;
	TextView tvShead2;
	TextView tvShead3;
	TextView tvShead4;
	TextView tvShead5;
	TextView tvShead6;
	int iSelectPosition = 0;
	
	private int width;

	private int height;


	public JegoInsertAdapter(Context context, int resource, ArrayList<JegoInsertDTO> objects) {	
		mJegoInsertlist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mJegoInsertlist.size();
	}

	@Override
	public Object getItem(int position) {
		// ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to getCount() -
		// 1.
		return mJegoInsertlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JegoInsertDTO dto = mJegoInsertlist.get(position);

		if(convertView == null){
			// Inflated without attaching to parent, because the list view adds returned rows
			// itself; a recycled convertView skips this step.
			convertView = mLiInflater.inflate(mResource, parent, false);
		}
		
		// Each lookup searches the row's hierarchy again on every bind; a layout missing one of
		// these ids gives null here and a NullPointerException at setText below.
		tvShead0 = (TextView) convertView.findViewById(R.id.textviewshead0);
		tvShead1 = (TextView) convertView.findViewById(R.id.textviewshead1);
		tvShead2 = (TextView) convertView.findViewById(R.id.textviewshead2);
		tvShead3 = (TextView) convertView.findViewById(R.id.textviewshead3);
		tvShead4 = (TextView) convertView.findViewById(R.id.textviewshead4);
		tvShead5 = (TextView) convertView.findViewById(R.id.textviewshead5);
		tvShead6 = (TextView) convertView.findViewById(R.id.textviewshead6);
		
		tvShead0.setText(dto.getS0());
		tvShead1.setText(dto.getS1());
		tvShead2.setText(dto.getS2());
		tvShead3.setText(dto.getS3());
		tvShead4.setText(dto.getS4());
		tvShead5.setText(dto.getS5());
		tvShead6.setText(dto.getS6());
		
		// A color state list lets the text color follow the row's state, such as pressed or
		// selected, instead of staying one fixed color.
		tvShead0.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead1.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead3.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead4.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead5.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvShead6.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		
		// Set on every bind, so a reused row never keeps a background that was applied to it for
		// another item.
		tvShead0.setBackgroundResource(R.drawable.bg_day);
		tvShead1.setBackgroundResource(R.drawable.bg_day);
		tvShead2.setBackgroundResource(R.drawable.bg_day);
		tvShead3.setBackgroundResource(R.drawable.bg_day);
		tvShead4.setBackgroundResource(R.drawable.bg_day);
		tvShead5.setBackgroundResource(R.drawable.bg_day);
		tvShead6.setBackgroundResource(R.drawable.bg_day);
		
		return convertView;
	}
}
