/* Stand-in for the ad SDK's campaign request listener (the SDK itself is not in this project). */
package com.mbridge.msdk.mbbanner.common.f;

import com.mbridge.msdk.foundation.entity.CampaignUnit;

public abstract class a {
    public String d;
    public String e;
    public int f;
    public String c;

    public abstract void a(CampaignUnit campaignUnit);

    public abstract void a(int code, String message);

    /** The address the caller gave for this request. */
    public void a(String url) {
        this.c = url;
    }
}
