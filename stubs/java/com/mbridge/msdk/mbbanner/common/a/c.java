/* Stand-in for the ad SDK's placement settings (the SDK itself is not in this project): the session id of the last
 * answer, and the stored offset of the ads shown so far with its limit. */
package com.mbridge.msdk.mbbanner.common.a;

public class c {
    private final int c;
    private String a = "";
    private int b;

    public c(int offsetLimit) {
        this.c = offsetLimit;
    }

    public String a() {
        return a;
    }

    public void a(String sessionId) {
        this.a = sessionId;
    }

    public int b() {
        return b;
    }

    public void a(int offset) {
        this.b = offset;
    }

    public int c() {
        return c;
    }
}
