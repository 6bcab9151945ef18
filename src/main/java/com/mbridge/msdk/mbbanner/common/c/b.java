package com.mbridge.msdk.mbbanner.common.c;

import android.content.Context;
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
 * either every listed image has loaded (tracked in pendingImages), or the HTML/URL creative has
 * finished (bannerHtmlReady or bannerUrlReady).
 */
public class b {
    private static final String TAG = "b";
    private d loadListener;
    private com.mbridge.msdk.mbbanner.common.a.c adConfig;
    private com.mbridge.msdk.mbbanner.common.b.b bannerInfo;
    private com.mbridge.msdk.mbbanner.common.util.a eventReporter;
    Context context;
    private int offset = 0;
    volatile boolean finished = false;
    private Timer timer = new Timer();
    private volatile List<String> pendingImages = new ArrayList<>();
    private volatile boolean bannerUrlReady = false;
    private volatile boolean bannerHtmlReady = false;
    private volatile boolean reported = false;


    public b(Context context, com.mbridge.msdk.mbbanner.common.a.c adConfig, com.mbridge.msdk.mbbanner.common.b.b bannerInfo, com.mbridge.msdk.mbbanner.common.util.a eventReporter) {
        this.context = context.getApplicationContext();
        this.adConfig = adConfig;
        this.bannerInfo = bannerInfo;
        this.eventReporter = eventReporter;
    }

    /**
     * Success path. It runs only once (guarded by reported), and only after a creative flag is set
     * and no image downloads remain. It also cancels the timeout timer so the timer cannot report a
     * second time.
     */
    private synchronized void finishIfReady(String placementId) {
        if (!reported) {
            if (bannerUrlReady || bannerHtmlReady) {
                if (pendingImages.size() == 0) {
                    finished = true;
                    reported = true;
                    timer.cancel();
                    eventReporter.a(bannerInfo, placementId);
                    loadListener.a(placementId);
                }
            }
        }
    }

    /**
     * Callback for resource results. If succeeded is false, the load fails immediately and stops
     * the timer, unless it has already been reported. Type 1 is an image: it is removed from the
     * pending list. Types 2 and 3 set the bannerHtmlReady and bannerUrlReady creative flags.
     */
    public final synchronized void a(String placementId, int type, String resource, boolean succeeded) {
        if (!succeeded) {
            if (reported) {
                return;
            }
            reported = true;
            this.timer.cancel();
            finished = true;
            eventReporter.b(bannerInfo, placementId);
            loadListener.a(placementId);
            return;
        }
        if (type == 1) {
            // Removal and the size check happen under the method's lock, so two image callbacks
            // finishing together cannot both see a stale count.
            pendingImages.remove(resource);

            if (pendingImages.size() == 0) {
                finishIfReady(placementId);
            }
        } else if (type == 2) {
            bannerHtmlReady = true;
            finishIfReady(placementId);
        } else if (type == 3) {
            bannerUrlReady = true;
            finishIfReady(placementId);
        }
    }

    /**
     * Starts the ad request. The load listener is stored first because every failure branch below
     * reports to it, including the outer catch.
     */
    public final void a(String unitId, String placementId, final com.mbridge.msdk.mbbanner.common.a.b adSize, d loadListener) {
        try {
            this.loadListener = loadListener;
            final com.mbridge.msdk.mbbanner.common.f.a listener = new com.mbridge.msdk.mbbanner.common.f.a() {
                @Override
                public final void a(CampaignUnit campaignUnit) {
                    try {
                        b.this.eventReporter.a(b.this.bannerInfo, campaignUnit, placementId);
                        if (campaignUnit == null) {
                            b.this.timer.cancel();
                            b.this.eventReporter.a(b.this.bannerInfo, "campaignUnit is NULL!", placementId);
                            b.this.loadListener.a(placementId);
                        } else {
                            List<CampaignEx> needShowAds = b.this.selectShowableAds(placementId, campaignUnit);

                            // Runs on its own thread, separate from the resource bookkeeping
                            // below.
                            new Thread(new SaveCampaignsTask(b.this, campaignUnit)).start();

                            if (needShowAds != null && needShowAds.size() != 0) {
                                TimerTask timerTask = new TimeoutTask(b.this, placementId);

                                // Timeout task scheduled for 60 s. The Timer is cancelled on
                                // success or failure, and a cancelled Timer cannot schedule again,
                                // so this object serves a single load.
                                b.this.timer.schedule(timerTask, 60000);

                                String sessionId = campaignUnit.getSessionId();

                                b.this.adConfig.a(sessionId);

                                // Running offset: the previous offset plus the number of ads
                                // returned, reset to 0 once it passes adConfig.c(). For example, with
                                // an offset of 4, 3 ads and a limit of 6, 7 exceeds 6, so the
                                // stored value becomes 0.
                                int count = b.this.offset;

                                try {
                                    if (needShowAds != null && needShowAds.size() > 0) {
                                        count += needShowAds.size();
                                    }

                                    if (count > b.this.adConfig.c()) {
                                        count = 0;
                                    }

                                    if (v.b(placementId)) {
                                        b.this.adConfig.a(count);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Registers the image downloads before the creative handling
                                // below, so a creative that finishes at once still waits for them.
                                b.this.downloadImages(placementId, needShowAds);

                                CampaignEx firstCampain = needShowAds.get(0);
                                // Ads selected by their HTML or image URL alone have no banner URL.
                                String bannerUrl = TextUtils.isEmpty(firstCampain.getBannerUrl()) ? "" : firstCampain.getBannerUrl().trim();

                                if (!TextUtils.isEmpty(bannerUrl)) {
                                    g.a().a(bannerUrl, new com.mbridge.msdk.mbbanner.common.b.e(b.this, placementId));

                                    if (needShowAds != null && needShowAds.size() > 0) {
                                        for (int i = 0; i < needShowAds.size(); i++) {
                                            // Every ad shares the first ad's creative, so all of
                                            // them render the same template.
                                            needShowAds.get(i).setBannerUrl(firstCampain.getBannerUrl());
                                            needShowAds.get(i).setHasMBTplMark(true);
                                        }
                                    }
                                } else {
                                    // saveHtml(placementId, bannerHtml) writes the HTML to a file and
                                    // itself reports completion through type 2.
                                    String bannerHtml = TextUtils.isEmpty(firstCampain.getBannerHtml()) ? "" : firstCampain.getBannerHtml().trim();
                                    if (!TextUtils.isEmpty(bannerHtml)) {
                                        String htmlPath = b.this.saveHtml(placementId, bannerHtml);

                                        if (needShowAds != null && needShowAds.size() > 0) {
                                            for (int i = 0; i < needShowAds.size(); i++) {
                                                needShowAds.get(i).setBannerHtml(htmlPath);
                                                needShowAds.get(i).setHasMBTplMark(bannerHtml.contains("<MBTPLMARK>"));
                                            }
                                        }
                                    } else {
                                        // With no URL and no HTML, the creative counts as done, so
                                        // only the images above decide when the load completes.
                                        b.this.bannerHtmlReady = true;
                                        b.this.bannerUrlReady = true;
                                        b.this.finishIfReady(placementId);
                                    }
                                }
                            } else {
                                b.this.timer.cancel();
                                b.this.eventReporter.a(b.this.bannerInfo, "Need show campaign list is NULL!", placementId);
                                b.this.loadListener.a(placementId);
                            }
                        }
                    } catch (Exception e) {
                        b.this.eventReporter.a(b.this.bannerInfo, e.getMessage(), placementId);
                        b.this.loadListener.a(placementId);
                    }

                }

                @Override
                public final void a(int code, String message) {
                    b.this.timer.cancel();
                    b.this.eventReporter.a(b.this.bannerInfo, message, placementId);
                    b.this.loadListener.a(placementId);
                }


            };
            listener.d = placementId;
            listener.e = unitId;
            listener.f = 296;

            com.mbridge.msdk.mbbanner.common.e.a request = new com.mbridge.msdk.mbbanner.common.e.a(context);
            // The offset is read once per request and also reused as the base count in the success
            // callback.
            offset = storedOffset(placementId);

            com.mbridge.msdk.foundation.same.net.h.c params = com.mbridge.msdk.mbbanner.common.a.d.a(false, context, placementId, adConfig.a(), offset, adSize);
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

            eventReporter.a(hasUrl);

            if (com.mbridge.msdk.foundation.same.net.g.d.c().b() && !hasUrl) {
                request.b(1, com.mbridge.msdk.foundation.same.net.g.d.c().a(adSizeValue), params, listener);
            } else {
                request.a(1, com.mbridge.msdk.foundation.same.net.g.d.c().a(adSizeValue), params, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventReporter.a(bannerInfo, e.getMessage(), placementId);
            this.loadListener.a(placementId);
        }
    }

    /**
     * Keeps ads that are not offer type 99 and have at least one of: banner URL, banner HTML, or
     * image URL, checked in that order. Returns an empty list, never null.
     */
    private List<CampaignEx> selectShowableAds(String placementId, CampaignUnit campaignUnit) {
        List<CampaignEx> needShowAds = new ArrayList<>();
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

    private void downloadImages(String placementId, List<CampaignEx> list) {
        if (list != null && list.size() > 0) {
            for (CampaignEx ad : list) {
                if (!TextUtils.isEmpty(ad.getImageUrl())) {
                    // The URL is added before the download starts, so a fast callback removes an
                    // entry that already exists.
                    synchronized (this) {
                        pendingImages.add(ad.getImageUrl());
                    }
                    f imageListener = new f(this, placementId);
                    com.mbridge.msdk.foundation.same.c.b.a(context).a(ad.getImageUrl(), imageListener);
                }
            }
        }
    }

    /**
     * Saves the HTML under its MD5 name, or under the current time if hashing yields nothing. The
     * same HTML always maps to the same file. Returns "" when the write fails, and reports the
     * result either way through type 2.
     */
    private String saveHtml(String placementId, String html) {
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
     * Returns the stored offset, or 0 if it exceeds adConfig.c() or reading it throws.
     */
    private int storedOffset(String placementId) {
        int count = 0;
        try {
            count = adConfig.b();
            if (count <= adConfig.c()) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The load's timeout: when it fires before the load has finished, the load is reported as
     * failed.
     */
    static final class TimeoutTask extends TimerTask {
        private final b loader;
        private final String placementId;

        TimeoutTask(b loader, String placementId) {
            this.loader = loader;
            this.placementId = placementId;
        }

        @Override
        public final void run() {
            if (!loader.finished) {
                loader.a(placementId, 0, null, false);
            }
        }
    }

    /**
     * Keeps the campaigns of the last answer on the device, in the context's cache folder.
     */
    static final class SaveCampaignsTask implements Runnable {
        private final b loader;
        private final CampaignUnit campaignUnit;

        SaveCampaignsTask(b loader, CampaignUnit campaignUnit) {
            this.loader = loader;
            this.campaignUnit = campaignUnit;
        }

        @Override
        public final void run() {
            try (FileOutputStream out = new FileOutputStream(new File(loader.context.getCacheDir(), "mbridge_banner_campaigns.json"))) {
                out.write(campaignUnit.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
