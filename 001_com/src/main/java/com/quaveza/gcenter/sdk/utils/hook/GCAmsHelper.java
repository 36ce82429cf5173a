/*
 * Swaps the instance held by the framework's Singleton for the activity-manager binder with a
 * dynamic proxy. The proxy logs the component of every Intent argument passed to a start-activity
 * call, then forwards every call to the original object. hookAMS tries the newer task-manager
 * holder first and falls back to the older activity-manager holder only when that class or field
 * is absent. Any other failure is logged, and the app carries on without the wrapper.
 */
package com.quaveza.gcenter.sdk.utils.hook;

import android.content.Intent;

import com.norvarel.platform.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Watches the app's activity starts by wrapping the system's activity (task) manager proxy; each
 * start is logged and passed on unchanged. Where the platform hides that proxy, nothing is
 * wrapped.
 */
public class GCAmsHelper {

    private static final String TAG = "GCenterSdkLog-ams";

    public static void hookAMS() {
        try {
            try {
                // ClassNotFoundException or NoSuchFieldException here means the platform lacks the
                // task-manager holder, so the older holder is tried instead.
                wrap("android.app.ActivityTaskManager", "IActivityTaskManagerSingleton", "android.app.IActivityTaskManager");
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                wrap("android.app.ActivityManager", "IActivityManagerSingleton", "android.app.IActivityManager");
            }
        } catch (Throwable e) {
            LogUtils.log(TAG, "hook unavailable: " + e);
        }
    }

    private static void wrap(String holder, String singletonName, String api) throws Exception {
        Field singletonField = Class.forName(holder).getDeclaredField(singletonName);
        singletonField.setAccessible(true);
        // The holder field is static, so it is read with a null receiver.
        Object singleton = singletonField.get(null);
        Class<?> singletonClass = Class.forName("android.util.Singleton");
        Field instanceField = singletonClass.getDeclaredField("mInstance");
        instanceField.setAccessible(true);
        // Calls get() rather than reading mInstance directly, so a lazily created instance exists
        // before it is wrapped.
        final Object target = singletonClass.getMethod("get").invoke(singleton);
        Class<?> apiClass = Class.forName(api);
        // An instance that is already a proxy is left alone, so calling hookAMS twice does not
        // wrap the wrapper.
        if (target == null || Proxy.isProxyClass(target.getClass())) {
            return;
        }
        instanceField.set(singleton, Proxy.newProxyInstance(apiClass.getClassLoader(), new Class[]{apiClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The prefix matches startActivity, startActivities and their variants alike.
                if (method.getName().startsWith("startActivit") && args != null) {
                    for (Object arg : args) {
                        if (arg instanceof Intent) {
                            LogUtils.log(TAG, method.getName() + " " + ((Intent) arg).getComponent());
                        }
                    }
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the target's own exception, so callers see the same error type as
                    // without the proxy.
                    throw e.getCause();
                }
            }
        }));
    }
}
