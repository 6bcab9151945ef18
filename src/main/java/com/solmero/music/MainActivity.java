/*
 * Forwards create, resume, pause and destroy to the single MusicPlayController, passing itself to
 * init.
 */
package com.solmero.music;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher activity: hands its lifecycle to the music controller.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicPlayController.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayController.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy call the controller before the superclass method; create and resume
        // call it after.
        MusicPlayController.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MusicPlayController.getInstance().onDestroy();
        super.onDestroy();
    }
}
