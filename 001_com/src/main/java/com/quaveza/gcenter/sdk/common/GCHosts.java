/*
 * Picks the backend hosts and page addresses the SDK uses. At class load it chooses between dev,
 * pre and online values by comparing the two environment tags with the word online. Each public
 * address is a static final field, so the choice is fixed for the life of the process.
 */
package com.quaveza.gcenter.sdk.common;

import android.text.TextUtils;

public class GCHosts {
    private static final String TAG_DEV = "dev";
    private static final String TAG_PRE = "";
    private static final String NEW_HOST_DEV = "http://gamecenter-backend.dev.example";
    private static final String NEW_HOST_PRE = "http://pre-gamecenter-backend.example";
    private static final String NEW_HOST_ONLINE = "https://gamecenter-backend.example";
    private static final String HOST_DEV = "http://test-game-center.dev.example";
    private static final String HOST_PRE = "http://pre-game-center.example";
    private static final String HOST_ONLINE = "https://game-center.example";

    private static final String COIN_CENTER_DEV = "https://withdraw-qa.dev.example/index.html";
    private static final String COIN_CENTER_ONLINE = "https://withdraw.example/index.html";

    private static final String FEED_BACK_DEV = "http://frontend-qa.dev.example/web/inapp/feedback/index.html";
    private static final String FEED_BACK_ONLINE = "";

    private static final String PAY_DEV = "";
    private static final String PAY_ONLINE = "";
    private static final String PAY_PRE = "";

    public static final String SCHEME_ALI_PAY = "alipays://platformapi/startapp?appId=20000067"; //alipays:跳到支付宝客户端
    public static final String AUTH_URL_ALI_PAY = "https://openauth.alipay.com/oauth2/publicAppAuthorize.htm";

    /**
     * Each tag is compared with the literal online. TAG_DEV is dev, so its test fails, and the
     * choice falls to the TAG_PRE test, whose result selects the pre or the online address.
     */
    public static final String NEW_HOST = TextUtils.equals("online", TAG_DEV) ?
            NEW_HOST_DEV : (TextUtils.equals("online", TAG_PRE) ? NEW_HOST_PRE : NEW_HOST_ONLINE);

    public static final String HOST = TextUtils.equals("online", TAG_DEV) ?
            HOST_DEV : (TextUtils.equals("online", TAG_PRE) ? HOST_PRE : HOST_ONLINE);

    /**
     * Coin center and feedback have only two variants, so if either tag matches online the dev
     * address is selected.
     */
    public static final String COIN_CENTER_URL = TextUtils.equals("online", TAG_DEV) || TextUtils.equals("online", TAG_PRE) ?
            COIN_CENTER_DEV : COIN_CENTER_ONLINE;

    public static final String FEED_BACK_URL = TextUtils.equals("online", TAG_DEV) || TextUtils.equals("online", TAG_PRE) ?
            FEED_BACK_DEV : FEED_BACK_ONLINE;

    /**
     * Pay follows the same three-way rule as NEW_HOST and HOST.
     */
    public static final String PAY_URL = TextUtils.equals("online", TAG_DEV) ?
            PAY_DEV : (TextUtils.equals("online", TAG_PRE) ? PAY_PRE : PAY_ONLINE);
}
