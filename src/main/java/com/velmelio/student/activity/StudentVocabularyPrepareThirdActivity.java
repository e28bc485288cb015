package com.velmelio.student.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.CloneWordPrepareInfo;

import java.util.List;

/**
 * One word of the word study (生词本): its picture, spelling, phonetic, meaning and example, with its
 * sound. It is opened from the word list (currpos 0) and after each right pick of
 * StudentVocabularyPrepareSecondActivity (the next word); "next" opens that picture test for the
 * same word, so the study goes word card, test, word card, ... until the last test submits.
 * Extras: "questioninfos" (JSON list of the lesson's words), "currpos", "lessonid", "gradeid".
 */
public class StudentVocabularyPrepareThirdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPlay;
    private List<CloneWordPrepareInfo.DataBean.QuestionListBean> data;
    private CloneWordPrepareInfo.DataBean.QuestionListBean info;
    private int currPos;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student9_activity_vocabulary_prepare_third;
    }

    @Override
    protected void init() {
        showContent();
        data = GsonUtil.jsonToList(getIntent().getStringExtra("questioninfos"), CloneWordPrepareInfo.DataBean.QuestionListBean[].class);
        currPos = getIntent().getIntExtra("currpos", 0);
        info = data.get(currPos);
        ((ZzHorizontalProgressBar) findViewById(R.id.pb)).setProgress((int) (MathUtil.deciMal(currPos + 1, data.size()) * 100));
        ((TextView) findViewById(R.id.tv_pb)).setText((currPos + 1) + "/" + data.size());
        ((TextView) findViewById(R.id.tv_word)).setText(info.getWordname());
        ((TextView) findViewById(R.id.tv_phonetic)).setText(info.getPhonetic());
        ((TextView) findViewById(R.id.tv_text)).setText(info.getText());
        ((TextView) findViewById(R.id.tv_example)).setText(info.getExample());
        if (info.getJpglist() != null) {
            for (CloneWordPrepareInfo.DataBean.QuestionListBean.JpglistBean pic : info.getJpglist()) {
                // the word's own picture is the one named by wordpic, as in the picture test
                if (pic.getPicture() != null && pic.getPicture().endsWith("/" + info.getWordpic())) {
                    ImageUtil.displayImage(this, (ImageView) findViewById(R.id.iv_pic), pic.getPicture());
                }
            }
        }
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play) {
            final AnimationDrawable animation = (AnimationDrawable) ivPlay.getDrawable();
            animation.start();
            MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animation.stop();
                }
            };
            if (!MediaPlayerManager.getInstance().play(info.getSound(), done, null)) {
                animation.stop();
            }
        } else if (id == R.id.bt_next) {
            Intent intent = new Intent(this, StudentVocabularyPrepareSecondActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().stop();
    }
}
