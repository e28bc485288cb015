/*
 * Lists red packet entries as read-only rows of amount and count, each labelled by the string at
 * the same index of the zimu_item array. getView reuses row views through ViewHolder.get, and
 * updateListView swaps in a new list and redraws.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.RedPackageInfo;

import java.util.List;

public class DiyRedpackageAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<RedPackageInfo> mDatas;
    private int layoutId;
    /**
     * These three fields only hold the views of the row most recently bound in getView.
     */
    private EditText et_money;
    private EditText et_number;
    private TextView tv_bg_zimu;
    /**
     * Loaded once from R.array.zimu_item; its length must be at least getCount(), because getView
     * indexes it by row position.
     */
    private String[] items;

    public DiyRedpackageAdapter(Context context, List<RedPackageInfo> mDatas,
                                int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        items = context.getResources().getStringArray(R.array.zimu_item);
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
        final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        et_money = holder.getView(R.id.et_money);
        et_number = holder.getView(R.id.et_number);
        tv_bg_zimu = holder.getView(R.id.tv_bg_zimu);
        et_money.setText(mDatas.get(position).money+"");
        et_number.setText(mDatas.get(position).number+"");
        tv_bg_zimu.setText(items[position]);
        // With focus turned off the edit texts take no input and act as display-only fields.
        et_money.setFocusable(false);
        et_number.setFocusable(false);
        return holder.getConvertView();
    }

    /**
     * 用传入的list替换数据并刷新
     */
    public void updateListView(List<RedPackageInfo> list){
        // The adapter keeps the given list reference itself, so later changes to that list show
        // after the next notify.
        mDatas = list;
        notifyDataSetChanged();
    }


}
