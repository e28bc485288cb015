/*
 * Shows vocabulary words with their phonetic spelling, meaning and an example sentence inside an
 * expandable section, and offers playback of the word and sentence audio. It also has a collection
 * toggle, and a tap on the word opens a detail screen that receives the parallel cloneData list as
 * JSON. Expansion state is kept per position in expandState and is updated from the expand and
 * collapse callbacks, so recycled rows come back in the right state. The collection toggle posts a
 * request with type 18 or 19, chosen by the current flag. When the response state is "200", it
 * flips the flag on both the shown item and the cloneData entry at the same position, then
 * redraws.
 */
package com.velmelio.student.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.Utils;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentVocabularyPrepareThirdActivity;
import com.velmelio.student.bean.CloneWordPrepareInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.WordPrepareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 熟词单击进去
 */
public class StVocablaryPreviewRvAdapter extends BaseQuickAdapter<WordPrepareInfo.DataBean.QuestionListBean, BaseViewHolder> {

    private Context context;
    /**
     * This list and cloneData are matched by index; the collection handler updates cloneData at
     * the tapped row's position, so it assumes both lists line up.
     */
    private final List<WordPrepareInfo.DataBean.QuestionListBean> data;
    private String lessonId;
    private String gradeId;
    private final List<CloneWordPrepareInfo.DataBean.QuestionListBean> cloneData;
    /**
     * The field is reassigned on every collection tap before the request is posted.
     */
    private String url = "";// 收藏地址

    public StVocablaryPreviewRvAdapter(String lessonId,String gradeId,Context context, int layoutResId, List<WordPrepareInfo.DataBean.QuestionListBean> data, List<CloneWordPrepareInfo.DataBean.QuestionListBean> cloneData) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.cloneData = cloneData;
        this.lessonId = lessonId;
        this.gradeId = gradeId;

        // With 3 items this records {0: true, 1: false, 2: false}, so only the first row starts
        // expanded; an empty list records nothing.
        for(int i = 0;i<data.size();i++){
            if(i==0){
                expandState.append(i,true);
            }else{
                expandState.append(i,false);
            }
        }

    }

    @Override
    protected void convert(final BaseViewHolder helper, final WordPrepareInfo.DataBean.QuestionListBean item) {

        final ImageView iv_play_voice = (ImageView) helper.getView(R.id.iv_play_voice);

        TextView tv_word_name = (TextView) helper.getView(R.id.tv_word_name);
        tv_word_name.setText(item.getWordname());// 单词名字
        TextView tv_word_phonetic = (TextView) helper.getView(R.id.tv_word_phonetic);// 单词音标
        tv_word_phonetic.setText(item.getPhonetic());
        TextView tv_word_explan = (TextView) helper.getView(R.id.tv_word_explan);// 单词解析
        tv_word_explan.setText(item.getText());

        final RelativeLayout rl_collection = (RelativeLayout) helper.getView(R.id.rl_collection);//收藏
        TextView tv_conection_num = (TextView) helper.getView(R.id.tv_conection_num);
        // Only role "2" sees the stu_sizi count; every other role has the view hidden.
        if ("2".equals(AccountUtils.getRole(context))) {
            tv_conection_num.setVisibility(View.VISIBLE);
            tv_conection_num.setText(item.getStu_sizi()+"");
        }else{
            tv_conection_num.setVisibility(View.GONE);
        }

        final ImageView iv_collection = (ImageView) helper.getView(R.id.iv_collection);
        // Any value other than 0 shows the selected icon.
        if(item.getCollection()==0){ // 初始是正常的--复原
            iv_collection.setImageResource(R.drawable.st_collection_normal);
        }else{
            iv_collection.setImageResource(R.drawable.st_collection_has_select);
        }

        /*******句子--start********/
        final ImageView iv_play_sentence = (ImageView) helper.getView(R.id.iv_play_sentence);
        // The example is split on "￠": "A￠B" shows "A" as the sentence and "B" as its explanation,
        // while text without the separator shows only the sentence and hides the explanation. Both
        // branches set the views because rows are recycled.
        if(!TextUtils.isEmpty(item.getExample())){
            String[] split = item.getExample().split("￠");
            TextView tv_sentence_name = (TextView) helper.getView(R.id.tv_sentence_name);
            tv_sentence_name.setText(split.length > 0 ? split[0] : "");
            TextView tv_sentence_explan = (TextView) helper.getView(R.id.tv_sentence_explan);
            tv_sentence_explan.setText(split.length > 1 ? split[1] : "");
            tv_sentence_explan.setVisibility(split.length > 1 ? View.VISIBLE : View.GONE);
        }else{
            ((TextView) helper.getView(R.id.tv_sentence_name)).setText("");
            ((TextView) helper.getView(R.id.tv_sentence_explan)).setVisibility(View.GONE);
        }

        final ExpandableRelativeLayout expandableLayout = (ExpandableRelativeLayout)helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.getInterpolator());
        // SparseBooleanArray.get returns false for a position that was never recorded, so rows
        // added after construction start collapsed.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));
        final RelativeLayout buttonLayout = (RelativeLayout) helper.getView(R.id.button);
        // The listener is replaced on each bind and reads the holder's position when the callback
        // fires, so state is saved under the row's current position.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                expandState.put(helper.getLayoutPosition(), true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(buttonLayout, 180f, 0f).start();
                expandState.put(helper.getLayoutPosition(), false);
            }
        });
        // The rotation is set without animation so that a rebound row's arrow matches its stored
        // state: 180 degrees when expanded, 0 when collapsed.
        buttonLayout.setRotation(expandState.get(helper.getLayoutPosition()) ? 180f : 0f);
        LinearLayout ll_group = (LinearLayout) helper.getView(R.id.ll_group);
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle fires onPreOpen or onPreClose above, which record the new state and
                // animate the arrow.
                onClickButton(expandableLayout);
            }
        });
        /*******句子--end********/

        iv_play_voice.setOnClickListener(new View.OnClickListener() {// 播放单词
            @Override
            public void onClick(View v) {
                MediaPlayerManager.getInstance().play(item.getSound(), null, null);
            }
        });

        RelativeLayout rl_word = (RelativeLayout) helper.getView(R.id.rl_word);
        // Both this tap and the tap on rl_word open the detail screen at index 0 with the whole
        // cloneData list, whichever row was tapped.
        tv_word_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudentVocabularyPrepareThirdActivity.class);
                intent.putExtra("questioninfos", GsonUtil.listToJson(cloneData));
                intent.putExtra("currpos", 0);
                intent.putExtra("lessonid", lessonId);
                intent.putExtra("gradeid", gradeId);
                context.startActivity(intent);
            }
        });

        rl_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudentVocabularyPrepareThirdActivity.class);
                intent.putExtra("questioninfos", GsonUtil.listToJson(cloneData));
                intent.putExtra("currpos", 0);
                intent.putExtra("lessonid", lessonId);
                intent.putExtra("gradeid",gradeId);
                context.startActivity(intent);
            }
        });

        rl_collection.setOnClickListener(new View.OnClickListener() {// 收藏
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time.
                doCollectionAction(item,helper.getLayoutPosition());
            }
        });

        iv_play_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    MediaPlayerManager.getInstance().play(item.getExamplesound(), null, null);
            }
        });

    }
    /**
     * It rotates the target from one angle to another in degrees, linearly over 300 ms; callers
     * use 0 to 180 for opening and 180 to 0 for closing.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }
    /**
     * This maps position to expanded state; field initializers run before the constructor body, so
     * the array exists when the constructor fills it.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    private void doCollectionAction(final WordPrepareInfo.DataBean.QuestionListBean item,final int pos) {
        Map<String,String> body = new HashMap();
        // A flag of 0 sends type 18 and a flag of 1 sends type 19; any other value leaves type out
        // of the body.
        if(item.getCollection()==0){// 如果没有收藏
            body.put("type", "18");
        }else if(item.getCollection()==1){// 收藏了
            body.put("type", "19");
        }

        body.put("acc",AccountUtils.getAccount(context));
        body.put("role","0");
        body.put("gradeid",gradeId);
        body.put("lessonid",lessonId);
        body.put("moduleid","10");
        body.put("typeid",item.getTitletype()+"");
        body.put("questionid",item.getTitle()+"");
        body.put("apptoken",AccountUtils.getToken(context));
        body.put("platform","8");

        // Both branches assign the same address; for a flag other than 0 or 1, url keeps whatever
        // value it held before.
        if(item.getCollection()==0){
            url = "https://service.example:8018/platform/HengMsg";// 去收藏路口
        }else if(item.getCollection()==1){
            url = "https://service.example:8018/platform/HengMsg";// 去取消收藏路口
        }

        HttpUtils.post(url,body,this,new HttpUtils.CallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {

                // The flag has not changed since the request was sent, so it still says which
                // action failed.
                if(item.getCollection()==0){
                    UiUtils.Toast("收藏失败,"+ BaseApplication.ERROR,false);

                }else if(item.getCollection()==1){
                    UiUtils.Toast("取消收藏失败,"+ BaseApplication.ERROR,false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response is ignored, and a parse failure leaves resultInfo null, so
                // neither changes the flag or shows a toast.
                if(!TextUtils.isEmpty(response)){
                    ResultInfo resultInfo = null;
                    try{
                        resultInfo = GsonUtil.jsonToBean(response,ResultInfo.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }

                    if(resultInfo!=null){
                        if("200".equals(resultInfo.state)){
                            // The flag changes only after the server reports success, so the icon
                            // follows the server's result and not the tap.
                            if(item.getCollection()==0){// 去收藏成功
                                item.setCollection(1);
                                // The clone entry is updated too, so the detail screen opened
                                // later receives the new collection state.
                                cloneData.get(pos).setCollection(1);
                                UiUtils.Toast("收藏成功",false);
                            }else if(item.getCollection()==1){// 去取消收藏
                                UiUtils.Toast("取消收藏成功",false);
                                item.setCollection(0);
                                cloneData.get(pos).setCollection(0);
                            }
                            // The redraw rebinds the row, and the icon is chosen again from the
                            // flag that was just flipped.
                            notifyDataSetChanged();
                        }else{
                            // For a non-200 state, the code is shown in the toast and logged, and
                            // the flag stays as it was.
                            if(item.getCollection()==0){
                                UiUtils.Toast("收藏失败,异常码:"+resultInfo.state,false);
                                Log.i("test","异常码是:"+resultInfo.state);
                            }else if(item.getCollection()==1){
                                UiUtils.Toast("取消收藏失败,异常码:"+resultInfo.state,false);
                                Log.i("test","异常码是:"+resultInfo.state);
                            }
                        }
                    }
                }
            }
        });
    }
}
