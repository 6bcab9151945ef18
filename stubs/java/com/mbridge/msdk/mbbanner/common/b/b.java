/* Stand-in for the ad SDK's banner info (the SDK itself is not in this project): what the caller hands the reporter
 * with each event; nothing of it is read here. */
package com.mbridge.msdk.mbbanner.common.b;

public class b {
}
