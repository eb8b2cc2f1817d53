/*
 * Feeds PdtlDTO rows to a list widget, showing the nine values S0 through S8 of each DTO in nine
 * text views of one row layout. The constructor stores the caller's list and layout id. getCount
 * and getItem index that list, and getView binds one row at a time, reusing recycled views.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PdtlAdapter extends BaseAdapter {

    private ArrayList<PdtlDTO> mPdtllist;
    private Context mContext;
    private int mResource;
    private LayoutInflater mLiInflater;
    int iSelectPosition = 0;
    private int width;
    private int height;

    /**
     * Hold the views of the row most recently bound by getView; each call reassigns all nine
     * before setting text.
     */
    TextView tvSdtl0, tvSdtl1,tvSdtl2,tvSdtl3,tvSdtl4,tvSdtl5,tvSdtl6,tvSdtl7,tvSdtl8;

    public PdtlAdapter(Context context, int resource, ArrayList<PdtlDTO> Pdtllist){
        mPdtllist = Pdtllist;
        mContext = context;
        mResource = resource;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the caller's list directly, so changes made to it appear once the list widget is
        // told to refresh.
        return mPdtllist.size();
    }

    @Override
    public Object getItem(int position) {
        return mPdtllist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        // position must lie between 0 and getCount()-1, or get throws IndexOutOfBoundsException.
        final PdtlDTO object = mPdtllist.get(pos);

        // Inflates only when no recycled row is given. A recycled row keeps its views, and every
        // value is overwritten below, so no old text remains.
        if(convertView == null){
            convertView = mLiInflater.inflate(mResource, parent, false);
        }

        tvSdtl0  = (TextView) convertView.findViewById(R.id.textviewPdtl0);
        tvSdtl1  = (TextView) convertView.findViewById(R.id.textviewPdtl1);
        tvSdtl2  = (TextView) convertView.findViewById(R.id.textviewPdtl2);
        tvSdtl3  = (TextView) convertView.findViewById(R.id.textviewPdtl3);
        tvSdtl4  = (TextView) convertView.findViewById(R.id.textviewPdtl4);
        tvSdtl5  = (TextView) convertView.findViewById(R.id.textviewPdtl5);
        tvSdtl6  = (TextView) convertView.findViewById(R.id.textviewPdtl6);
        tvSdtl7  = (TextView) convertView.findViewById(R.id.textviewPdtl7);
        tvSdtl8  = (TextView) convertView.findViewById(R.id.textviewPdtl8);


        // Field n of the DTO goes to text view n; for example, getS4 fills textviewPdtl4.
        tvSdtl0.setText(object.getS0());
        tvSdtl1.setText(object.getS1());
        tvSdtl2.setText(object.getS2());
        tvSdtl3.setText(object.getS3());
        tvSdtl4.setText(object.getS4());
        tvSdtl5.setText(object.getS5());
        tvSdtl6.setText(object.getS6());
        tvSdtl7.setText(object.getS7());
        tvSdtl8.setText(object.getS8());

        // Each view gets the item_selector color-state list, so text color tracks the row's state.
        tvSdtl0.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl1.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl3.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl4.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl5.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl6.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl7.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvSdtl8.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        return convertView;
    }
}
