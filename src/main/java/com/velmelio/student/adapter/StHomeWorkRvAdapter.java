/*
 * Binds one homework entry per row, made of a creation time, an app homework section and a tk
 * homework row. The app section shows the last homework comment and this homework's text and
 * pictures. Each part hides when its data is empty. Picture URLs come from getThisHomeWorkImages
 * and feed a horizontal RecyclerView with its own RvShowPicAdapter. The tk row shows the lesson
 * number and done state. Tapping it serializes the whole bean to JSON and routes to
 * "/tk/TkMainActivity" through ARouter.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.bean.StHomeWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class StHomeWorkRvAdapter extends BaseQuickAdapter<StHomeWorkInfo.HomeworkBean, BaseViewHolder> {

    private Context context;

    public StHomeWorkRvAdapter(Context context, int layoutResId, List<StHomeWorkInfo.HomeworkBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StHomeWorkInfo.HomeworkBean info) {

        //作业创建时间
        TextView tv_create_time = (TextView) helper.getView(R.id.tv_create_time);
        tv_create_time.setText(info.getCreated());

        //APP作业条目
        LinearLayout ll_app_homework = (LinearLayout) helper.getView(R.id.ll_app_homework);
        //上次作业
        LinearLayout ll_last_homework = (LinearLayout) helper.getView(R.id.ll_last_homework);
        TextView tv_last_homework = (TextView) helper.getView(R.id.tv_last_homework);
        //本次作业内容
        LinearLayout ll_this_home_work = (LinearLayout) helper.getView(R.id.ll_this_home_work);
        TextView tv_this_homework = (TextView) helper.getView(R.id.tv_this_homework);
        RecyclerView rv = (RecyclerView) helper.getView(R.id.rv);

        // The whole app section hides only when content and comment are empty and the images
        // object is null. An images object with no filled pictures still shows the section, and
        // the inner checks then hide its parts.
        if (TextUtils.isEmpty(info.getCONTENT())
                && TextUtils.isEmpty(info.getCOMMENT())
                && info.getImages() == null) {
            Log.i("test", "走了隐藏APP作业条目的方法");
            ll_app_homework.setVisibility(View.GONE);
        } else {
            ll_app_homework.setVisibility(View.VISIBLE);

            //上次作业
            String comment = info.getCOMMENT();

            // Each sub-part sets its own visibility on both paths, because rows are recycled
            // between entries.
            if (TextUtils.isEmpty(comment)) {
                ll_last_homework.setVisibility(View.GONE);
            } else {
                ll_last_homework.setVisibility(View.VISIBLE);
                tv_last_homework.setText(info.getCOMMENT());
            }

            //本次作业内容
            List<String> images = getThisHomeWorkImages(info.getImages());

            // The this-homework block shows when there is text or at least one picture. With
            // neither, it hides even if the comment block is shown.
            if (!TextUtils.isEmpty(info.getCONTENT())
                    || (images != null && images.size() != 0)) {

                ll_this_home_work.setVisibility(View.VISIBLE);

                //本次作业文字
                String content = info.getCONTENT();
                if (TextUtils.isEmpty(content)) {
                    tv_this_homework.setVisibility(View.GONE);
                } else {
                    tv_this_homework.setVisibility(View.VISIBLE);
                    tv_this_homework.setText(info.getCONTENT());
                }

                //本次作业图片
                if (images != null && images.size() != 0) {
                    rv.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are made on each bind, so a recycled row
                    // never shows another entry's pictures.
                    rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    rv.setHasFixedSize(true);
                    rv.setAdapter(new RvShowPicAdapter(context, R.layout.student_rv_show_homework, images));
                } else {
                    rv.setVisibility(View.GONE);
                }
            } else {
                ll_this_home_work.setVisibility(View.GONE);
            }
        }

        //tk作业条目
        RelativeLayout rl_tk = (RelativeLayout) helper.getView(R.id.rl_tk);
        TextView tv_lesson_name = (TextView) helper.getView(R.id.tv_lesson_name);
        TextView tv_tk_state = (TextView) helper.getView(R.id.tv_tk_state);

        // An empty or null sname hides the tk row. The click listener below is still attached
        // either way.
        if (TextUtils.isEmpty(info.getSname())) {
            rl_tk.setVisibility(View.GONE);
        } else {
            rl_tk.setVisibility(View.VISIBLE);

            // The cast drops any fraction, so a unit of 3.0 shows as "LESSON 3".
            tv_lesson_name.setText("LESSON " + ((int) info.getUnit()));

            // Only "0" counts as not done. Any other value, null included, shows the done text and
            // background.
            if ("0".equals(info.getIsdone())) {
                tv_tk_state.setText("未完成");
                rl_tk.setBackgroundResource(R.drawable.st_tk_homework_no_complete);
            } else {
                tv_tk_state.setText("已完成");
                rl_tk.setBackgroundResource(R.drawable.st_tk_homework_complete);
            }
        }

        rl_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole bean goes as one JSON string under "infoJson". withSerializable
                // accepts it because String is Serializable.
                String infoJson = GsonUtil.objectToJson(info);

                ARouter
                        .getInstance()
                        .build("/tk/TkMainActivity")
                        .withSerializable("infoJson", infoJson)
                        .navigation();
            }
        });
    }

    /**
     * Builds full picture URLs by prefixing getURL to each of the nine picture fields in order 1
     * to 9, skipping empty ones. Base "base/" and picture "a.jpg" give "base/a.jpg". Returns null
     * when the bean is null, otherwise a list that may be empty.
     */
    private List<String> getThisHomeWorkImages(StHomeWorkInfo.HomeworkBean.ImagesBean imagesBean) {
        List<String> images = null;
        if (imagesBean != null) {
            images = new ArrayList<>();

            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE1())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE1());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE2())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE2());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE3())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE3());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE4())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE4());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE5())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE5());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE6())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE6());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE7())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE7());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE8())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE8());
            }
            if (!TextUtils.isEmpty(imagesBean.getUSER_PICTURE9())) {
                images.add(imagesBean.getURL() + imagesBean.getUSER_PICTURE9());
            }
        }

        // Callers check both null and size, since a non-null bean with no filled fields yields an
        // empty list.
        return images;
    }
}
