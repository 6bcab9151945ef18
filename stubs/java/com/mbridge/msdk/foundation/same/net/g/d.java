/* Stand-in for the ad SDK's server settings (the SDK itself is not in this project): the ad server's address is the
 * system property mbridge.ad.server; the alternate request path is on only when mbridge.ad.alternate is true. */
package com.mbridge.msdk.foundation.same.net.g;

import android.text.TextUtils;

public class d {
    private static final d instance = new d();

    public static d c() {
        return instance;
    }

    /** The given address when it is set, else the ad server's. */
    public String a(String url) {
        return TextUtils.isEmpty(url) ? System.getProperty("mbridge.ad.server") : url;
    }

    public boolean b() {
        return Boolean.getBoolean("mbridge.ad.alternate");
    }
}
