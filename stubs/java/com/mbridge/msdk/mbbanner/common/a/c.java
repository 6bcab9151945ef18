/* Stand-in for the ad SDK's placement settings (the SDK itself is not in this project): the session id of the last
 * answer, and the stored offset of the ads shown so far with its limit. */
package com.mbridge.msdk.mbbanner.common.a;

public class c {
    private final int offsetLimit;
    private String sessionId = "";
    private int offset;

    public c(int offsetLimit) {
        this.offsetLimit = offsetLimit;
    }

    public String a() {
        return sessionId;
    }

    public void a(String sessionId) {
        this.sessionId = sessionId;
    }

    public int b() {
        return offset;
    }

    public void a(int offset) {
        this.offset = offset;
    }

    public int c() {
        return offsetLimit;
    }
}
