/*
 * Feeds a grid of picked picture paths followed by an add tile, up to nine pictures. Below nine,
 * the cell after the last path shows the upload drawable with its delete icon hidden; at nine,
 * only the pictures are shown. Tapping a delete icon removes that path from the caller's list and
 * redraws the grid.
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

public class UploadShowPicGvAdapter extends BaseAdapter {
    private Context context;
    private List<String> picPaths;

    public UploadShowPicGvAdapter(Context context, List<String> picPaths) {
        this.context = context;
        this.picPaths = picPaths;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 (only the add tile), one path gives 1 (that picture and no add
        // tile), five paths give 6 and nine give 9.
        if (picPaths.size()==1){
            return 1;
        }else if (picPaths.size()==9){
            //已满9张 不显示添加按钮
            return 9;
        }else {
            return picPaths.size()+1;
        }

    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.teacher_gv_item_upload_vidio, null);
            holder = new ViewHolder(convertView);
        } else {
            //复用
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图片宽高
        int width = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(40)) / 4;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,width);
        holder.lvImg.setLayoutParams(lp);
        if (picPaths.size()==9){
            Glide.with(context).load(picPaths.get(position)).into(holder.lvImg);
            holder.lvDelete.setVisibility(View.VISIBLE);
        }else {
            // The cell just past the last path is the add tile; for example, position 5 when there
            // are five paths.
            if (position==picPaths.size()){
                Glide.with(context).load(R.drawable.basecommonlandupload).into(holder.lvImg);
                holder.lvDelete.setVisibility(View.GONE);
            }else {
                Glide.with(context).load(picPaths.get(position)).into(holder.lvImg);
                holder.lvDelete.setVisibility(View.VISIBLE);
            }
        }
        //移除事件
        holder.lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes from the list shared with the caller, so the caller sees the change;
                // position is the one this view was last bound to.
                picPaths.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView lvImg;
        ImageView lvDelete;



        ViewHolder(View itemView) {
            lvImg = (ImageView) itemView.findViewById(R.id.lvImg);
            lvDelete = (ImageView) itemView.findViewById(R.id.lvDelete);
            itemView.setTag(this);
        }
    }
}
