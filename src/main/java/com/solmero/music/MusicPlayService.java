/*
 * Bound service that owns one MediaPlayer and exposes play, pause, source change, duration and
 * release through its binder. playMusicForSrc swaps in a new looping player for a given Uri, and
 * later play and pause calls act on whichever player is current.
 */
package com.solmero.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

public class MusicPlayService extends Service {
    private MusicBind mBind;
    public MediaPlayer mMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mMediaPlayer = new MediaPlayer();
        // One binder object is returned to every client, and each call goes to the current
        // mMediaPlayer.
        mBind = new MusicBind();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    public class MusicBind extends Binder {
        public void playMusic() {
            try {
                // Any exception from the player is swallowed, so a call in the wrong state is
                // silently ignored.
                if (!mMediaPlayer.isPlaying())
                    mMediaPlayer.start();
            } catch (Exception e) {

            }
        }

        public void pauseMusic() {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
                // If pausing throws, the method tries prepare as a recovery and only logs any
                // failure.
                try {
                    mMediaPlayer.prepare();
                } catch (IOException | IllegalStateException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        public void playMusicForSrc(Uri url) {
            // The old player is stopped, reset and released before it is replaced, so its
            // resources are freed first.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // This uses the controller singleton's context, so MusicPlayController.init must
            // already have run.
            mMediaPlayer = MediaPlayer.create(MusicPlayController.getInstance().mContext, url);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Looping makes the track repeat until it is paused or released.
            mMediaPlayer.setLooping(true);
            // create() has already prepared the player, but the prepared event reaches this
            // listener through the player's looper after this method returns, and starts playback.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.logger.e("prepared success.");
                    mMediaPlayer.start();
                }
            });
        }

        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        public int getMusicDuration() {
            return mMediaPlayer.getDuration();
        }

        public void release() {
            mMediaPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        mMediaPlayer.release();
        super.onDestroy();
    }
}
