// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

/** The engine's own APK update check. There is no update here: it answers 1 (continue) on the main thread. */
public class AutoUpdateAPK {

    public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(1);
            }
        });
    }
}
