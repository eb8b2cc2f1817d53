/*
 * Feeds JegoInsertdtlDTO records to an AdapterView, one row per list element. The list comes from
 * the caller and is read live by getCount and getItem. getView fills ten TextViews, found by the
 * textviewPdtl0 to textviewPdtl9 ids, with the DTO's S0 to S9 strings in order. It then applies
 * the item_selector text colors and the bg_day background to every cell. Any layout passed as
 * resource must contain all ten ids, since each one is dereferenced without a check.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JegoInsertdtlAdapter extends BaseAdapter{

	/**
	 * Kept by reference rather than copied, so the adapter and its caller see the same elements
	 * and the same size.
	 */
	private ArrayList<JegoInsertdtlDTO> mJegoInsertdtllist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	/**
	 * Overwritten by each getView call with the cells of the row being bound; between calls they
	 * describe only the most recent row.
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


	public JegoInsertdtlAdapter(Context context, int resource, ArrayList<JegoInsertdtlDTO> objects) {	
		mJegoInsertdtllist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		// With an empty list this returns 0 and the list view asks for no rows, so getView is not
		// reached.
		return mJegoInsertdtllist.size();
	}

	@Override
	public Object getItem(int position) {
		return mJegoInsertdtllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position-based ids stay valid only while the list order is unchanged; after a removal at
		// index 2, the item formerly at 3 reports id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JegoInsertdtlDTO dto = mJegoInsertdtllist.get(position);

		if(convertView == null){
			// Inflation happens only when the list has no spare row to hand back; passing false
			// leaves attaching the row to the list view.
			convertView = mLiInflater.inflate(mResource, parent, false);
		}
		
		// Field i takes getSi() below, for example textviewPdtl7 shows getS7(), so the column
		// order in the layout follows S0 to S9.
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
		
		// Reloaded for each cell, so each TextView gets a color state list that switches text
		// color with the view's pressed or selected state.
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
		
		// Rewritten on each bind so a recycled row looks the same as a newly inflated one,
		// whatever background it had before.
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
