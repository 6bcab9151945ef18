/* Stand-in for the ad SDK's per-placement store (the SDK itself is not in this project): no extra "j" request value
 * is kept for any placement here. */
package com.mbridge.msdk.foundation.tools;

public class s {
    public static String e(String placementId) {
        return "";
    }
}
