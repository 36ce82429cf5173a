// STAND-IN for the HeyTap/OPPO push SDK (com.heytap.mcssdk, not served).
package com.heytap.mcssdk;

/** The push SDK's base service of its HeyTap generation; it works as {@link PushService}. */
public class AppPushService extends PushService {
}
