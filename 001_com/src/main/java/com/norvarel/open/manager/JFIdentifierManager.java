package com.norvarel.open.manager;

import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.device.DeviceIdFetcher;

/**
 * The device's advertising id (OAID). The first read starts the MSA query through
 * {@link DeviceIdFetcher} in the background and gives what is kept so far; an id the device gives
 * is kept in memory and in the preferences for later starts.
 */
public class JFIdentifierManager implements DeviceIdFetcher.IdentifierCallback {

    private static final String TAG = "JFIdentifierManager";

    static final String KEY_OAID = "key_oaid";

    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();

    private volatile String oaid;

    private boolean fetching;

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never blocks; "" until the device has given an id.
     */
    public String getOaid() {
        synchronized (this) {
            if (!fetching) {
                fetching = true;
                oaid = PreferenceUtil.getString(App.get(), KEY_OAID);
                ThreadPool.getInstance().execute(() -> new DeviceIdFetcher(this).fetchIdentifiers(App.get()));
            }
        }
        return oaid;
    }

    @Override
    public void onInitResult(long code) {
        Log.i(TAG, "MSA init result " + code);
    }

    @Override
    public void onIdsReceived(String oaid, String vaid, String aaid) {
        if (oaid != null && !oaid.isEmpty()) {
            this.oaid = oaid;
            PreferenceUtil.putObject(App.get(), KEY_OAID, oaid);
        }
    }
}
