/*
 * Lists a teacher's students with an avatar, a name and a phone number. The avatar URL is built
 * from the student's icon value on a fixed image host.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.StudentInfo;

import java.util.List;

/**
 * 描述：老师登录用户的学生列表
 */
public class StudentLvAdapter extends CommonAdapter<StudentInfo> {

    private Context context;

    public StudentLvAdapter(Context context, List<StudentInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context= context;
    }

    @Override
    public void convert(ViewHolder holder, StudentInfo info) {
        RoundedImageView lv= (RoundedImageView) holder.getView(R.id.lv_student);
        TextView tvName = (TextView) holder.getView(R.id.tv_student);
        TextView tvTel = (TextView) holder.getView(R.id.tv_tel);
        // Joining with the empty string makes a null phone show as the text "null".
        tvTel.setText(""+info.getTel());

        tvName.setText(info.getName());
        // Appends the icon value and ".jpg" to a fixed path, so a null icon yields a URL ending in
        // "null.jpg".
        String path = "https://www.app-server.example:8018/ycsj_NCE2Courseware/img/" + info.getIcon() + ".jpg";
        ImageUtil.displayImage(context, lv,path);
    }
}
