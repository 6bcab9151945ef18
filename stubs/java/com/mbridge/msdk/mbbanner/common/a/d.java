/* Stand-in for the ad SDK's banner request builder (the SDK itself is not in this project). */
package com.mbridge.msdk.mbbanner.common.a;

import android.content.Context;

public class d {
    public static com.mbridge.msdk.foundation.same.net.h.c a(boolean isBid, Context context, String placementId, String sessionId, int offset, b adSize) {
        com.mbridge.msdk.foundation.same.net.h.c params = new com.mbridge.msdk.foundation.same.net.h.c();
        params.a("package_name", context.getPackageName());
        params.a("placement_id", placementId);
        params.a("session_id", sessionId);
        params.a("offset", String.valueOf(offset));
        params.a("banner_size", adSize.width + "x" + adSize.height);
        return params;
    }
}
