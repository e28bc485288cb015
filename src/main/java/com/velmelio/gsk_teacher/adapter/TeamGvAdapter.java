/*
 * Fills a grid of up to four team slots with student cards. Positions 0 to 3 show the student's
 * name and avatar. When the name or the icon is empty, the slot shows its own one-character label
 * or built-in picture instead, and positions past 3 get neither set here. Taps and long presses go
 * to caller-set listeners with the position and item captured at bind time, and each item's flag
 * controls its delete marker.
 */
package com.velmelio.gsk_teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.StudentInfo;

import java.util.List;

public class TeamGvAdapter extends CommonAdapter<StudentInfo> {
    private Context context;
    private Activity activity;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnOutClickListener onOutClickListener;
    /**
     * Optional; long presses on named students are still consumed while it is null.
     */
    private OnOutLongClickListener onOutLongClickListener;

    public TeamGvAdapter(Activity activity, Context context, List<StudentInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder helper, final StudentInfo item) {
        // Captured once per bind, so the handlers report the position the row had when it was
        // bound.
        final int pos = helper.getPosition();
        RelativeLayout rlOut = (RelativeLayout) helper.getView(R.id.rl_out);
        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOutClickListener != null) {
                    onOutClickListener.onOUtclick(pos, item);
                }
            }
        });
        rlOut.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed for a slot with no name, so the
                // ordinary click can still fire when the finger lifts.
                if (TextUtils.isEmpty(item.getName())) {
                    return false;
                } else {
                    if (onOutLongClickListener != null) {
                        onOutLongClickListener.onLongClick(pos, item);
                    }
                    return true;
                }
            }
        });
        RoundedImageView ivHead = (RoundedImageView) helper.getView(R.id.iv_head);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // Each of the four slots has its own default label and avatar when empty
        if (pos == 0) {
            if (TextUtils.isEmpty(item.getName())) {
                tvName.setText("智");
            } else {
                tvName.setText(item.getName());
            }

            // Name and icon fall back separately, so a named student without an icon still gets
            // this slot's built-in picture.
            if (!TextUtils.isEmpty(item.getIcon())) {
                // The avatar address is the icon value placed between a fixed path and a ".jpg"
                // suffix.
                String url = "https://courseware.example:8018/ycsj_NCE2Courseware/img/" + item.getIcon() + ".jpg";
                ImageUtil.displayImage(context, ivHead, url);
            } else {
                ivHead.setImageResource(R.drawable.teacher_zhi);
            }
        } else if (pos == 1) {
            if (TextUtils.isEmpty(item.getName())) {
                tvName.setText("勇");
            } else {
                tvName.setText(item.getName());
            }

            if (!TextUtils.isEmpty(item.getIcon())) {
                String url = "https://courseware.example:8018/ycsj_NCE2Courseware/img/" + item.getIcon() + ".jpg";
                ImageUtil.displayImage(context, ivHead, url);
            } else {
                ivHead.setImageResource(R.drawable.teacher_yong);
            }
        } else if (pos == 2) {
            if (TextUtils.isEmpty(item.getName())) {
                tvName.setText("欢");
            } else {
                tvName.setText(item.getName());
            }

            if (!TextUtils.isEmpty(item.getIcon())) {
                String url = "https://courseware.example:8018/ycsj_NCE2Courseware/img/" + item.getIcon() + ".jpg";
                // Unlike slots 0 and 1, slots 2 and 3 also pass the default head drawable to the
                // image loader.
                ImageUtil.displayImage(context, ivHead, url, R.drawable.base_default_head);
            } else {
                ivHead.setImageResource(R.drawable.teacher_huan);
            }
        } else if (pos == 3) {
            if (TextUtils.isEmpty(item.getName())) {
                tvName.setText("爱");
            } else {
                tvName.setText(item.getName());
            }

            if (!TextUtils.isEmpty(item.getIcon())) {
                String url = "https://courseware.example:8018/ycsj_NCE2Courseware/img/" + item.getIcon() + ".jpg";
                ImageUtil.displayImage(context, ivHead, url, R.drawable.base_default_head);
            } else {
                ivHead.setImageResource(R.drawable.teacher_ai);
            }
        }

        ImageView ivDelete = (ImageView) helper.getView(R.id.iv_delete);
        // Visibility follows each item's own flag, so the caller changes it per student and
        // rebinds to show or hide the marker.
        if (item.isShowDelete()) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    public interface OnOutClickListener {
        public void onOUtclick(int pos, StudentInfo item);
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, because their handlers
     * read this field when they fire.
     */
    public void setOnOutClickListener(OnOutClickListener onOutClickListener) {
        this.onOutClickListener = onOutClickListener;
    }

    public interface OnOutLongClickListener {
        public void onLongClick(int pos, StudentInfo item);
    }

    /**
     * Same as the tap listener: handlers on bound rows read the field at press time, so a later
     * call takes effect without rebinding.
     */
    public void setOnOutLongClickListener(OnOutLongClickListener onOutLongClickListener) {
        this.onOutLongClickListener = onOutLongClickListener;
    }
}
