package com.mbridge.msdk.mbbanner.common.b;

import com.mbridge.msdk.mbbanner.common.c.b;

/**
 * Told when an image's download ends, and hands the result to the loader as type 1.
 */
public final class f extends e {
    public f(b loader, String placementId) {
        // Same handling as e. Only the type passed on differs.
        super(loader, placementId, 1);
    }
}
