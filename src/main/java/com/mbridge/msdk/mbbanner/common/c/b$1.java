package com.mbridge.msdk.mbbanner.common.c;

import java.util.TimerTask;

/**
 * The load's timeout: when it fires before the load has finished (h), the load is reported as
 * failed.
 */
final class b$1 extends TimerTask {
    private final b a;
    private final String b;

    b$1(b loader, String placementId) {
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
