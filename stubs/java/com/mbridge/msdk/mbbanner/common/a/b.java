/* Stand-in for the ad SDK's banner size (the SDK itself is not in this project): width and height in dp, and an ad
 * server address that, when set, the load asks instead of the configured one. */
package com.mbridge.msdk.mbbanner.common.a;

public class b {
    final int a;
    final int b;
    private final String c;

    public b(int width, int height, String url) {
        this.a = width;
        this.b = height;
        this.c = url;
    }

    public String c() {
        return c;
    }
}
