// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * How a game script calls the host: {@code PlatformClass.createClass("demo.JSBridge").call("method", args...)} runs
 * the public static method of that name and argument count on the caller's thread (the engine's script thread) and
 * returns its result (null for void). Script values: a number becomes the parameter's int, long, float or double;
 * a String, a Boolean, a JSONArray or a JSONObject goes to a parameter of its type; the first method whose
 * parameters all take the arguments runs. Only {@code demo.JSBridge} may be called. An exception thrown by the
 * method is logged and answered with null, as the engine answers the script.
 */
public class PlatformClass {

    private static final Object NO_MATCH = new Object();

    private final Class<?> type;

    private PlatformClass(Class<?> type) {
        this.type = type;
    }

    public static PlatformClass createClass(String className) {
        if (!"demo.JSBridge".equals(className)) {
            throw new IllegalArgumentException("not a platform class: " + className);
        }
        try {
            return new PlatformClass(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    public Object call(String method, Object... args) {
        for (Method m : type.getMethods()) {
            Object[] values = m.getName().equals(method) && Modifier.isStatic(m.getModifiers())
                    ? convert(m.getParameterTypes(), args) : null;
            if (values == null) {
                continue;
            }
            try {
                return m.invoke(null, values);
            } catch (InvocationTargetException e) {
                Log.e("PlatformClass", type.getName() + "." + method + Arrays.toString(args), e.getCause());
                return null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no " + type.getName() + "." + method + " for " + Arrays.toString(args));
    }

    private static Object[] convert(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = convert(types[i], args[i]);
            if (values[i] == NO_MATCH) {
                return null;
            }
        }
        return values;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number n = (Number) value;
            return type == int.class ? (Object) n.intValue() : type == long.class ? (Object) n.longValue()
                    : type == float.class ? (Object) n.floatValue() : type == double.class ? (Object) n.doubleValue()
                    : NO_MATCH;
        }
        if (value instanceof Boolean) {
            return type == boolean.class ? value : NO_MATCH;
        }
        if (value == null) {
            return type.isPrimitive() ? NO_MATCH : null;
        }
        boolean scriptValue = value instanceof String || value instanceof JSONArray || value instanceof JSONObject;
        return scriptValue && type.isInstance(value) ? value : NO_MATCH;
    }
}
