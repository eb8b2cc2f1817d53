/*
 * Adapts PheadDTO rows for a list widget. Each row shows DTO values S0 to S7 in eight text views
 * and uses S8 only to choose the cell background. The constructor keeps the caller's list and row
 * layout. getView reuses or inflates a row, fills the text, applies the selector text color, then
 * picks one of two backgrounds.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PheadAdapter extends BaseAdapter {

    private ArrayList<PheadDTO> mPheadlist;
    private Context mContext;
    private int mResource;
    private LayoutInflater mLiInflater;
    int iSelectPosition = 0;
    private int width;
    private int height;

    /**
     * Reassigned on every getView call, so they point at the row most recently bound; getView
     * looks up and uses tvShead0 to tvShead7.
     */
    TextView tvShead0, tvShead1,tvShead2,tvShead3,tvShead4,tvShead5,tvShead6,tvShead7,tvShead8,tvShead9;


    public PheadAdapter(Context context, int resource, ArrayList<PheadDTO> Pheadlist){
        mPheadlist = Pheadlist;
        mContext = context;
        mResource = resource;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Size of the caller's list, read on each call.
        return mPheadlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mPheadlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id equals its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final PheadDTO object = mPheadlist.get(pos);

        // Creates a row only when nothing is recycled; otherwise the old row's views are reused
        // and fully rewritten below.
        if(convertView == null){
            convertView = mLiInflater.inflate(mResource, parent, false);
        }

        // Views 0 and 1 use ids phead0 and phead1, while views 2 to 7 use ids phead4 to phead9. So
        // S2 lands in textviewphead4 and S7 in textviewphead9.
        tvShead0  = (TextView) convertView.findViewById(R.id.textviewphead0);
        tvShead1  = (TextView) convertView.findViewById(R.id.textviewphead1);
        tvShead2  = (TextView) convertView.findViewById(R.id.textviewphead4);
        tvShead3  = (TextView) convertView.findViewById(R.id.textviewphead5);
        tvShead4  = (TextView) convertView.findViewById(R.id.textviewphead6);
        tvShead5  = (TextView) convertView.findViewById(R.id.textviewphead7);
        tvShead6  = (TextView) convertView.findViewById(R.id.textviewphead8);
        tvShead7  = (TextView) convertView.findViewById(R.id.textviewphead9);




        // Value Sn goes to tvSheadn, for n from 0 to 7.
        tvShead0.setText(object.getS0());
        tvShead1.setText(object.getS1());
        tvShead2.setText(object.getS2());
        tvShead3.setText(object.getS3());
        tvShead4.setText(object.getS4());
        tvShead5.setText(object.getS5());
        tvShead6.setText(object.getS6());
        tvShead7.setText(object.getS7());

        // Text color is a color-state list, so it changes with the row's pressed or selected
        // state.
        tvShead0.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead1.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead2.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead3.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead4.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead5.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead6.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvShead7.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));

        // S8 값이 "2"인 행은 다른 배경 사용
        if(object.getS8().trim().equals("2")){
            // Reached when S8, after trimming, equals "2", so " 2 " also matches. S8 must be
            // non-null, or trim throws NullPointerException.
            tvShead0.setBackgroundResource(R.drawable.bg_day2);
            tvShead1.setBackgroundResource(R.drawable.bg_day2);
            tvShead2.setBackgroundResource(R.drawable.bg_day2);
            tvShead3.setBackgroundResource(R.drawable.bg_day2);
            tvShead4.setBackgroundResource(R.drawable.bg_day2);
            tvShead5.setBackgroundResource(R.drawable.bg_day2);
            tvShead6.setBackgroundResource(R.drawable.bg_day2);
            tvShead7.setBackgroundResource(R.drawable.bg_day2);
        } else {
            // Setting bg_day here matters: a recycled row last bound with S8 "2" would otherwise
            // keep bg_day2.
            tvShead0.setBackgroundResource(R.drawable.bg_day);
            tvShead1.setBackgroundResource(R.drawable.bg_day);
            tvShead2.setBackgroundResource(R.drawable.bg_day);
            tvShead3.setBackgroundResource(R.drawable.bg_day);
            tvShead4.setBackgroundResource(R.drawable.bg_day);
            tvShead5.setBackgroundResource(R.drawable.bg_day);
            tvShead6.setBackgroundResource(R.drawable.bg_day);
            tvShead7.setBackgroundResource(R.drawable.bg_day);
        }
        return convertView;
    }

}
