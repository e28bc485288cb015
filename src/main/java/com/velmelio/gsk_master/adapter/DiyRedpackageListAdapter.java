/*
 * Backs a list view with RedPackageInfo entries, filling each row's tv_money and tv_number from
 * the entry at that position, using the given row layout. The list is held by reference and can be
 * swapped by updateListView, which redraws the rows.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.RedPackageInfo;

import java.util.List;

/**
 * The custom red-packet plan shown on the create screen: one cell per entry, face value and count.
 */
public class DiyRedpackageListAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<RedPackageInfo> mDatas;
    private int layoutId;

    public DiyRedpackageListAdapter(Context context, List<RedPackageInfo> mDatas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public RedPackageInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get is given convertView and layoutId, so the row layout passed to the
        // constructor must contain tv_money and tv_number.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        TextView tvMoney = holder.getView(R.id.tv_money);
        TextView tvNumber = holder.getView(R.id.tv_number);
        // Appending "" turns money and number into text whatever their type, so 5 shows as "5".
        tvMoney.setText(mDatas.get(position).money + "");
        tvNumber.setText(mDatas.get(position).number + "");
        return holder.getConvertView();
    }

    public void updateListView(List<RedPackageInfo> list) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear after
        // the next notifyDataSetChanged.
        mDatas = list;
        notifyDataSetChanged();
    }
}
