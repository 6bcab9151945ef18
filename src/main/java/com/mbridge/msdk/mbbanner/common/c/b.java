package com.mbridge.msdk.mbbanner.common.c;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.b.e;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.s;
import com.mbridge.msdk.foundation.tools.v;
import com.mbridge.msdk.foundation.tools.w;
import com.mbridge.msdk.mbbanner.common.b.d;
import com.mbridge.msdk.mbbanner.common.b.f;
import com.mbridge.msdk.videocommon.download.g;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads one banner placement and tracks when its creative is ready. Completion is reported once:
 * either every listed image has loaded (tracked in j_3), or the HTML/URL creative has finished
 * (flags l or k).
 */
public class b {
    private static final String a = "b";
    private d g_3;
    private com.mbridge.msdk.mbbanner.common.a.c d_3;
    private com.mbridge.msdk.mbbanner.common.b.b f_3;
    private com.mbridge.msdk.mbbanner.common.util.a e_3;
    Context b_3;
    private int c_3 = 0;
    volatile boolean h = false;
    private Timer i = new Timer();
    private volatile List<String> j_3 = new ArrayList();
    private volatile boolean k = false;
    private volatile boolean l = false;
    private volatile boolean m = false;


    public b(Context context, com.mbridge.msdk.mbbanner.common.a.c adConfig, com.mbridge.msdk.mbbanner.common.b.b bannerInfo, com.mbridge.msdk.mbbanner.common.util.a eventReporter) {
        this.b_3 = context.getApplicationContext();
        this.d_3 = adConfig;
        this.f_3 = bannerInfo;
        this.e_3 = eventReporter;
    }

    /**
     * Success path. It runs only once (guarded by m), and only after a creative flag is set and no
     * image downloads remain. It also cancels the timeout timer so the timer cannot report a
     * second time.
     */
    private synchronized void a(String s) {
        if (!m) {
            if (k || l) {
                if (j_3.size() == 0) {
                    h = true;
                    m = true;
                    i.cancel();
                    e_3.a(f_3, s);
                    g_3.a(s);
                }
            }
        }
    }

    /**
     * Callback for resource results. If flag is false, the load fails immediately and stops the
     * timer, unless it has already been reported (m). Type 1 is an image: it is removed from the
     * pending list. Types 2 and 3 set the l and k creative flags.
     */
    public final synchronized void a(String s, int i, String resource, boolean flag) {
        if (!flag) {
            if (m) {
                return;
            }
            m = true;
            this.i.cancel();
            h = true;
            e_3.b(f_3, s);
            g_3.a(s);
            return;
        }
        if (i == 1) {
            // Removal and the size check happen under the same lock, so two image callbacks
            // finishing together cannot both see a stale count.
            synchronized (this) {
                j_3.remove(resource);

                if (j_3.size() == 0) {
                    a(s);
                }
            }
        } else if (i == 2) {
            l = true;
            a(s);
        } else if (i == 3) {
            k = true;
            a(s);
        }
    }

    /**
     * Starts the ad request. dVar is stored first because every failure branch below reports to
     * it, including the outer catch.
     */
    public final void a(String unitId, String placementId, final com.mbridge.msdk.mbbanner.common.a.b adSize, d dVar) {
        try {
            g_3 = dVar;
            final com.mbridge.msdk.mbbanner.common.f.a listener = new com.mbridge.msdk.mbbanner.common.f.a() {
                @Override
                public final void a(CampaignUnit campaignUnit) {
                    try {
                        b.this.e_3.a(b.this.f_3, campaignUnit, placementId);
                        if (campaignUnit == null) {
                            b.this.i.cancel();
                            b.this.e_3.a(b.this.f_3, "campaignUnit is NULL!", placementId);
                            b.this.g_3.a(placementId);
                        } else {
                            List<CampaignEx> needShowAds = b.this.a(placementId, campaignUnit);

                            // Runs on its own thread, separate from the resource bookkeeping
                            // below.
                            new Thread(new SaveCampaignsTask(b.this, campaignUnit)).start();

                            if (needShowAds != null && needShowAds.size() != 0) {
                                TimerTask timerTask = new TimeoutTask(b.this, placementId);

                                // Timeout task scheduled for 60 s. The Timer is cancelled on
                                // success or failure, and a cancelled Timer cannot schedule again,
                                // so this object serves a single load.
                                b.this.i.schedule(timerTask, 60000);

                                String sessionId = campaignUnit.getSessionId();

                                b.this.d_3.a(sessionId);

                                // Running offset: the previous offset plus the number of ads
                                // returned, reset to 0 once it passes d_3.c(). For example, with
                                // an offset of 4, 3 ads and a limit of 6, 7 exceeds 6, so the
                                // stored value becomes 0.
                                int count = b.this.c_3;

                                try {
                                    if (needShowAds != null && needShowAds.size() > 0) {
                                        count += needShowAds.size();
                                    }

                                    if (count > b.this.d_3.c()) {
                                        count = 0;
                                    }

                                    if (v.b(placementId)) {
                                        b.this.d_3.a(count);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Registers the image downloads before the creative handling
                                // below, so a creative that finishes at once still waits for them.
                                b.this.a(placementId, needShowAds);

                                CampaignEx firstCampain = needShowAds.get(0);
                                // Ads selected by their HTML or image URL alone have no banner URL.
                                String bannerUrl = TextUtils.isEmpty(firstCampain.getBannerUrl()) ? "" : firstCampain.getBannerUrl().trim();

                                if (!TextUtils.isEmpty(bannerUrl)) {
                                    if (!TextUtils.isEmpty(bannerUrl)) {
                                        g.a().a(bannerUrl, new com.mbridge.msdk.mbbanner.common.b.e(b.this, placementId));
                                    }

                                    if (needShowAds != null && needShowAds.size() > 0) {
                                        for (int i = 0; i < needShowAds.size(); i++) {
                                            // Every ad shares the first ad's creative, so all of
                                            // them render the same template.
                                            needShowAds.get(i).setBannerUrl(firstCampain.getBannerUrl());
                                            needShowAds.get(i).setHasMBTplMark(true);
                                        }
                                    }
                                } else {
                                    // a(placementId, bannerHtml) writes the HTML to a file and
                                    // itself reports completion through type 2.
                                    String bannerHtml = TextUtils.isEmpty(firstCampain.getBannerHtml()) ? "" : firstCampain.getBannerHtml().trim();
                                    if (!TextUtils.isEmpty(bannerHtml)) {
                                        String htmlPath = b.this.a(placementId, bannerHtml);

                                        if (needShowAds != null && needShowAds.size() > 0) {
                                            for (int i = 0; i < needShowAds.size(); i++) {
                                                needShowAds.get(i).setBannerHtml(htmlPath);
                                                needShowAds.get(i).setHasMBTplMark(bannerHtml.contains("<MBTPLMARK>"));
                                            }
                                        }
                                    } else {
                                        // With no URL and no HTML, the creative counts as done, so
                                        // only the images above decide when the load completes.
                                        b.this.l = true;
                                        b.this.k = true;
                                        b.this.a(placementId);
                                    }
                                }
                            } else {
                                b.this.i.cancel();
                                b.this.e_3.a(b.this.f_3, "Need show campaign list is NULL!", placementId);
                                b.this.g_3.a(placementId);
                            }
                        }
                    } catch (Exception e) {
                        b.this.e_3.a(b.this.f_3, e.getMessage(), placementId);
                        b.this.g_3.a(placementId);
                    }

                }

                @Override
                public final void a(int i, String s) {
                    b.this.i.cancel();
                    b.this.e_3.a(b.this.f_3, s, placementId);
                    b.this.g_3.a(placementId);
                }


            };
            listener.d = placementId;
            listener.e = unitId;
            listener.f = 296;

            com.mbridge.msdk.mbbanner.common.e.a request = new com.mbridge.msdk.mbbanner.common.e.a(b_3);
            // The offset is read once per request and also reused as the base count in the success
            // callback.
            c_3 = b(placementId);

            com.mbridge.msdk.foundation.same.net.h.c params = com.mbridge.msdk.mbbanner.common.a.d.a(false, b_3, placementId, d_3.a(), c_3, adSize);
            String jValue = s.e(placementId);

            if (!TextUtils.isEmpty(jValue)) {
                params.a("j", jValue);
            }

            String adSizeValue = adSize.c();
            boolean hasUrl;

            if (!TextUtils.isEmpty(adSizeValue)) {
                // A non-empty value from adSize.c() is handed to the listener and marks the
                // request as URL-based. The alternate request path is used only when no such value
                // exists.
                listener.a(adSizeValue);

                hasUrl = true;
            } else {
                hasUrl = false;
            }

            e_3.a(hasUrl);

            if (com.mbridge.msdk.foundation.same.net.g.d.c().b() && !hasUrl) {
                request.b(1, com.mbridge.msdk.foundation.same.net.g.d.c().a(adSizeValue), params, listener);
            } else {
                request.a(1, com.mbridge.msdk.foundation.same.net.g.d.c().a(adSizeValue), params, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e_3.a(f_3, e.getMessage(), placementId);
            this.g_3.a(placementId);
        }
    }

    /**
     * Keeps ads that are not offer type 99 and have at least one of: banner URL, banner HTML, or
     * image URL, checked in that order. Returns an empty list, never null.
     */
    private List<CampaignEx> a(String placementId, CampaignUnit campaignUnit) {
        List<CampaignEx> needShowAds = new ArrayList();
        if (campaignUnit != null) {
            try {
                if (campaignUnit.getAds() != null && campaignUnit.getAds().size() > 0) {
                    ArrayList<CampaignEx> ads = campaignUnit.getAds();
                    for (int i = 0; i < ads.size(); i++) {
                        CampaignEx ad = ads.get(i);
                        if (ad != null && ad.getOfferType() != 99) {
                            if (!TextUtils.isEmpty(ad.getBannerUrl())) {
                                needShowAds.add(ad);
                            } else if (!TextUtils.isEmpty(ad.getBannerHtml())) {
                                needShowAds.add(ad);
                            } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                needShowAds.add(ad);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needShowAds;
    }

    private void a(String placementId, List<CampaignEx> list) {
        if (list != null && list.size() > 0) {
            for (CampaignEx ad : list) {
                if (!TextUtils.isEmpty(ad.getImageUrl())) {
                    // The URL is added before the download starts, so a fast callback removes an
                    // entry that already exists.
                    synchronized (this) {
                        j_3.add(ad.getImageUrl());
                    }
                    f imageListener = new f(this, placementId);
                    com.mbridge.msdk.foundation.same.c.b.a(b_3).a(ad.getImageUrl(), imageListener);
                }
            }
        }
    }

    /**
     * Saves the HTML under its MD5 name, or under the current time if hashing yields nothing. The
     * same HTML always maps to the same file. Returns "" when the write fails, and reports the
     * result either way through type 2.
     */
    private String a(String placementId, String html) {
        String path = "";
        if (!TextUtils.isEmpty(html)) {
            FileOutputStream outputStream = null;
            try {
                String htmlDir = e.b(com.mbridge.msdk.foundation.same.b.c.MBRIDGE_700_HTML);
                String md5 = SameMD5.getMD5(w.a(html));
                if (TextUtils.isEmpty(md5)) {
                    md5 = String.valueOf(System.currentTimeMillis());
                }
                File file = new File(htmlDir, md5 + ".html");
                Uri.parse(html).getPath();
                outputStream = new FileOutputStream(file);
                outputStream.write(html.getBytes());
                outputStream.flush();
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            File file = new File(path);
            // The file is checked after close rather than relying on whether an exception was
            // thrown. An empty path never passes the check.
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                a(placementId, 2, html, false);
            } else {
                a(placementId, 2, html, true);
            }
        }
        return path;
    }


    /**
     * Returns the stored offset, or 0 if it exceeds d_3.c() or reading it throws.
     */
    private int b(String placementId) {
        int count = 0;
        try {
            count = d_3.b();
            if (count <= d_3.c()) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The load's timeout: when it fires before the load has finished (h), the load is reported as
     * failed.
     */
    static final class TimeoutTask extends TimerTask {
        private final b a;
        private final String b;

        TimeoutTask(b loader, String placementId) {
            this.a = loader;
            this.b = placementId;
        }

        @Override
        public final void run() {
            if (!a.h) {
                a.a(b, 0, null, false);
            }
        }
    }

    /**
     * Keeps the campaigns of the last answer on the device, in the context's cache folder.
     */
    static final class SaveCampaignsTask implements Runnable {
        private final b a;
        private final CampaignUnit b;

        SaveCampaignsTask(b loader, CampaignUnit campaignUnit) {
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
}
