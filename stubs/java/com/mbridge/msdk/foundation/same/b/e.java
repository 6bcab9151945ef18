/* Stand-in for the ad SDK's folder lookup (the SDK itself is not in this project): each folder lies under
 * java.io.tmpdir (the app's cache folder on a device), in mbridge/, and is made if missing. */
package com.mbridge.msdk.foundation.same.b;

import java.io.File;

public class e {
    public static String b(c folder) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "mbridge" + File.separator + folder.name().toLowerCase());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
