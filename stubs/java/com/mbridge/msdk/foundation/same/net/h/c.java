/* Stand-in for the ad SDK's request parameters (the SDK itself is not in this project): name and value pairs in
 * URL-encoded form. */
package com.mbridge.msdk.foundation.same.net.h;

import android.net.Uri;

public class c {
    private final StringBuilder query = new StringBuilder();

    public void a(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
