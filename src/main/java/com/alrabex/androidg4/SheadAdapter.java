/*
 * Binds each SheadDTO in the list to one row of twelve TextViews, filled from getS0 to getS11. The
 * first ten views get a state-dependent text color. The first eleven get one of two backgrounds,
 * chosen by whether the item's S10 value trims to "2", so those rows look different from the rest.
 * Rows are recycled through convertView, which is why the background is set in both branches
 * rather than only in the special case.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SheadAdapter extends BaseAdapter 
{
	private Context mContext;
	private int mResource;
	private int width;
	private int height;
	private LayoutInflater mLiInflater;
	private ArrayList<SheadDTO> mSheadlist;
	
	TextView tvShead0, tvShead1, tvShead2, tvShead3, tvShead4, tvShead5, tvShead6, tvShead7,
  	tvShead8, tvShead9, tvShead10, tvShead11; 
	int iSelectPosition = 0;
	
	// 생성자 함수.
	public SheadAdapter(Context c, int resource, ArrayList<SheadDTO> aList) 
	{
		// The list is stored as given, not copied. Changes made by the caller show up once the
		// list view is notified and asks getCount and getView again.
		mSheadlist = aList;
		mContext = c;
		mResource = resource;
		// The inflater is looked up once here and reused for every row getView has to create.
		mLiInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	public int getCount() 
	{
		return mSheadlist.size();
	}
	
	public Object getItem(int position) 
	{
		return mSheadlist.get(position);
	}

	public long getItemId(int position) 
	{
		// Ids are positions, so they are not stable across inserts, removals or reordering.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The position must be inside the list, or get throws IndexOutOfBoundsException.
		SheadDTO para = mSheadlist.get(position);
		
		// Only a missing convertView causes inflation. A recycled row keeps its old text and
		// backgrounds until they are overwritten below.
		if(convertView == null)
			convertView = mLiInflater.inflate(mResource, parent, false);
		
		// The fields are overwritten on every call and only refer to the row bound last.
		tvShead0 = (TextView) convertView.findViewById(R.id.textviewshead0);
		tvShead1 = (TextView) convertView.findViewById(R.id.textviewshead1);
		tvShead2 = (TextView) convertView.findViewById(R.id.textviewshead2);
		tvShead3 = (TextView) convertView.findViewById(R.id.textviewshead3);
		tvShead4 = (TextView) convertView.findViewById(R.id.textviewshead4);
		tvShead5 = (TextView) convertView.findViewById(R.id.textviewshead5);
		tvShead6 = (TextView) convertView.findViewById(R.id.textviewshead6);
		tvShead7 = (TextView) convertView.findViewById(R.id.textviewshead7);
		tvShead8 = (TextView) convertView.findViewById(R.id.textviewshead8);
		tvShead9 = (TextView) convertView.findViewById(R.id.textviewshead9);
		tvShead10 = (TextView) convertView.findViewById(R.id.textviewshead10);
		tvShead11 = (TextView) convertView.findViewById(R.id.textviewshead11);
		
		tvShead0.setText(para.getS0());
		tvShead1.setText(para.getS1());
		tvShead2.setText(para.getS2());
		tvShead3.setText(para.getS3());
		tvShead4.setText(para.getS4());
		tvShead5.setText(para.getS5());
		tvShead6.setText(para.getS6());
		tvShead7.setText(para.getS7());
		tvShead8.setText(para.getS8());
		tvShead9.setText(para.getS9());
		tvShead10.setText(para.getS10());
		tvShead11.setText(para.getS11());
		
		
		// 리스트뷰 색변경 처리
			tvShead0.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			// The selector text color is applied to tvShead0 through tvShead9 only. tvShead10 and
			// tvShead11 keep whatever color their layout gives them.
			tvShead1.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead2.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead3.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead4.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead5.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead6.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead7.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead8.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
			tvShead9.setTextColor((convertView.getResources()).getColorStateList(R.drawable.item_selector));
		

		// S10 is trimmed, so padded values such as " 2 " still match, but it must not be null or
		// trim throws. Example: S10 of "2" picks bg_day2, while "1" or "" picks bg_day.
		if(para.getS10().trim().equals("2"))
		{
			// Backgrounds are set on tvShead0 through tvShead10. tvShead11 keeps its layout
			// background in both branches.
			tvShead0.setBackgroundResource(R.drawable.bg_day2);
			tvShead1.setBackgroundResource(R.drawable.bg_day2);
			tvShead2.setBackgroundResource(R.drawable.bg_day2);
			tvShead3.setBackgroundResource(R.drawable.bg_day2);
			tvShead4.setBackgroundResource(R.drawable.bg_day2);
			tvShead5.setBackgroundResource(R.drawable.bg_day2);
			tvShead6.setBackgroundResource(R.drawable.bg_day2);
			tvShead7.setBackgroundResource(R.drawable.bg_day2);
			tvShead8.setBackgroundResource(R.drawable.bg_day2);
			tvShead9.setBackgroundResource(R.drawable.bg_day2);
			tvShead10.setBackgroundResource(R.drawable.bg_day2);
		}
		
		else
		{
			// This branch is needed because of recycling. A row that last showed an item with S10
			// "2" would otherwise keep bg_day2 when it is reused for another item.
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
			tvShead10.setBackgroundResource(R.drawable.bg_day);
		}
		return convertView;
	}	

}
