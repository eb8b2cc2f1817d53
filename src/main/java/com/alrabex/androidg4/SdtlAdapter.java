/*
 * Binds each SdtlDTO in the supplied list to one list row. getView inflates the row layout only
 * when the list view offers no recycled row. It then looks up nine TextViews and fills them from
 * the item's getS0 to getS8 values. getCount, getItem and getView read the caller's list directly,
 * so the rows follow its current contents.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class SdtlAdapter extends BaseAdapter 
{
	private Context mContext;
	private int mResource;
	private int width;
	private int height;
	private LayoutInflater mLiInflater;
	private ArrayList<SdtlDTO> mSdtllist;
	
	TextView tvSdtl0, tvSdtl1, tvSdtl2, tvSdtl3, tvSdtl4, tvSdtl5, tvSdtl6, tvSdtl7, tvSdtl8;
	int iSelectPosition = 0;
	
	// 생성자 함수.
	public SdtlAdapter(Context c, int resource, ArrayList<SdtlDTO> aList) 
	{
		// The list is kept by reference, not copied. After the caller changes it, the list view
		// must be told, for example with notifyDataSetChanged, before the rows match the new
		// contents.
		mSdtllist = aList;
		mContext = c;
		mResource = resource;
		// The inflater is fetched once here, so getView can inflate rows without looking up the
		// system service on every call.
		mLiInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	public int getCount() 
	{
		return mSdtllist.size();
	}
	
	public Object getItem(int position) 
	{
		return mSdtllist.get(position);
	}

	public long getItemId(int position) 
	{
		// Item ids are just positions, so an id names a different item once the list is reordered
		// or items are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Throws IndexOutOfBoundsException if position is outside the list, so the list must not
		// shrink without the list view being notified.
		SdtlDTO para = mSdtllist.get(position);
		
		// A recycled row still shows the previous item's text. Every TextView below is
		// overwritten, so no old value survives.
		if(convertView == null)
			convertView = mLiInflater.inflate(mResource, parent, false);
		
		// These fields are shared across calls and only hold the views of the row bound most
		// recently.
		tvSdtl0 = (TextView) convertView.findViewById(R.id.textviewSdtl0);
		tvSdtl1 = (TextView) convertView.findViewById(R.id.textviewSdtl1);
		tvSdtl2 = (TextView) convertView.findViewById(R.id.textviewSdtl2);
		tvSdtl3 = (TextView) convertView.findViewById(R.id.textviewSdtl3);
		tvSdtl4 = (TextView) convertView.findViewById(R.id.textviewSdtl4);
		tvSdtl5 = (TextView) convertView.findViewById(R.id.textviewSdtl5);
		tvSdtl6 = (TextView) convertView.findViewById(R.id.textviewSdtl6);
		tvSdtl7 = (TextView) convertView.findViewById(R.id.textviewSdtl7);
		tvSdtl8 = (TextView) convertView.findViewById(R.id.textviewSdtl8);
		
		tvSdtl0.setText(para.getS0());
		tvSdtl1.setText(para.getS1());
		tvSdtl2.setText(para.getS2());
		tvSdtl3.setText(para.getS3());
		tvSdtl4.setText(para.getS4());
		tvSdtl5.setText(para.getS5());
		tvSdtl6.setText(para.getS6());
		tvSdtl7.setText(para.getS7());
		tvSdtl8.setText(para.getS8());
		
		// 리스트뷰 색변경 처리
		Log.d("Test","getview"+iSelectPosition);
			// item_selector is loaded as a color state list, so the text color follows the row's
			// pressed or selected state instead of staying fixed.
			tvSdtl0.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl1.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl2.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl3.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl4.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl5.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl6.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl7.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			tvSdtl8.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.drawable.item_selector));
			
		return convertView;
	}
}
