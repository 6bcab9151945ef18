/* Stand-in for the ad SDK's list of file folders (the SDK itself is not in this project). */
package com.mbridge.msdk.foundation.same.b;

public enum c {
    MBRIDGE_700_HTML
}
