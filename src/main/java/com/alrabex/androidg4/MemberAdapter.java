/*
 * Adapts a list of MemberDTO to ListView rows: getView takes the row's item, reuses the recycled
 * view when one is given, and writes getS0 through getS4 into five text views. The adapter keeps
 * the caller's list object itself, so its count and items follow that list.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {
    /**
     * These fields hold only the views of the row bound last, since each getView call overwrites
     * them.
     */
    TextView tvMemberListcode, tvMemberListname, tvMemberListoffice, tvMemberListofficeposition, tvMemberListhpno;
    int iSelectPosition = 0;
    private ArrayList<MemberDTO> mMemberlist;
    private Context mContext = null;
    private LayoutInflater mLiInflater;
    private int mResource;
    private int width, height;

    public MemberAdapter(Context context, int rid, ArrayList<MemberDTO> list) {
        Log.d("Test", "MemberAdapter1");
        mMemberlist = list;
        mContext = context;
        mResource = rid;
        mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("Test", "MemberAdapter2");
    }
    @Override
    public int getCount() {
        return mMemberlist.size();
    }
    @Override
    public Object getItem(int position) {
        return mMemberlist.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberDTO data = mMemberlist.get(position);
        Log.d("Test", "1:" + position + data.getS1());
        // A new row is inflated only when no recycled view is given; passing false for
        // attachToRoot leaves adding it to parent to the ListView.
        if (convertView == null) {
            convertView = mLiInflater.inflate(mResource, parent, false);
        }
        tvMemberListcode = convertView.findViewById(R.id.Memberlisttextcode);
        tvMemberListname = convertView.findViewById(R.id.Memberlisttextname);
        tvMemberListoffice = convertView.findViewById(R.id.Memberlisttextoffice);
        tvMemberListofficeposition = convertView.findViewById(R.id.Memberlisttextofficeposition);
        tvMemberListhpno = convertView.findViewById(R.id.Memberlisttexthpno);
        tvMemberListcode.setText(data.getS0());
        tvMemberListname.setText(data.getS1());
        tvMemberListoffice.setText(data.getS2());
        tvMemberListofficeposition.setText(data.getS3());
        tvMemberListhpno.setText(data.getS4());

       return convertView;
    }


}
