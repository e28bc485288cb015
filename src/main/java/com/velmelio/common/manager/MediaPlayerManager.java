/*
 * A process-wide singleton that owns at most one MediaPlayer at a time. Each play variant first
 * calls stop, which stops, releases and nulls the current player. It then builds a fresh player
 * from a URL or a raw resource, prepares it synchronously, starts it and attaches the caller's
 * listeners. Because stop always nulls the field, the next play call always creates a new player.
 */
package com.velmelio.common.manager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.utils.UIHelper;

import java.io.IOException;

/**
 * 媒体播放单例管理
 *
 */
public class MediaPlayerManager {

    private static MediaPlayerManager mInstance;
    /**
     * Null whenever nothing is playing; only the play methods set it and stop clears it.
     */
    private MediaPlayer player;

    /**
     * Lazy creation: the second null check inside the lock keeps two threads that both saw null
     * from each making an instance.
     */
    public static MediaPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param strURL        需要播放的链接地址
     *
     */
    public boolean play(String strURL) {
        // Both default listeners release the player when playback finishes or fails.
        return play(strURL,
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        stop();

                    }
                },
                new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        stop();
                        // Returning false makes MediaPlayer also call the completion listener, so
                        // stop runs twice; the second call finds player null and does nothing.
                        return false;
                    }
                });
    }

    public boolean play(String strURL, MediaPlayer.OnCompletionListener listener01, MediaPlayer.OnErrorListener listener02) {
        stop();//停止当前的播放并播放新的录音
        // An empty URL still stops current audio, so play("") works as a stop that returns false.
        if (TextUtils.isEmpty(strURL)) return false;
        try {
            // Always true on a single thread, because stop has just set player to null.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(strURL);
                player.setVolume(0.6f, 0.6f);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare blocks until the source is ready or fails, so this call does not return
                // before playback can start.
                player.prepare();
                player.start();
                player.setOnCompletionListener(listener01);
                player.setOnErrorListener(listener02);
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a bad source or a state error, releases the half-built player
            // and the method returns false.
            stop();
        }
        return false;
    }

    /**
     * Same as play, plus a buffering listener that closes the UIHelper dialog.
     */
    public boolean playbar(String strURL, MediaPlayer.OnCompletionListener listener01, MediaPlayer.OnErrorListener listener02) {
        stop();//停止当前的播放并播放新的录音
        if (TextUtils.isEmpty(strURL)) return false;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(strURL);
                player.setVolume(0.6f, 0.6f);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.start();
                player.setOnCompletionListener(listener01);
                player.setOnErrorListener(listener02);
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                       // Fires on every update above half, e.g. 51 closes the dialog and 50 leaves
                       // it open.
                       if (percent>50){
                         UIHelper.dismissDialog();
                       }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            stop();
        }
        return false;
    }




    /**
     * 播放本地的录音文件
     *
     * @param musicId   本地的文件id
     * @param listener  播放监听
     * @param listener2 出错回掉
     */
    public boolean playLocalFile(int musicId, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnErrorListener listener2) {
        stop();//停止当前的播放并播放新的录音
        // -1 means no resource to play.
        if (musicId == -1) return false;
        try {
            if (player == null) {
                player = new MediaPlayer();//使用MediaPlayer播放本地资源
                // Opens the raw resource as an asset descriptor through the application context.
                AssetFileDescriptor file = BaseApplication.context.getResources().openRawResourceFd(musicId);
                try {
                    player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    player.prepare();
                } catch (IOException e) {
                    // A setup IOException is only printed, and execution carries on to the volume
                    // and start calls below.
                    e.printStackTrace();
                } finally {
                    // The descriptor is closed whether or not setup succeeded; MediaPlayer does
                    // not need it open once setDataSource returns.
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                player.setVolume(0.6f, 0.6f);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                player.setOnCompletionListener(listener);
                player.setOnErrorListener(listener2);
                return true;
            }
        } catch (Exception e) {
            stop();
        }
        return false;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Errors from stop or release are printed, and finally always clears the field so the next
        // play starts from a new player.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player = null;
            }
        }
    }



}
