package com.mbridge.msdk.mbbanner.common.b;

/**
 * Told once when a banner load ends, whether it succeeded or failed. The caller implements it.
 */
public interface d {
    /**
     * Called with a placement id. The tests count these calls to check that a load ends only once.
     */
    void a(String placementId);
}
