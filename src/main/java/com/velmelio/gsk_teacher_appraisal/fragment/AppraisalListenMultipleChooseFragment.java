/*
 * Shows a listening question that holds several sub-questions. Each sub-question becomes an
 * AppraisalCommonChooseAnswerFragment page in a SuperViewPager, with an audio play button and an
 * "n/total" page counter. lazyInit binds views, reads the QuestionDetailsInfo argument into the
 * title and audio address, then builds the pages. initData must come after initIntent because it
 * reads info. Playback animates the play button's background until completion, error, a
 * pager-scroll bus event or destroy stops it.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.base.BaseLazyFragment;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;

import java.util.ArrayList;
import java.util.List;

public class AppraisalListenMultipleChooseFragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private TextView tvType;
    private TextView tvContent;
    private LinearLayout llTop;
    private RelativeLayout rlBottom;
    private SuperViewPager vp;
    private QuestionDetailsInfo info;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    private TextView tvNum;
    private String[] letters={"A","B","C","D","E","F"};
    private ImageView ivPlay;
    /**
     * Path and content joined in initIntent; while empty, the play button does nothing.
     */
    private String audioUrl="";
    /**
     * Non-null only between a started playback animation and the stopVoiceAnim that ends it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The question travels as a Serializable under "data" in the arguments bundle, which survives
     * fragment re-creation.
     */
    public static final AppraisalListenMultipleChooseFragment newInstance(QuestionDetailsInfo infos){
        AppraisalListenMultipleChooseFragment f=new AppraisalListenMultipleChooseFragment();
        Bundle b=new Bundle();
        b.putSerializable("data",infos);
        f.setArguments(b);
        return f;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_listen_multiple_choose;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initIntent needs the bound views and initData needs info from initIntent, so this order
        // is required.
        initView(rootView);
        initIntent();
        initData();

    }

    private void initIntent() {
        info = (QuestionDetailsInfo)getArguments().getSerializable("data");
        if(info==null)return;
        tvType.setText(info.getTitle_type());
        String path = info.getPath();
        String content = info.getContent();
        // E.g. path "dir/" and content "q.mp3" give "dir/q.mp3".
        audioUrl=path+content;
        Log.i("test","音频是:"+audioUrl);
    }


    /**
     * Without info or sub-questions no pages are added and the adapter gets an empty list.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        if(info!=null){
            String analysis = info.getAnalysis();
            List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
            if(subList!=null&&subList.size()!=0){
                for (int i = 0; i < subList.size(); i++) {
                    // Every page gets its own sub-question and index but the same whole analysis
                    // text, unlike the reading fragment, which splits it per sub-question.
                    mFragments.add(AppraisalCommonChooseAnswerFragment.newInstance(subList.get(i),i,analysis));
                }
            }

        }
        tvNum.setText("1/"+mFragments.size());
        adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so state chosen on a page
        // survives swiping away from it.
        vp.setOffscreenPageLimit(mFragments.size());


    }


    public void initView(View view) {
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        vp = (SuperViewPager) view.findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
        tvNum = (TextView) view.findViewById(R.id.tv_num);

        llTop.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the third of five pages shows "3/5".
        tvNum.setText((position+1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            doPlayVoiceAnim(this.audioUrl);
        }
    }

    /**
     * Restarts from the beginning: a running animation and playback are stopped first, then the
     * background animation and the audio start together.
     */
    private void doPlayVoiceAnim(String audioUrl) {

        if(TextUtils.isEmpty(audioUrl))  return;

        if(animationDrawable!=null&&animationDrawable.isRunning()){//播放动画且正在播放
            stopVoiceAnim();
        }
        // The cast requires the button background to be an AnimationDrawable; stopVoiceAnim resets
        // it to the animation resource for the next tap.
        animationDrawable = (AnimationDrawable) ivPlay.getBackground();
        if(animationDrawable==null)return;
        animationDrawable.start();

         // Both callbacks check the field because stopVoiceAnim may already have cleared it.
         MediaPlayerManager.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(animationDrawable!=null){
                    stopVoiceAnim();
                }

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(animationDrawable!=null){
                    stopVoiceAnim();
                }
                return false;
            }
        });

    }
    /**
     * Requires animationDrawable to be non-null. It stops animation and player together and
     * restores the resting icon with a fresh background.
     */
    private void stopVoiceAnim() {
        animationDrawable.stop();
        animationDrawable=null;
        ivPlay.setBackgroundResource(R.drawable.teacher_class_voice_big_anim);
        MediaPlayerManager.getInstance().stop();

    }

    /**
     * A pager-scroll event stops playback so the audio doesn't go on after the question is swiped
     * away.
     */
    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if(busInfo==null)return;
        if("TKTEACHERAPPRAISALQUESTIONACTIVITYVPSCROLL".equals(busInfo.vpScoll)){
            if(animationDrawable!=null&& animationDrawable.isRunning()){
                stopVoiceAnim();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(animationDrawable!=null&& animationDrawable.isRunning()){
            stopVoiceAnim();
        }
        // Stops the shared player even when no animation is running at destroy time.
        MediaPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
