/* Stand-in for the ad SDK's campaign request (the SDK itself is not in this project): reads the campaign document at
 * a file: or http URL on its own thread, then hands the listener, on the main thread, its CampaignUnit or an error.
 * Over http, a() sends the parameters as the query and b() posts them. */
package com.mbridge.msdk.mbbanner.common.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.h.c;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class a {
    public a(Context context) {
    }

    public void a(int adType, String url, c params, com.mbridge.msdk.mbbanner.common.f.a listener) {
        a(url, params, false, listener);
    }

    public void b(int adType, String url, c params, com.mbridge.msdk.mbbanner.common.f.a listener) {
        a(url, params, true, listener);
    }

    private void a(final String url, final c params, final boolean post, final com.mbridge.msdk.mbbanner.common.f.a listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CampaignUnit unit = null;
                String error = null;
                try {
                    boolean http = url.startsWith("http");
                    URLConnection connection = new URL(http && !post ? url + (url.contains("?") ? "&" : "?") + params : url).openConnection();
                    if (http && post) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(params.toString().getBytes());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        unit = new CampaignUnit(new String(in.readAllBytes(), "UTF-8"));
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final CampaignUnit result = unit;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.a(result);
                        } else {
                            listener.a(-1, message);
                        }
                    }
                });
            }
        }).start();
    }
}
