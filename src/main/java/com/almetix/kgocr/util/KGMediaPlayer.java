package com.almetix.kgocr.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays one sound from the assets at a time; usable again after release().
 */
public class KGMediaPlayer {
    private static final String TAG = "KGMediaPlayer";
    private MediaPlayer mPlayer;

    public void setMediaSource(Context context, String assetFileName, boolean loop) {
        release();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetFileName)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            // The prompt is optional: a sound that cannot be played is skipped.
            KGLog.i(TAG, "play failed", assetFileName, e);
            player.release();
        }
    }

    public void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
