/*
 * Adapts LoginMchulDTO entries for an AdapterView from a list the caller owns. getView reuses or
 * inflates a row from mResource, finds four TextViews by the textviewloginmchul0 to
 * textviewloginmchul3 ids and fills them from the DTO's S1, S1, S2 and S3 strings, with no color
 * or background changes.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LoginMchulAdapter extends BaseAdapter{

	/**
	 * Shared with the caller by reference; getCount reports its current size, and an empty list
	 * gives an empty view.
	 */
	private ArrayList<LoginMchulDTO> mLoginMchullist;
	private Context mContext;
	private int mResource;
	private LayoutInflater mLiInflater;

	TextView tvLogin0;
	TextView tvLogin1;
	TextView tvLogin2;
	TextView tvLogin3;
	int iSelectPosition = 0;
	
	private int width;

	private int height;


	public LoginMchulAdapter(Context context, int resource, ArrayList<LoginMchulDTO> objects) {	
		mLoginMchullist = objects;
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mLoginMchullist.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoginMchullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id names a position, not a particular DTO.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginMchulDTO dto = mLoginMchullist.get(position);

		if(convertView == null){
			convertView = mLiInflater.inflate(mResource, parent, false);
		}

		// Looked up on every bind; a layout missing any of these four ids yields null and a
		// NullPointerException at the matching setText.
		tvLogin0 = (TextView) convertView.findViewById(R.id.textviewloginmchul0);
		tvLogin1 = (TextView) convertView.findViewById(R.id.textviewloginmchul1);
		tvLogin2 = (TextView) convertView.findViewById(R.id.textviewloginmchul2);
		tvLogin3 = (TextView) convertView.findViewById(R.id.textviewloginmchul3);
		
		tvLogin0.setText(dto.getS1());
		tvLogin1.setText(dto.getS1());
		tvLogin2.setText(dto.getS2());
		tvLogin3.setText(dto.getS3());
		
		return convertView;
	}
}
