package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.brinotia.innotechpush.utils.TokenUtils;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubs.server.PushServer;
import stubs.server.StandInServer;

/**
 * The SDK's push as the launched app joins it: started with the app, the member id of a login
 * becomes the device's alias on the push server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    /** The tracker's queue is process-wide: let it go out, so that the next test does not find it. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("GCenterSdkLog").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void theAppStartsItsPushAndALoginBindsTheMemberIdAsTheDevicesAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.start(app);
        assertTrue(logged("IPushHelper setReceiver success"));
        assertTrue(logged("IPushHelper init success"));
        assertTrue(logged("IPushHelper launch success"));

        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        PushServer push = server.host("gw.example");
        GCenterSDKTest.await(() -> UserInfoManager.isLogin() && UserInfoManager.getMemberId().equals(push.alias(TokenUtils.getGuid(app))));
        assertTrue(logged("IPushHelper setAlias success"));
    }
}
