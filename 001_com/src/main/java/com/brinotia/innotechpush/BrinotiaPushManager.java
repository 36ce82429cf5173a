package com.brinotia.innotechpush;

/**
 * Holds the app's push receiver; null until the app sets one.
 */
public final class BrinotiaPushManager {

    private static volatile BrinotiaPushReciver pushReciver;

    private BrinotiaPushManager() {
    }

    public static void setPushReciver(BrinotiaPushReciver reciver) {
        pushReciver = reciver;
    }

    public static BrinotiaPushReciver getPushReciver() {
        return pushReciver;
    }
}
