/*
 * Static accessors that fetch IBridgeProvider from ServiceManager and forward to it for the
 * context, H5 bridge, native id, WebView activity class and token, plus reflective creation of the
 * cpc native provider. Each one catches Exception and ExceptionInInitializerError separately and
 * logs; most return null on failure, so callers must handle null.
 */
package com.norvarel.bridge;

import android.content.Context;
import android.util.Log;

import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.bridge.function.ad.ICpcNativeProvider;
import com.norvarel.framework.core.service.ServiceManager;

public class BridgeAccess {

    private static final String LOG_TAG = "com.norvarel.bridge.a";

    public static Context getContext() {
        try {
            // The provider is looked up again on every call rather than cached, so the current
            // registration is always used.
            IBridgeProvider iBridgeProvider = ServiceManager.getService(IBridgeProvider.class);
            return iBridgeProvider.getContext();
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! context not provided!");
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! IBridgeProvider not provided!");
        }
        return null;
    }

    public static IH5Bridge getH5Bridge() {
        try {
            IBridgeProvider iBridgeProvider = ServiceManager.getService(IBridgeProvider.class);
            return iBridgeProvider.getH5bridge();
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! IH5Bridge not provided!");
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! IBridgeProvider not provided!");
        }
        return null;
    }


    public static String getNativeId() {
        try {
            IBridgeProvider iBridgeProvider = ServiceManager.getService(IBridgeProvider.class);
            return iBridgeProvider.getNativeId();
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! getNativeId not provided!");
            // Unlike the other accessors, an Exception here yields a fixed non-null message, so
            // callers cannot detect this failure by checking for null.
            return "业务忘记填 NativeId 了!";
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! IBridgeProvider not provided!");
        }
        // Reached only after ExceptionInInitializerError.
        return null;
    }

    public static Class getWebViewActivityClass(int mode) {
        try {
            IBridgeProvider iBridgeProvider = ServiceManager.getService(IBridgeProvider.class);
            // mode is passed through unchanged; what each value selects is decided by the
            // provider.
            return iBridgeProvider.getWebViewActivityClassForIntent(mode);
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! WebViewActivityClass not provided!");
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! IBridgeProvider not provided!");
        }
        return null;
    }

    /**
     * 获取cpc api 提供类
     */
    public static ICpcNativeProvider getCpcNativeProvider() {
        try {
            // Reflection means the class need only exist at run time; a missing class, a failing
            // constructor or a ClassCastException from the cast all fall into the Exception catch
            // and give null. Each call creates a new instance.
            return (ICpcNativeProvider) Class.forName("com.iclicash.advlib.ui.front.CpcAdApi").newInstance();
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! ICpcNativeProvider not provided!");
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! ICpcNativeProvider not provided!");
        }
        return null;
    }

    public static String getToken() {
        try {
            IBridgeProvider iBridgeProvider = ServiceManager.getService(IBridgeProvider.class);
            return iBridgeProvider.getToken();
        } catch (Exception e) {
            Log.e(LOG_TAG, "hey! getToken not provided!");
            // On Exception there is no token: null, as when the provider is missing.
            return null;
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "hey! IBridgeProvider not provided!");
        }
        return null;
    }
}
