package com.norvarel.framework.core.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service registry. Providers are listed one class name a line in every
 * {@code META-INF/qk-services.txt} on the class path (lines starting with '#' are skipped), read
 * once on first use, and carry {@link QkServiceDeclare}. A lookup takes the provider declared for
 * exactly that api, else the first one assignable to it.
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";

    private static final String INDEX = "META-INF/qk-services.txt";

    private static List<Class<?>> providers;

    private static final Map<Class<?>, Object> singletons = new HashMap<>();

    /**
     * Null when no provider is found or it cannot be created; never throws.
     */
    public static synchronized <T> T getService(Class<T> api) {
        try {
            Class<?> impl = find(api);
            if (impl == null) {
                return null;
            }
            QkServiceDeclare declare = impl.getAnnotation(QkServiceDeclare.class);
            if (declare == null || !declare.singleton()) {
                return api.cast(impl.newInstance());
            }
            Object instance = singletons.get(impl);
            if (instance == null) {
                instance = impl.newInstance();
                singletons.put(impl, instance);
            }
            return api.cast(instance);
        } catch (Throwable e) {
            Log.e(TAG, "no service for " + api, e);
            return null;
        }
    }

    private static Class<?> find(Class<?> api) {
        if (providers == null) {
            providers = load();
        }
        for (Class<?> impl : providers) {
            QkServiceDeclare declare = impl.getAnnotation(QkServiceDeclare.class);
            if (declare != null && declare.api() == api) {
                return impl;
            }
        }
        for (Class<?> impl : providers) {
            if (api.isAssignableFrom(impl)) {
                return impl;
            }
        }
        return null;
    }

    private static List<Class<?>> load() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = ServiceManager.class.getClassLoader();
        try {
            Enumeration<URL> indexes = loader.getResources(INDEX);
            while (indexes.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(indexes.nextElement().openStream(), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        try {
                            found.add(Class.forName(line, false, loader));
                        } catch (Throwable e) {
                            Log.e(TAG, "provider not loaded: " + line, e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "index not read", e);
        }
        return found;
    }
}
