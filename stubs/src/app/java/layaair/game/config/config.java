// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The engine's settings (config.ini, a properties file); {@link #m_bCheckNetwork} is its key {@code CheckNetwork}. */
public class config {

    private static final config instance = new config();

    private final Properties properties = new Properties();
    public boolean m_bCheckNetwork;

    public static config GetInstance() {
        return instance;
    }

    /** Reads and closes {@code in}; null (no config.ini) keeps what is set. */
    public synchronized void init(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Log.e("config", "config.ini", e);
        }
        m_bCheckNetwork = Boolean.parseBoolean(properties.getProperty("CheckNetwork", "false").trim());
    }

    public synchronized String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
