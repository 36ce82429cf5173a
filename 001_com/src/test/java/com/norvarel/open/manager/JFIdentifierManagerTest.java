package com.norvarel.open.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.bun.supplier.IdSupplier;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.device.DeviceIdFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The MSA answers reach JFIdentifierManager through DeviceIdFetcher.
 */
@RunWith(RobolectricTestRunner.class)
public class JFIdentifierManagerTest {

    @Test
    public void anUnsupportedDeviceGivesNoIdAndAnIdGivenIsKeptAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        App.init(app);
        JFIdentifierManager manager = JFIdentifierManager.getInstance();
        assertNotNull(manager.getOaid());

        new DeviceIdFetcher(manager).fetchIdentifiers(app);
        assertEquals("MSA init result -1", ShadowLog.getLogsForTag("JFIdentifierManager").get(0).msg);
        assertEquals("", PreferenceUtil.getString(app, JFIdentifierManager.KEY_OAID));

        new DeviceIdFetcher(manager).OnSupport(true, new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return "oaid-1";
            }

            public String getVAID() {
                return "vaid-1";
            }

            public String getAAID() {
                return "aaid-1";
            }
        });
        assertEquals("oaid-1", manager.getOaid());
        assertEquals("oaid-1", PreferenceUtil.getString(app, JFIdentifierManager.KEY_OAID));
    }
}
