/*
 * Binds each MusicInfo row to a name and a play or pause icon, and drives one shared MediaPlayer
 * from row clicks. A click first rewrites the playing flags across the whole list, so that at most
 * the clicked row can be marked playing. It then refreshes the list and starts, restarts or resets
 * the player to match that flag. releaseMediaPlayer stops and releases whatever player the clicks
 * left behind.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.MusicInfo;

import java.util.List;

public class MusicAdapter extends CommonAdapter<MusicInfo> {
    /**
     * A single player shared by every row. It is created on the first click and replaced whenever
     * a track is started again.
     */
    private MediaPlayer player;
    private Context context;
    /**
     * This is the same list the base adapter renders. It is kept so a click can clear the playing
     * flag on every other row.
     */
    private List<MusicInfo> datas;

    public MusicAdapter(Context context, List<MusicInfo> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void convert(ViewHolder holder, final MusicInfo musicInfo) {

        // 1.文件名称
        TextView textView = (TextView) holder.getView(R.id.tv_music_name);
        textView.setText(musicInfo.getName());
        //2.播放状态
        final ImageView ivPlayState = (ImageView) holder.getView(R.id.lv_state);
        // The icon follows only the flag, not the player, so the flag must stay in step with
        // playback for the icon to be right.
        if (musicInfo.isPlaying()) {//正在播放
            ivPlayState.setImageResource(R.drawable.teacher_pause);
        } else {//没有播放
            ivPlayState.setImageResource(R.drawable.teacher_play);
        }
        //点击控制播放
        RelativeLayout rlPlayer = (RelativeLayout) holder.getView(R.id.rl_state);
        rlPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are compared by reference. Only the clicked object toggles, and every other
                // entry is forced to not playing. For example, if A is playing and B is clicked, A
                // becomes false and B becomes true.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) != musicInfo) {
                        datas.get(i).setPlaying(false);
                    } else {
                        datas.get(i).setPlaying(musicInfo.isPlaying() ? false : true);
                    }
                }
                notifyDataSetChanged();

                // Here musicInfo.isPlaying() already holds the new, toggled state. True means play
                // was asked for this row; false means the row that was playing was tapped.
                if (player != null && player.isPlaying()) {
                    if (musicInfo.isPlaying()) {
                        // Another track is sounding, so it is stopped and released before a player
                        // is created for the clicked resource.
                        player.stop();
                        player.release();
                        player = MediaPlayer.create(context, musicInfo.getResId());
                        player.start();
                    } else {
                        // Tapping the playing row stops it by resetting the player. This instance
                        // is released on the next click, which goes to the branch below.
                        player.reset();
                    }
                } else {
                    // Nothing is sounding, so the clicked track is started. Any older, idle player
                    // is reset and released first.
                    if (player == null) {
                        player = MediaPlayer.create(context, musicInfo.getResId());
                    }else {
                        player.reset();
                        player.release();
                        player = MediaPlayer.create(context, musicInfo.getResId());
                    }
                    player.start();
                }
                // The listener is attached to whichever player now exists and is bound to this
                // click's row. When the track ends, that row's flag clears and its icon returns to
                // play.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        musicInfo.setPlaying(false);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }
}
