/*
 * Plays a looping background track through a bound MusicPlayService, but only when the app's
 * manifest meta-data sets debug_music to true. Callers first call init on the shared instance,
 * which starts and binds the service. Five seconds after the binder arrives, the track is copied
 * from assets to internal storage and handed to the service. onPause, onResume and onDestroy
 * forward the host's lifecycle to the player, and each does nothing unless music is enabled.
 */
package com.solmero.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class MusicPlayController {
    /**
     * Static and set only by init, this flag gates every lifecycle method, so calls made before
     * init, or with music off, do nothing.
     */
    private static boolean isMusic;
    private static final int TIMER_FOR_START_MUSIC = 0x1111;
    private static String mMusicFile = "";
    public Context mContext;
    private static MusicPlayController mMusicController;
    private MusicPlayService.MusicBind musicServiceController;
    /**
     * The no-argument Handler attaches to the looper of the thread that creates the instance, so
     * the delayed start runs playMusic on that thread.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_FOR_START_MUSIC) {
                playMusic();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The service reads mContext from this single instance, so init must be called on it before
     * playback is requested.
     */
    public static MusicPlayController getInstance() {
        if (mMusicController == null) {
            synchronized (MusicPlayController.class) {
                if (mMusicController == null) {
                    mMusicController = new MusicPlayController();
                }
            }
        }
        return mMusicController;
    }

    private void playMusic() {
        LogUtils.logger.d("[+] start play music : ");
        try {
            // The track always goes to the same file, for example <filesDir>/music/bgmusic.wav, so
            // each start reuses one location.
            mMusicFile = mContext.getFilesDir() + File.separator + "music" + File.separator + "bgmusic.wav";

            File audiofile = new File(mMusicFile);
            if (!audiofile.exists()) {
                // Only the parent folder is created here; mkdir makes one level, which is enough
                // because getFilesDir already exists.
                File parent = audiofile.getParentFile();
                parent.mkdir();
            }

            // The asset is copied again on every start before playback, so the file reflects the
            // packaged asset.
            FileUtils.copyFileTo(mContext.getAssets().open("music/bgmusic.wav"), mMusicFile);

            Uri url = Uri.fromFile(new File(mMusicFile));
            musicServiceController.playMusicForSrc(url);
        } catch (IOException e) {
            LogUtils.logger.d("[-] play music failure : " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void pauseMusic() {
        if (musicServiceController != null && isMusic) {
            musicServiceController.pauseMusic();
        }
    }

    public void onPause() {
        if (musicServiceController != null && isMusic) {
            pauseMusic();
        }
    }

    public void onResume() {
        if (musicServiceController != null && isMusic) {
            musicServiceController.playMusic();
        }
    }

    public void onDestroy() {
        if (isMusic) {
            // This drops the pending five-second start, so playMusic cannot run after the player
            // is released and the service stopped.
            mTimerHandler.removeCallbacksAndMessages(null);
            if (musicServiceController != null) {
                musicServiceController.release();
            }
            // Unbinding happens only under isMusic because initServer, the only place that binds,
            // runs only in that case.
            mContext.unbindService(serviceConnection);
            mContext.stopService(new Intent(mContext, MusicPlayService.class));
        }
    }

    public void init(Context context) {
        this.mContext = context;
        try {
            // Bundle.getBoolean returns false for a missing key, so music stays off unless the
            // flag is present and true.
            if (AppUtils.getInstance().getMetaDataInfo(context).getBoolean("debug_music") == false) {
                isMusic = false;
            } else {
                isMusic = true;
                initServer();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initServer() {
        Intent intent = new Intent(mContext, MusicPlayService.class);
        mContext.startService(intent);
        // The service is both started and bound, so it keeps running after unbind until onDestroy
        // stops it.
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicServiceController = (MusicPlayService.MusicBind) iBinder;
            // Playback is scheduled only after the binder is stored, so playMusic never reaches a
            // null controller through this path.
            timerForStartMusic();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the binder cleared, onPause and onResume skip their calls until the service
            // reconnects.
            musicServiceController = null;
        }
    };

    private void timerForStartMusic() {
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playMusic();
            }
        }, 5000);
    }
}
