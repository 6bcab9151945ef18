/* Stand-in for the ad SDK's text preparation before hashing (the SDK itself is not in this project): the text is
 * hashed as given. */
package com.mbridge.msdk.foundation.tools;

public class w {
    public static String a(String text) {
        return text;
    }
}
