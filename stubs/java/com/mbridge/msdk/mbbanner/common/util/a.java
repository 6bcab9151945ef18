/* Stand-in for the ad SDK's event reporter (the SDK itself is not in this project): logs each event of a banner
 * load. */
package com.mbridge.msdk.mbbanner.common.util;

import android.util.Log;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.mbbanner.common.b.b;

public class a {
    private static final String TAG = "BannerReport";

    public void a(boolean hasUrl) {
        Log.i(TAG, "request sent, address given by the caller: " + hasUrl);
    }

    public void a(b bannerInfo, CampaignUnit campaignUnit, String placementId) {
        Log.i(TAG, placementId + ": campaigns received");
    }

    public void a(b bannerInfo, String message, String placementId) {
        Log.w(TAG, placementId + ": load failed: " + message);
    }

    public void a(b bannerInfo, String placementId) {
        Log.i(TAG, placementId + ": load succeeded");
    }

    public void b(b bannerInfo, String placementId) {
        Log.w(TAG, placementId + ": a resource failed");
    }
}
