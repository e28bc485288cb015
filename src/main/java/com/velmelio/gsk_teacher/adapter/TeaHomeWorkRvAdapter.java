/*
 * Binds each history homework record to a row with its creation time, a comment section, and a
 * content section that can hold a horizontal strip of pictures. Tapping the row opens
 * TeacherQueryHomeWorkActivity for that record. convert decides which sections to show from
 * COMMENT, CONTENT and the images bean. getThisHomeWorkImages turns the nine picture fields into
 * full addresses by prefixing getURL(), and the result feeds a nested RvShowPicAdapter.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherQueryHomeWorkActivity;
import com.velmelio.gsk_teacher.bean.HistoryHomeWork;

import java.util.ArrayList;
import java.util.List;

/**历史作业展示adapter*/
public class TeaHomeWorkRvAdapter extends BaseQuickAdapter<HistoryHomeWork.HomeworkBean,BaseViewHolder>{

    /**
     * The context is needed both to build the nested picture list and to start the detail activity
     * from the click listener.
     */
    private Context context;
    public TeaHomeWorkRvAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HistoryHomeWork.HomeworkBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryHomeWork.HomeworkBean info) {
        TextView tvCreateTime=helper.getView(R.id.tv_create_time);
        tvCreateTime.setText(info.getCreated());

        LinearLayout llAppHomework=helper.getView(R.id.ll_app_homework);
        LinearLayout llLastHomework=helper.getView(R.id.ll_last_homework);
        TextView tvLastHomework=helper.getView(R.id.tv_last_homework);
        LinearLayout llThisHomeWork=helper.getView(R.id.ll_this_home_work);
        TextView tvThisHomework=helper.getView(R.id.tv_this_homework);
        RecyclerView rv=helper.getView(R.id.rv);

        // The whole block is hidden only when content and comment are both empty and the images
        // bean is null. A non-null images bean whose picture fields are all empty still shows the
        // block, although the content section inside it may then be hidden.
        if(TextUtils.isEmpty(info.getCONTENT())&&TextUtils.isEmpty(info.getCOMMENT())&&info.getImages()==null){
            Log.i("test","走了隐藏APP作业条目的方法");
            llAppHomework.setVisibility(View.GONE);
        }else{
            llAppHomework.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(info.getCOMMENT())){
                llLastHomework.setVisibility(View.GONE);
            }else{
                llLastHomework.setVisibility(View.VISIBLE);
                tvLastHomework.setText(info.getCOMMENT());
            }
            // This is null when the images bean is null, and may be an empty list otherwise, so
            // the checks below test for both.
            List<String> thisHomeWorkImages=getThisHomeWorkImages(info.getImages());
            // The content section is hidden when there is neither text nor any picture. Otherwise
            // each part inside it is shown or hidden on its own.
            if(TextUtils.isEmpty(info.getCONTENT())&&(thisHomeWorkImages==null||thisHomeWorkImages.size()==0)){
                llThisHomeWork.setVisibility(View.GONE);
            }else{
                llThisHomeWork.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(info.getCONTENT())){
                    tvThisHomework.setVisibility(View.GONE);
                }else{
                    tvThisHomework.setVisibility(View.VISIBLE);
                    tvThisHomework.setText(info.getCONTENT());
                }
                if(thisHomeWorkImages==null||thisHomeWorkImages.size()==0){
                    rv.setVisibility(View.GONE);
                }else{
                    rv.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are made on every bind, so a recycled row
                    // never keeps the pictures of the record it showed before.
                    RecyclerView.LayoutManager lm=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                    rv.setLayoutManager(lm);
                    rv.setHasFixedSize(true);
                    RvShowPicAdapter adapter=new RvShowPicAdapter(context,R.layout.teacher_rv_show_homework,thisHomeWorkImages);
                    rv.setAdapter(adapter);

                }

            }

        }


        // The listener is set on every bind, even when the block is hidden. The ""+ concatenation
        // sends both ids as String extras whatever their type, and a null id becomes the text
        // "null".
        llAppHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,TeacherQueryHomeWorkActivity.class);
                intent.putExtra("classNum",""+info.getUSER_CLASS());
                intent.putExtra("workId",""+info.getROW_ID());
                context.startActivity(intent);
            }
        });

    }

    /**学生本次作业图片*/
    private List<String> getThisHomeWorkImages(HistoryHomeWork.HomeworkBean.ImagesBean images) {
        // Returns null for a null bean. Otherwise it appends each non-empty USER_PICTURE1..9 in
        // field order, each prefixed with getURL(). For example, URL "base/" with PICTURE1
        // "p1.jpg" and PICTURE3 "p3.jpg" gives ["base/p1.jpg", "base/p3.jpg"].
        List<String> list=null;
        if(images!=null){
            list=new ArrayList<>();
            if(!TextUtils.isEmpty(images.getUSER_PICTURE1())){
                list.add(images.getURL()+images.getUSER_PICTURE1());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE2())){
                list.add(images.getURL()+images.getUSER_PICTURE2());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE3())){
                list.add(images.getURL()+images.getUSER_PICTURE3());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE4())){
                list.add(images.getURL()+images.getUSER_PICTURE4());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE5())){
                list.add(images.getURL()+images.getUSER_PICTURE5());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE6())){
                list.add(images.getURL()+images.getUSER_PICTURE6());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE7())){
                list.add(images.getURL()+images.getUSER_PICTURE7());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE8())){
                list.add(images.getURL()+images.getUSER_PICTURE8());
            }
            if(!TextUtils.isEmpty(images.getUSER_PICTURE9())){
                list.add(images.getURL()+images.getUSER_PICTURE9());
            }

        }
        return list;
    }
}
