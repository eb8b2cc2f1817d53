/*
 * Lists LoginDTO entries in an AdapterView, reading from the caller's list. getView inflates or
 * reuses a row from mResource, shows the row number in the first column and the DTO's S1 and S2
 * strings in the next two.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LoginAdapter extends BaseAdapter{

	/**
	 * The caller's list by reference; getCount and getItem read it directly.
	 */
	private ArrayList<LoginDTO> mLoginlist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	TextView tvLogin0;
	TextView tvLogin1;
	TextView tvLogin2;
	TextView tvLogin3;
	TextView tvLogin4;
	int iSelectPosition = 0;
	
	private int width;

	private int height;


	public LoginAdapter(Context context, int resource, ArrayList<LoginDTO> objects) {	
		mLoginlist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mLoginlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoginlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids move when the list is reordered or shrunk.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginDTO dto = mLoginlist.get(position);

		if(convertView == null){
			convertView = mLiInflater.inflate(mResource, parent, false);
		}

		// Only three cells are looked up and filled, so the layout needs just textviewlogin0 to
		// textviewlogin2.
		tvLogin0 = (TextView) convertView.findViewById(R.id.textviewlogin0);
		tvLogin1 = (TextView) convertView.findViewById(R.id.textviewlogin1);
		tvLogin2 = (TextView) convertView.findViewById(R.id.textviewlogin2);
		
		// first column shows the 1-based row number
		tvLogin0.setText(Integer.toString(position + 1));
		// The DTO's S0 is never read; column 0 comes from the position instead.
		tvLogin1.setText(dto.getS1());
		tvLogin2.setText(dto.getS2());
		
		return convertView;
	}
}
