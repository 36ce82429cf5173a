package com.norvarel.bridge.base;

import android.util.Log;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS apis a page may call. {@link #registerApiHandler} records each public
 * {@link JavascriptApi} method {@code (Object, CompletionHandler)} of a handler class under the
 * method's name; a later class takes over a name. The web container makes one resolver per page
 * and sends every call of the page to {@link #call}, from any thread.
 */
public class JSApiResolver {

    private static final String TAG = "JSApiResolver";

    private static final Map<String, Class<? extends AbstractApiHandler>> apis = new ConcurrentHashMap<>();

    private final HybridContext hybridContext;

    /**
     * The page's handler instances, one per class.
     */
    private final Map<Class<?>, AbstractApiHandler> handlers = new HashMap<>();

    public JSApiResolver(HybridContext hybridContext) {
        this.hybridContext = hybridContext;
    }

    public static void registerApiHandler(Class<? extends AbstractApiHandler> handlerClass) {
        for (Method method : handlerClass.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(JavascriptApi.class) && params.length == 2
                    && params[0] == Object.class && params[1] == CompletionHandler.class
                    && apis.put(method.getName(), handlerClass) != null) {
                Log.w(TAG, method.getName() + " is now served by " + handlerClass.getName());
            }
        }
    }

    /**
     * Runs {@code api} with the page's {@code args} (handlers read {@code args.toString()} as
     * JSON). The api completes on its own terms and may never complete; an unknown api, or one that
     * throws, completes at once with errcode -1.
     */
    public void call(String api, Object args, CompletionHandler<ResponseItem> completion) {
        Class<? extends AbstractApiHandler> handlerClass = apis.get(api);
        if (handlerClass == null) {
            completion.complete(error("api not found: " + api));
            return;
        }
        try {
            handlerClass.getMethod(api, Object.class, CompletionHandler.class).invoke(handler(handlerClass), args, completion);
        } catch (Exception e) {
            Log.e(TAG, "api " + api + " failed", e);
            completion.complete(error("api failed: " + api));
        }
    }

    private synchronized AbstractApiHandler handler(Class<? extends AbstractApiHandler> handlerClass) throws Exception {
        AbstractApiHandler handler = handlers.get(handlerClass);
        if (handler == null) {
            handler = handlerClass.newInstance();
            handler.setHybridContext(hybridContext);
            handlers.put(handlerClass, handler);
        }
        return handler;
    }

    private static ResponseItem error(String message) {
        ResponseItem item = new ResponseItem();
        item.errcode = -1;
        item.errmsg = message;
        return item;
    }
}
