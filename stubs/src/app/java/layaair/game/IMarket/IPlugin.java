// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game.IMarket;

import android.view.View;

/** The engine as the host activity drives it. */
public interface IPlugin {

    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int downloadThreads);

    View game_plugin_get_view();

    void game_plugin_onPause();

    void game_plugin_onResume();

    void game_plugin_onDestory();
}
