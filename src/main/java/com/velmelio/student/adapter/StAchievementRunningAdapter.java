/*
 * Lists achievements still in progress. Each row shows its honor badge, description, coin reward
 * and a progress bar with a matching percentage label, both built from the item's current and
 * target amounts.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.AchievementRunningInfo;

import java.util.List;

public class StAchievementRunningAdapter extends BaseQuickAdapter<AchievementRunningInfo.Data1Bean, BaseViewHolder> {
    private Context context;

    public StAchievementRunningAdapter(Context context, int layoutResId, List<AchievementRunningInfo.Data1Bean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AchievementRunningInfo.Data1Bean item) {
        ImageView iv = helper.getView(R.id.iv);
        // Seven honor names map to badge drawables; any other honor sets no image.
        if ("初见成效".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_cjcx);
        } else if ("初战告捷".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_czgj);
        } else if ("持之以恒".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_czyh);
        }else if ("势如破竹".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_srpz);
        }else if ("终成大器".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_zcdq);
        }else if ("战无不胜".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_zwbs);
        }else if ("旗开得胜".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_qkds);
        }

        TextView tvNum = helper.getView(R.id.tv_num);
        tvNum.setText(item.getContent());

        ZzHorizontalProgressBar pb = helper.getView(R.id.pb);
        // Unlike the finished-achievements list, track and progress use separate colors here.
        pb.setBgColor(context.getResources().getColor(R.color.st_pb_running_bg));
        pb.setProgressColor(context.getResources().getColor(R.color.st_pb_running_pb));
        int cur_amount = item.getCur_amount();
        int amount = item.getAmount();
        // MathUtil.deciMal receives the current and target amounts, and its result times 100 is
        // truncated to an int; if it returns 0.456, the bar gets 45.
        pb.setProgress((int) (MathUtil.deciMal(cur_amount,amount) * 100));

        TextView tvProgr = helper.getView(R.id.tv_pb_num);
        // The label repeats the same computation, so with 0.456 it reads "45%" and always matches
        // the bar.
        tvProgr.setText((int) (MathUtil.deciMal(cur_amount, amount)  * 100) + "%");

        TextView tvGold = helper.getView(R.id.tv_gold);
        tvGold.setText(item.getCoin()+ "金币");

        Button btState = helper.getView(R.id.bt_state);
    }

}
