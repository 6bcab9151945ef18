/* Stand-in for the ad SDK's banner size (the SDK itself is not in this project): width and height in dp, and an ad
 * server address that, when set, the load asks instead of the configured one. */
package com.mbridge.msdk.mbbanner.common.a;

public class b {
    final int width;
    final int height;
    private final String url;

    public b(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public String c() {
        return url;
    }
}
