package com.velmelio.common.video;

import cn.jzvd.JZMediaSystem;

/**
 * The media engine the live screens hand to JZVideoPlayer.setMediaInterface. No package registry
 * serves ijkplayer, so playback runs on the platform MediaPlayer engine that the player library
 * ships (JZMediaSystem): prepare, start, pause, seek, volume and release all go through it.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
