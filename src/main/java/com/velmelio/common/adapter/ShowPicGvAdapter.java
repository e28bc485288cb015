/*
 * Backs a grid for choosing up to nine pictures. getCount adds one trailing add cell while fewer
 * than nine paths are picked. getView sizes each cell as a square, loads either the add drawable
 * or the picture with Glide, and wires the delete mark to remove that path from the caller's list
 * and refresh the grid.
 */
package com.velmelio.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velmelio.common.R;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;

import java.util.List;

/**
 * Grid of the picked picture paths (at most 9), each with a delete mark, followed by an "add"
 * cell while fewer than 9 are picked. The list is the caller's own: deleting removes from it.
 */
public class ShowPicGvAdapter extends BaseAdapter {

    private static final int MAX = 9;

    private final Context context;
    private final List<String> picPaths;

    public ShowPicGvAdapter(Context context, List<String> picPaths) {
        this.context = context;
        this.picPaths = picPaths;
    }

    @Override
    public int getCount() {
        // With 3 paths the count is 4: positions 0–2 are pictures and 3 is the add cell. With 9 or
        // more paths the count stays 9 and no add cell shows, so paths past the ninth are not
        // displayed.
        return picPaths.size() >= MAX ? MAX : picPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_base_gv_item_show_pic, null);
        }
        ImageView lvImg = (ImageView) convertView.findViewById(R.id.lvImg);
        ImageView lvDelete = (ImageView) convertView.findViewById(R.id.lvDelete);

        // Four square cells per row.
        int width = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(72)) / 4;
        lvImg.setLayoutParams(new RelativeLayout.LayoutParams(width, width));

        // A position equal to the list size can only be the add cell, which exists only while
        // fewer than nine paths are picked.
        if (position == picPaths.size()) {
            // the "add" cell
            Glide.with(context).load(R.drawable.common_base_add_pic).into(lvImg);
            lvDelete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(picPaths.get(position)).into(lvImg);
            lvDelete.setVisibility(View.VISIBLE);
        }
        lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. The mark is hidden on the
                // add cell, so that cell's position does not reach this remove.
                picPaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
