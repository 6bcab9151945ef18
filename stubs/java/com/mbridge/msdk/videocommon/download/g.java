/* Stand-in for the ad SDK's resource downloader (the SDK itself is not in this project): reads the whole resource
 * at a URL on its own thread, then tells the listener on the main thread whether that worked. */
package com.mbridge.msdk.videocommon.download;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class g {
    public interface a {
        void a(String url, boolean succeeded);
    }

    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    public void a(final String url, final a listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeeded;
                try (InputStream in = new URL(url).openStream()) {
                    in.readAllBytes();
                    succeeded = true;
                } catch (Exception e) {
                    succeeded = false;
                }
                final boolean result = succeeded;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(url, result);
                    }
                });
            }
        }).start();
    }
}
