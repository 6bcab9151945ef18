package com.mbridge.msdk.mbbanner.common.b;

import com.mbridge.msdk.mbbanner.common.c.b;
import com.mbridge.msdk.videocommon.download.g;

/**
 * Told when the banner URL's download ends, and hands the result to the loader as type 3.
 */
public class e implements g.a {
    private final b loader;
    private final String placementId;
    /**
     * Passed to the loader with each result: 3 from this class, 1 from f.
     */
    private final int type;

    public e(b loader, String placementId) {
        this(loader, placementId, 3);
    }

    /**
     * Package-private, so only classes in this package, such as f, can pick another type.
     */
    e(b loader, String placementId, int type) {
        this.loader = loader;
        this.placementId = placementId;
        this.type = type;
    }

    @Override
    public final void a(String url, boolean succeeded) {
        loader.a(placementId, type, url, succeeded);
    }
}
