/*
 * Adapts a list of JegoDTO rows for an AdapterView. The constructor keeps the caller's list and a
 * row layout id, and getCount and getItem read that list directly. getView inflates a row or
 * reuses one, copies the DTO's first five strings into five TextViews, and gives each the
 * item_selector color state list.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JegoAdapter extends BaseAdapter{

	/**
	 * Holds the caller's ArrayList by reference, so later edits to it appear once the view
	 * re-queries the adapter, for example after notifyDataSetChanged.
	 */
	private ArrayList<JegoDTO> mJegolist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	/**
	 * Reassigned on every getView call, so these fields refer to the views of whichever row was
	 * bound last, not to any fixed row.
	 */
	TextView tvJego0;
	TextView tvJego1;
	TextView tvJego2;
	TextView tvJego3;
	TextView tvJego4;
	int iSelectPosition = 0;
	
	private int width;

	private int height;


	public JegoAdapter(Context context, int resource, ArrayList<JegoDTO> objects) {	
		mJegolist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mJegolist.size();
	}

	@Override
	public Object getItem(int position) {
		return mJegolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id shifts when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JegoDTO dto = mJegolist.get(position);

		if(convertView == null){
			// A non-null convertView is an earlier row from the same layout, so inflation happens
			// only when no row can be reused; passing false leaves attaching the row to the list
			// itself.
			convertView = mLiInflater.inflate(mResource, parent, false);
		}
		
		tvJego0 = (TextView) convertView.findViewById(R.id.textviewjegodetail0);
		tvJego1 = (TextView) convertView.findViewById(R.id.textviewjegodetail1);
		tvJego2 = (TextView) convertView.findViewById(R.id.textviewjegodetail2);
		tvJego3 = (TextView) convertView.findViewById(R.id.textviewjegodetail3);
		tvJego4 = (TextView) convertView.findViewById(R.id.textviewjegodetail4);
		
		tvJego0.setText(dto.getS0());
		tvJego1.setText(dto.getS1());
		tvJego2.setText(dto.getS2());
		tvJego3.setText(dto.getS3());
		tvJego4.setText(dto.getS4());
		
		tvJego0.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvJego1.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvJego2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvJego3.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		tvJego4.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector)); 
		
		return convertView;
	}
}
