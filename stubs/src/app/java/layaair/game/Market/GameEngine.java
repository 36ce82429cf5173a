// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine without a game: a plain view that names itself and shows the game URL and the engine's state
 * (created, running, paused, destroyed), the options and the runtime proxy it was given. Scripts go through
 * {@link layaair.game.browser.ConchJNI} and {@link layaair.game.PlatformClass}.
 */
public class GameEngine implements IPlugin {

    private final Map<String, String> options = new HashMap<>();
    private final EngineView view;
    private IPluginRuntimeProxy runtimeProxy;
    private String state;

    public GameEngine(Context context) {
        view = new EngineView(context, this);
        setState("created");
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        runtimeProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int downloadThreads) {
        setState("running");
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        setState("paused");
    }

    @Override
    public void game_plugin_onResume() {
        setState("running");
    }

    @Override
    public void game_plugin_onDestory() {
        setState("destroyed");
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public IPluginRuntimeProxy getRuntimeProxy() {
        return runtimeProxy;
    }

    public String getState() {
        return state;
    }

    private void setState(String state) {
        this.state = state;
        Log.i("GameEngine", state + " " + options);
        view.setText("LayaAir engine stand-in\n" + options.get("gameUrl") + "\n" + state);
    }

    /** The engine's view; {@link #engine} leads from the activity's content back to the engine. */
    public static class EngineView extends TextView {

        public final GameEngine engine;

        EngineView(Context context, GameEngine engine) {
            super(context);
            this.engine = engine;
            setBackgroundColor(0xFF1E3A5F);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
        }
    }
}
