/*
 * Adapts a list of DseDTO rows for a ListView, inflating the given layout for each row and showing
 * six of each row's string fields. The adapter reads the list it was given on every call, so
 * changes the owner makes to that list appear the next time rows are redrawn.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLiInflater;
    private int mResource;
    private ArrayList<DseDTO> mDselist;
    private  int width;
    private int height;
    /**
     * These are overwritten on every getView call, so they point at the views of the last row
     * bound, not at any fixed row.
     */
    TextView tvdsedname;
    TextView tvdsecpan;
    TextView tvdsecost;
    TextView tvdsecpan2;
    TextView tvdseddloc;
    TextView tvdsesjgo;


    int iSelectPosition = 0;

    public DseAdapter(Context context, int resource, ArrayList<DseDTO> list) {
        mDselist = list;
        mContext = context;
        mResource = resource;
        mLiInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mDselist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDselist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when rows are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DseDTO dto = mDselist.get(position);

        // Recycled rows skip inflation, but every field is rebound below, so no stale text from an
        // earlier row remains.
        if (convertView == null) {
            convertView = mLiInflater.inflate(mResource,parent,false);
        }


        tvdsedname = (TextView) convertView.findViewById(R.id.textviewdse0);
        tvdsecpan = (TextView) convertView.findViewById(R.id.textviewdse1);
        tvdsecpan2 = (TextView) convertView.findViewById(R.id.textviewdse4);
        tvdsecost = (TextView) convertView.findViewById(R.id.textviewdse3);
        tvdseddloc = (TextView) convertView.findViewById(R.id.textviewdse2);
        tvdsesjgo = (TextView) convertView.findViewById(R.id.textviewdse5);

        // Fields S3 to S8 fill the six views, but the view ids are not in field order; for
        // example, S5 goes to textviewdse3 and S7 to textviewdse2.
        tvdsedname.setText(dto.getS3());

        tvdsecpan.setText(dto.getS4());
        tvdsecost.setText(dto.getS5());
        tvdsecpan2.setText(dto.getS6());
        tvdseddloc.setText(dto.getS7());
        tvdsesjgo.setText(dto.getS8());

        // A color state list lets the text color follow the row's pressed or selected state.
        tvdsedname.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvdsecpan.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvdsecpan2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvdsecost.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvdseddloc.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvdsesjgo.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));

        return convertView;

    }

}
