package com.mbridge.msdk.mbbanner.common.c;

import com.mbridge.msdk.foundation.entity.CampaignUnit;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the campaigns of the last answer on the device, in the context's cache folder.
 */
final class b$3 implements Runnable {
    private final b a;
    private final CampaignUnit b;

    b$3(b loader, CampaignUnit campaignUnit) {
        this.a = loader;
        this.b = campaignUnit;
    }

    @Override
    public final void run() {
        try (FileOutputStream out = new FileOutputStream(new File(a.b_3.getCacheDir(), "mbridge_banner_campaigns.json"))) {
            out.write(b.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
