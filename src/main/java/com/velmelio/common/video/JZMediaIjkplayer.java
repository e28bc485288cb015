/*
 * Adapts Android MediaPlayer to the JZMediaInterface contract. prepare builds a player for
 * currentDataSource and prepares it asynchronously, and each control method acts only while that
 * player exists. The MediaPlayer callbacks this object receives are posted to the main thread and
 * forwarded to whichever video view JZVideoPlayerManager reports as current.
 */
package com.velmelio.common.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The media engine of the live-lesson players (jiaozivideoplayer). The app once played through
 * ijkplayer; ijkplayer is not available, so this engine plays through Android's MediaPlayer.
 * JZMediaManager calls it on its media thread; MediaPlayer's callbacks are passed back to the
 * current player on the main thread.
 */
public class JZMediaIjkplayer extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null before prepare and after release; every control method checks it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void prepare() {
        try {
            mediaPlayer = new MediaPlayer();
            // The stream type must be set before preparing.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // String.valueOf turns a null data source into the text "null".
            mediaPlayer.setDataSource(String.valueOf(currentDataSource));
            // Returns at once; onPrepared arrives later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setup exception goes through the same onError path, so the view shows its error
            // state.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // The cast keeps the low 32 bits, which is exact below 2^31 ms (about 24.8 days).
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so that later calls do nothing or return 0.
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /** Runs a player callback on the main thread, when a player is still showing. */
    private static void toPlayer(final PlayerCall call) {
        // Views must be touched on the main thread, but the MediaPlayer callbacks do not arrive
        // there.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, because the current view
                // may be gone by then.
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    call.run();
                }
            }
        });
    }

    private interface PlayerCall {
        void run();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the player is prepared, before the view hears of it.
        mp.start();
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onPrepared();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onInfo(what, extra);
            }
        });
        // Returning false leaves the info marked as not handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored on the shared manager before the view is told, so the view can read
        // it in onVideoSizeChanged.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        toPlayer(new PlayerCall() {
            @Override
            public void run() {
                JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
            }
        });
    }
}
