/*
 * Binds homework records to list rows. Each row has a creation time, an optional app-homework
 * block and an optional practice tile; the block holds the last comment, this homework's text and
 * a horizontal strip of pictures. convert sets each section's visibility from which fields are
 * empty. It builds the picture URLs with getThisHomeWorkImages and hands them to a nested
 * RvShowPicAdapter. A tap on the tile either shows a toast that the work is unfinished or opens
 * ParentPracticeWorkActivity with the exam id.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentPracticeWorkActivity;
import com.velmelio.gsk_parents.bean.HomeWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkRvAdapter extends BaseQuickAdapter<HomeWorkInfo.HomeworkBean,BaseViewHolder> {

    /**
     * Used to build the picture strip's layout manager and adapter, to show toasts and to start
     * the practice screen.
     */
    private Context context;

    public HomeWorkRvAdapter(Context context, int layoutResId, List<HomeWorkInfo.HomeworkBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeWorkInfo.HomeworkBean item) {
        TextView tvCreateTime = (TextView) helper.getView(R.id.tv_create_time);
        tvCreateTime.setText(item.getCreated());

        //APP作业
        LinearLayout llAppHomework = (LinearLayout) helper.getView(R.id.ll_app_homework);
        //上次点评
        LinearLayout llLastHomework = (LinearLayout) helper.getView(R.id.ll_last_homework);
        TextView tvLastHomework = (TextView) helper.getView(R.id.tv_last_homework);
        //这次作业
        LinearLayout llThisHomework = (LinearLayout) helper.getView(R.id.ll_this_home_work);
        TextView tvThisHomework = (TextView) helper.getView(R.id.tv_this_homework);
        RecyclerView rv = (RecyclerView) helper.getView(R.id.rv);

        // The block is hidden only when content and comment are both empty and the images object
        // is null. A non-null images object with no picture names keeps the block visible even if
        // both inner sections end up hidden.
        if (TextUtils.isEmpty(item.getCONTENT()) && TextUtils.isEmpty(item.getCOMMENT()) && item.getImages() == null) {
            //隐藏APP作业这个条目
            Log.i("test","走了隐藏APP作业条目的方法");
            llAppHomework.setVisibility(View.GONE);
        } else {
            // Rows are recycled, so each branch sets visibility both ways rather than relying on
            // the layout default.
            llAppHomework.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(item.getCOMMENT())) {
                llLastHomework.setVisibility(View.GONE);
            } else {
                llLastHomework.setVisibility(View.VISIBLE);
                tvLastHomework.setText(item.getCOMMENT());
            }

            List<String> thisHomeWorkImages = getThisHomeWorkImages(item.getImages());
            // This section needs either text or at least one picture. The null check covers
            // records with no images object whose block is still shown because of content or
            // comment.
            if (TextUtils.isEmpty(item.getCONTENT()) && (thisHomeWorkImages == null || thisHomeWorkImages.size() == 0)) {
                llThisHomework.setVisibility(View.GONE);
            } else {
                llThisHomework.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getCONTENT())) {
                    tvThisHomework.setVisibility(View.GONE);
                } else {
                    tvThisHomework.setVisibility(View.VISIBLE);
                    tvThisHomework.setText(item.getCONTENT());
                }
                if (thisHomeWorkImages == null || thisHomeWorkImages.size() == 0) {
                    rv.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are set on each bind, so the strip shows
                    // this row's pictures and not those of a recycled row.
                    rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    rv.setHasFixedSize(true);
                    rv.setAdapter(new RvShowPicAdapter(context, R.layout.parent_rv_show_homework, thisHomeWorkImages));
                }

            }

        }

        RelativeLayout rlTk = (RelativeLayout) helper.getView(R.id.rl_tk);
        ImageView ivArrow = (ImageView) helper.getView(R.id.arrow);
        TextView tvLessonName = (TextView) helper.getView(R.id.tv_lesson_name);
        TextView tvTkState = (TextView) helper.getView(R.id.tv_tk_state);

        // The tile appears only when the record has an sname. The label narrows the unit to an
        // int, so it prints as a whole number such as LESSON 3.
        if (TextUtils.isEmpty(item.getSname())) {
            rlTk.setVisibility(View.GONE);
        } else {
            rlTk.setVisibility(View.VISIBLE);
            tvLessonName.setText("LESSON " + (int) item.getUnit());

            // Only the exact string "0" counts as unfinished. Any other isdone value, null
            // included, gets the completed styling with the arrow shown.
            if ("0".equals(item.getIsdone())){
                tvTkState.setText("未完成");
                rlTk.setBackgroundResource(R.drawable.pa_tk_homework_no_complete);
                ivArrow.setVisibility(View.INVISIBLE);
            }else {
                tvTkState.setText("已完成");
                rlTk.setBackgroundResource(R.drawable.pa_tk_homework_complete);
                ivArrow.setVisibility(View.VISIBLE);
            }
        }

        // The listener is attached even when the tile is hidden, and it checks isdone at click
        // time. An unfinished exercise only shows a toast, while a completed one opens the
        // practice screen with the exam id.
        rlTk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(item.getIsdone())){
                    UIHelper.showToast(context,"作业未完成，暂时无法查看");
                }else {
                    Intent i = new Intent(context, ParentPracticeWorkActivity.class);
                    i.putExtra("examId",item.getExam_id());
                    context.startActivity(i);
                }
            }
        });

    }

    /**
     * Returns null when there is no images object, otherwise a list that may be empty. Each
     * non-empty picture field is added in order 1 to 9 after the shared URL prefix, so prefix P
     * with pictures 1 and 3 named a and c gives [Pa, Pc].
     */
    private List<String> getThisHomeWorkImages(HomeWorkInfo.HomeworkBean.ImagesBean images) {
        List<String> imagesList = null;
        if (images != null) {
            imagesList = new ArrayList<>();
            if (!TextUtils.isEmpty(images.getUSER_PICTURE1())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE1());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE2())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE2());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE3())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE3());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE4())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE4());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE5())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE5());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE6())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE6());
            }
            if (!TextUtils.isEmpty(images.getUSER_PICTURE7())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE7());
            }

            if (!TextUtils.isEmpty(images.getUSER_PICTURE8())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE8());
            }

            if (!TextUtils.isEmpty(images.getUSER_PICTURE9())) {
                imagesList.add(images.getURL() + images.getUSER_PICTURE9());
            }
        }
        return imagesList;
    }
}
