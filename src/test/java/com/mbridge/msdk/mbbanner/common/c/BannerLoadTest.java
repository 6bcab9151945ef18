/*
 * Each test writes a JSON campaign document to a temporary file and passes its file: URI as the
 * banner size's server address. The reporter and the end callback record what the loader reports,
 * while load idles the main looper, where the request and the downloads post their results. config
 * is per test instance, so its session id and offset carry across loads only within one test.
 */
package com.mbridge.msdk.mbbanner.common.c;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.mbbanner.common.util.a;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads banners through b as a caller does, from campaign documents the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerLoadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final com.mbridge.msdk.mbbanner.common.a.c config = new com.mbridge.msdk.mbbanner.common.a.c(3);
    private final List<String> events = new ArrayList<>();
    private CampaignUnit received;
    private int ends;

    /**
     * Both failure events record the same word, and the tests compare whole lists, so an extra or
     * repeated report of either kind fails them.
     */
    private final a reporter = new a() {
        @Override
        public void a(com.mbridge.msdk.mbbanner.common.b.b info, CampaignUnit campaignUnit, String placementId) {
            received = campaignUnit;
        }

        @Override
        public void a(com.mbridge.msdk.mbbanner.common.b.b info, String message, String placementId) {
            events.add("failed");
        }

        @Override
        public void b(com.mbridge.msdk.mbbanner.common.b.b info, String placementId) {
            events.add("failed");
        }

        @Override
        public void a(com.mbridge.msdk.mbbanner.common.b.b info, String placementId) {
            events.add("succeeded");
        }
    };

    /**
     * Returns a file: URI, which both the campaign request and the resource downloader open
     * through java.net.URL.
     */
    private String file(String text) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), text);
        return file.toURI().toString();
    }

    /**
     * doc("") gives a document with an empty ads array.
     */
    private String doc(String ads) throws Exception {
        return file("{\"session_id\": \"s1\", \"ads\": [" + ads + "]}");
    }

    private b start(String url) {
        b loader = new b(RuntimeEnvironment.getApplication(), config, new com.mbridge.msdk.mbbanner.common.b.b(), reporter);
        // The lambda counts ends, so a second end after one load would show as 2.
        loader.a("unit1", "placement1", new com.mbridge.msdk.mbbanner.common.a.b(320, 50, url), placementId -> ends++);
        return loader;
    }

    /** Runs the load until it has ended, and a little longer, so that a second report would show. */
    private b load(String url) throws Exception {
        b loader = start(url);
        // At most 200 rounds of 10 ms, about 2 s; posted main-looper tasks run only when the test
        // idles the looper.
        for (int i = 0; i < 200 && ends == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        return loader;
    }

    @Test
    public void htmlCreativeIsSavedUnderItsMd5AndEveryAdPointsAtIt() throws Exception {
        String html = "<html><body>Banner</body></html>";
        String url = doc("{\"banner_html\": \"" + html + "\"}, {\"banner_html\": \"<p>second</p>\"}");
        File saved = new File(com.mbridge.msdk.foundation.same.b.e.b(com.mbridge.msdk.foundation.same.b.c.MBRIDGE_700_HTML),
                "88e13f3a502a892f56250c34f7a9db89.html");
        // The folder is under java.io.tmpdir, outside the TemporaryFolder, so an earlier run's
        // file is removed first to prove this load writes it.
        saved.delete();
        load(url);

        assertEquals(List.of("succeeded"), events);
        assertEquals(1, ends);
        assertEquals(html, Files.readString(saved.toPath()));
        // Both ads, including the one with different HTML, are expected to hold the first file's
        // path.
        for (CampaignEx ad : received.getAds()) {
            assertEquals(saved.getAbsolutePath(), ad.getBannerHtml());
        }
        File kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mbridge_banner_campaigns.json");
        assertEquals(Files.readString(new File(new java.net.URI(url)).toPath()), Files.readString(kept.toPath()));
    }

    @Test
    public void bannerUrlIsDownloadedThenReportedAsSuccess() throws Exception {
        load(doc("{\"banner_url\": \"" + file("<html>banner</html>") + "\"}"));
        assertEquals(List.of("succeeded"), events);
    }

    @Test
    public void imageAdsSucceedOnceWhenTheLastImageHasLoaded() throws Exception {
        load(doc("{\"image_url\": \"" + file("png") + "\"}, {\"image_url\": \"" + file("png") + "\"}"));
        assertEquals(List.of("succeeded"), events);
        assertEquals(1, ends);
    }

    @Test
    public void failedDownloadFailsTheLoadAtOnce() throws Exception {
        // A file: URI that points at no file, so its download fails.
        String missing = "\"image_url\": \"file:/missing/image.png\"";
        // In the second document the HTML is saved at once, but the load still waits for the image.
        String[] urls = {doc("{\"image_url\": \"" + file("png") + "\"}, {" + missing + "}"), doc("{\"banner_html\": \"<p>x</p>\", " + missing + "}")};
        for (String url : urls) {
            // Reset for each document, since the polling in load stops once ends is nonzero.
            events.clear();
            ends = 0;
            load(url);
            assertEquals(url, List.of("failed"), events);
        }
    }

    @Test
    public void noShowableAdEmptyAnswerOrFailedRequestFails() throws Exception {
        // Cases: an unknown offer type, an ad with no creative, an empty ads array, and a missing
        // document file, where the request reports an error.
        String[] urls = {doc("{\"offer_type\": 99, \"banner_html\": \"<p>x</p>\"}"), doc("{\"offer_type\": 1}"), doc(""),
                folder.getRoot().toURI() + "missing.json"};
        for (String url : urls) {
            events.clear();
            ends = 0;
            load(url);
            assertEquals(url, List.of("failed"), events);
        }
    }

    @Test
    public void timeoutFailsALoadThatIsNotDoneAndLeavesAFinishedOneAlone() throws Exception {
        String url = doc("{\"banner_html\": \"<p>timed</p>\"}");
        // Run after the load has ended, the timeout must add no event.
        new b.TimeoutTask(load(url), "placement1").run();
        assertEquals(List.of("succeeded"), events);

        events.clear();
        // start does not idle the looper, so the request's answer has not been delivered when the
        // timeout runs.
        new b.TimeoutTask(start(url), "placement1").run();
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void storedOffsetWrapsToZeroOncePastItsLimit() throws Exception {
        String url = doc("{\"banner_html\": \"<p>a</p>\"}, {\"banner_html\": \"<p>b</p>\"}");
        // Two ads: the stored offset becomes 2; a second load would reach 4, past the limit 3, and
        // is expected to store 0.
        load(url);
        assertEquals(2, config.b());
        assertEquals("s1", config.a());
        load(url);
        assertEquals(0, config.b());
    }
}
