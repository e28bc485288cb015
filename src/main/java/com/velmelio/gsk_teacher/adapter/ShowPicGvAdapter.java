/*
 * Backs a picture-picker grid of at most nine local paths. Until nine are chosen, one extra
 * trailing cell shows the upload image. Each picture cell has a delete icon that removes its path
 * from the shared list and redraws the grid.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;

import java.util.List;

/**
 * 描述：适配器
 */
public class ShowPicGvAdapter extends BaseAdapter {

    private Context context;
    private List<String> picPaths;

    public ShowPicGvAdapter(Context context, List<String> picPaths) {
        this.context = context;
        this.picPaths = picPaths;
    }

    @Override
    public int getCount() {
        // Example: 4 paths give a count of 5, and position 4 is the upload cell; 9 paths give
        // exactly 9 cells and no upload cell.
        if (picPaths.size() == 9) {
            return 9;
        } else {
            return picPaths.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path, so callers must index picPaths themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View root, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder as a tag, so findViewById runs only when
        // a view is first inflated.
        if (root == null) {
            root = View.inflate(context, R.layout.teacher_gv_item_dynamic, null);
            holder = new ViewHolder(root);
        } else {
            holder = (ViewHolder) root.getTag();
        }

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = UiUtils.dp2px(72);

        // Four square cells fit across the screen width less 72 dp. For example, (1080-216)/4 =
        // 216 px.
        int width = (screenWidth - padding) / 4;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);

        holder.lvImg.setLayoutParams(lp);
        if (picPaths.size() == 9) {//已满9张 不显示选择照片的按钮
            Glide.with(context).load(picPaths.get(position)).into(holder.lvImg);
            holder.lvDelete.setVisibility(View.VISIBLE);
        } else {
            if (position == picPaths.size()) {// 最后一张照片显示  选择照片的按钮
                Glide.with(context).load(R.drawable.teacher_upload).into(holder.lvImg);
                holder.lvDelete.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(picPaths.get(position)).into(holder.lvImg);
                holder.lvDelete.setVisibility(View.VISIBLE);
            }
        }
        // The position is fixed when the cell is bound. notifyDataSetChanged rebinds every cell,
        // so the remaining listeners receive the new indices. The upload cell's delete icon is
        // GONE, so it cannot be tapped.
        holder.lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return root;
    }

    static class ViewHolder {
        ImageView lvImg, lvDelete;

        ViewHolder(View view) {
            this.lvImg = (ImageView) view.findViewById(R.id.lvImg);
            this.lvDelete = (ImageView) view.findViewById(R.id.lvDelete);
            // Storing the holder as the view's tag is what lets getView recover it for a recycled
            // view.
            view.setTag(this);
        }
    }
}
