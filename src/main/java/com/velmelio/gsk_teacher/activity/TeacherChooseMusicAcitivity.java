/*
 * Lists ten bundled raw music tracks as numbered rows and returns the number of the tapped row to
 * the caller. initData builds one MusicInfo per entry of musicId, setLv hands the list to
 * MusicAdapter and installs the click handler, and onDestroy asks the adapter to release its media
 * player.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.MusicAdapter;
import com.velmelio.gsk_teacher.bean.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class TeacherChooseMusicAcitivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private ImageView ivBack;
    private List<MusicInfo> infos;

    //班级音乐的id
    private int []musicId={
            R.raw.teacher_music1,R.raw.teacher_music2,R.raw.teacher_music3,R.raw.teacher_music4,R.raw.teacher_music5,
            R.raw.teacher_music6,R.raw.teacher_music7,R.raw.teacher_music8,R.raw.teacher_music9,R.raw.teacher_music10};

    private MusicAdapter adapter;
    /**
     * Result code passed to setResult when a track is chosen.
     */
    public static final int TEAMMUSIC=0x240;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_choose_music;
    }

    @Override
    protected void init() {
        //初始化view
        initView();
        //展示布局
        showContent();
        //初始化数据
        initData();
        //设置listview
        setLv();
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    public void initView(){

        lv=(ListView)findViewById(R.id.lv);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

    }

    private void initData(){
        infos=new ArrayList<>();
        // i runs from 1 to musicId.length, so the display name is 1-based while the resource is
        // read at i-1; the first row is named with 1, uses musicId[0], and every row starts not
        // playing.
        for(int i=1;i<=musicId.length;i++){
            MusicInfo info=new MusicInfo();
            info.setName("小 组 音 乐 "+i);
            info.setResId(musicId[i-1]);
            info.setPlaying(false);
            infos.add(info);
        }
    }

    private void setLv(){

        adapter=new MusicAdapter(this,infos,R.layout.teacher_item_lv_music);
        lv.setAdapter(adapter);
        //添加item点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                // The 0-based list position is sent as a 1-based string under "index", so tapping
                // the third row returns "3" and closes the screen.
                intent.putExtra("index",(i+1)+"");
                setResult(TEAMMUSIC,intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(adapter!=null){
            // The adapter's media player is released here, before the base class is destroyed.
            adapter.releaseMediaPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            finish();
        }
    }


}
