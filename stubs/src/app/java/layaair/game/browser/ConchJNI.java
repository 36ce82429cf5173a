// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host's way into the game's scripts. No script engine runs here: each script is logged and kept, in order. */
public class ConchJNI {

    private static final List<String> scripts = new CopyOnWriteArrayList<>();

    /** Callable from any thread. */
    public static void RunJS(String js) {
        Log.i("ConchJNI", "RunJS " + js);
        scripts.add(js);
    }

    /** Every script RunJS got, oldest first (the live list: a reader may clear it). */
    public static List<String> scripts() {
        return scripts;
    }
}
