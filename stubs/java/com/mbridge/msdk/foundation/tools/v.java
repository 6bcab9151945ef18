/* Stand-in for the ad SDK's id check (the SDK itself is not in this project). */
package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

public class v {
    /** Whether the id is set. */
    public static boolean b(String id) {
        return !TextUtils.isEmpty(id);
    }
}
