/*
 * Lists the user's own show videos and supports a selection mode. Edit switches every row between
 * plain display and showing a selection marker, selectALL sets or clears every item's flag, and a
 * tap in that mode toggles the tapped item's flag. getJson then gathers the row ids of the
 * selected items into a JSON list. Selection lives on the item objects themselves, and the list
 * handed to the constructor is kept here as well as given to the base adapter.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.RowIdInfo;
import com.velmelio.gsk_teacher.bean.TeacherShowMineInfo;

import java.util.ArrayList;
import java.util.List;

public class TeacherShowMineAdapter extends BaseQuickAdapter<TeacherShowMineInfo.ListBean, BaseViewHolder> {


    private Context context;
    /**
     * Replaced in the constructor by the caller's list; selectALL and getJson walk this reference.
     */
    private List<TeacherShowMineInfo.ListBean> data = new ArrayList<>();
    /**
     * Scratch list reused by getJson and cleared at the start of each call, so entries from
     * earlier calls never carry over.
     */
    private List<RowIdInfo> json = new ArrayList<>();
    /**
     * Edit mode: when true, rows show the selection marker and taps toggle selection.
     */
    private boolean falg = false;

    public TeacherShowMineAdapter(Context context, int layoutResId, List<TeacherShowMineInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Redraws all rows so every marker appears or disappears at once.
     */
    public void Edit(boolean falg) {
        this.falg = falg;
        notifyDataSetChanged();
    }

    public void selectALL(boolean falg) {
        for (int i = 0; i < data.size(); i++) {
            if (falg) {
                data.get(i).setSelected(true);
            } else {
                data.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one entry per selected item in list order, writing the row id as a string. With items
     * whose row ids are 5 and 9 selected, two entries holding "5" and "9" are serialized; with
     * nothing selected an empty list is serialized.
     */
    public String getJson() {
        json.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSelected()) {
                RowIdInfo rowIdInfo = new RowIdInfo();
                rowIdInfo.rowId = getItem(i).getRowId() + "";
                json.add(rowIdInfo);
            }
        }
        return GsonUtil.listToJson(json);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeacherShowMineInfo.ListBean item) {
        LinearLayout llOut = (LinearLayout) helper.getView(R.id.ll_out);
        ImageView ivIsSel = (ImageView) helper.getView(R.id.iv_is_sel);
        ImageView ivVidioImg = (ImageView) helper.getView(R.id.iv_vidio_img);
        TextView tvVidioName = (TextView) helper.getView(R.id.tv_vidio_name);
        TextView tvVidioDate = (TextView) helper.getView(R.id.tv_vidio_date);
        tvVidioName.setText(item.getTitle());
        tvVidioDate.setText(item.getCreateTime());
        ImageUtil.displayImage(context, ivVidioImg, item.getPictureUrl(), R.drawable.teacher_show_vidio_default);
        // The marker image follows the item's flag and its visibility follows edit mode, so
        // outside edit mode a selected item keeps its flag but shows no marker.
        if (item.getSelected()) {
            ivIsSel.setImageResource(R.drawable.teacher_show_sel);
        } else {
            ivIsSel.setImageResource(R.drawable.teacher_show_nor);
        }
        if (falg) {
            ivIsSel.setVisibility(View.VISIBLE);
        } else {
            ivIsSel.setVisibility(View.GONE);
        }
        llOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode the tap changes no flag, though the list is still redrawn.
                if (falg) {
                    if (item.getSelected()) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                }
                notifyDataSetChanged();
                Log.i("test", "d点了");
            }
        });
    }
}
