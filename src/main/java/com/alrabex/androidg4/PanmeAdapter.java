/*
 * Binds a list of PanmeDTO rows to a list widget, with one inflated row layout per item showing
 * five of the DTO's string values. The constructor keeps the caller's list reference and the row
 * layout id. getCount and getItem read that list, and getView fills or reuses rows on demand.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PanmeAdapter extends BaseAdapter {

    private ArrayList<PanmeDTO> mPanmelist;
    private Context mContext;
    private int mResource;
    private LayoutInflater mLiInflater;
    int iSelectPosition = 0;
    private int width;
    private int height;

    /**
     * Shared across calls: getView reassigns them for each row, so they refer only to the row
     * currently being bound.
     */
    TextView tvPanmedname, tvPanmecpan,tvPanmecost,tvPanmeper,tvPanmeqnty;

    public PanmeAdapter(Context context, int resource, ArrayList<PanmeDTO> Panmelist){
        mPanmelist = Panmelist;
        mContext = context;
        mResource = resource;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the list passed at construction on every call, so the count follows later changes
        // to that same list.
        return mPanmelist.size();
    }

    @Override
    public Object getItem(int position) {
        return mPanmelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final PanmeDTO dto = mPanmelist.get(pos);

        // Reuses a recycled row when one is offered. Passing parent with attachToRoot false
        // applies the parent's layout params without adding the view to it.
        if(convertView == null){
            convertView = mLiInflater.inflate(mResource, parent, false);
        }


        tvPanmedname  = (TextView) convertView.findViewById(R.id.panmelist_edt_dname);
        tvPanmecpan  = (TextView) convertView.findViewById(R.id.panmelist_edt_cpan);
        tvPanmecost  = (TextView) convertView.findViewById(R.id.panmelist_edt_cost);
        tvPanmeper  = (TextView) convertView.findViewById(R.id.panmelist_edt_per);
        tvPanmeqnty  = (TextView) convertView.findViewById(R.id.panmelist_edt_qnty);


        // Only S3 to S7 are shown; S0 to S2 are not displayed in this row.
        tvPanmedname.setText(dto.getS3());
        tvPanmecpan.setText(dto.getS4());
        tvPanmecost.setText(dto.getS5());
        tvPanmeper.setText(dto.getS6());
        tvPanmeqnty.setText(dto.getS7());

        // Text colors come from a color-state list, so they change with the row's pressed or
        // selected state.
        tvPanmedname.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvPanmecpan.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvPanmecost.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvPanmeper.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));
        tvPanmeqnty.setTextColor(convertView.getResources().getColorStateList(R.drawable.item_selector));

        return convertView;
    }
}
