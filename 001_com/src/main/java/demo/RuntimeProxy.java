package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The host's side of the engine: MainActivity hands it to the engine, which calls nothing on it
 * yet, so it keeps nothing of the activity.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    public RuntimeProxy(Activity activity) {
    }
}
