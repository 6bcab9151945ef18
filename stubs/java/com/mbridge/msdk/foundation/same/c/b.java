/* Stand-in for the ad SDK's image loader (the SDK itself is not in this project): reads the image at a URL through
 * the resource downloader and tells the listener whether that worked. */
package com.mbridge.msdk.foundation.same.c;

import android.content.Context;

import com.mbridge.msdk.videocommon.download.g;

public class b {
    private static final b instance = new b();

    public static b a(Context context) {
        return instance;
    }

    public void a(String url, g.a listener) {
        g.a().a(url, listener);
    }
}
