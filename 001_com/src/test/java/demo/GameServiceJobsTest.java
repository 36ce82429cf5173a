/*
 * Checks the SDK services the game calls besides ads and pay: location, QR game links, role and
 * wlx reports, deep links and the god-mode dialog of the test channel. Each test starts the app
 * through GameJobs and reads the outcome where it lands. That can be the heard list and the given
 * arguments of a proxy callback, intents the app or an activity started, events at the tracker
 * host, or deep-link reports recorded by the backend. tracked(...) idles the looper through the
 * send delay first, so reports are only looked for after that.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.norvarel.bridge.WebViewConfig;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.IAllsparkProvider;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.activity.DeepLinkActivity;
import com.quaveza.gcenter.sdk.activity.SplashActivity;
import com.quaveza.gcenter.sdk.bate.GCGodModelDialog;
import com.quaveza.gcenter.sdk.entity.GCGpsEntity;
import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.utils.GCDeepLinkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.GameCenterBackend;
import stubs.server.TrackerServer;

/** Location, QR games, reports, deep links and the test channel. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceJobsTest extends GameJobs {

    @Test
    public void requestLocationGivesTheGameTheNewestFix() throws Exception {
        MainActivity game = start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The last known GPS fix is set before requestLocation; the callback has already run when
        // the call returns, so heard is read without waiting.
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GCenterSDK.getInstance().requestLocation(game, heard(IBaseCallBack.class));
        assertTrue(heard.get(0).startsWith("success 40961 "));
        // given holds the arguments of the latest callback; the second is the fix entity, and its
        // coordinates are compared with zero tolerance because they pass through unchanged.
        assertEquals(31.25, ((GCGpsEntity) given[1]).latitude, 0);
        assertEquals(121.5, ((GCGpsEntity) given[1]).longitude, 0);
    }

    @Test
    public void aQrCodeOpensItsGamePageAndIsReported() throws Exception {
        start();
        // The url parameter is percent-encoded in the link and arrives decoded in the web page
        // intent, which the application context started.
        GCenterSDK.getInstance().openQrGame("qruntime://open?action=game&app_id=g7&source=qr&url=https%3A%2F%2Fh5.example%2Fg7");
        assertEquals("https://h5.example/g7", shadowOf(app).getNextStartedActivity().getStringExtra(WebViewConfig.webviewUrl));
        Map<?, ?> qr = tracked("gcenter_open_qr");
        assertEquals("game", qr.get("action"));
        assertEquals("qr", qr.get("source"));
    }

    @Test
    public void theRoleReportAndTheWlxOfTheLoginAreReportedOnce() throws Exception {
        start();
        GameCenterBackend backend = server.host(GameCenterBackend.HOST);
        // The wlx object is set before agree() so that the login's ticket carries it; its aid w1
        // then shows up as the app_id of both wlx events.
        backend.ticketWlx = JsonParser.parseString("{\"aid\":\"w1\"}").getAsJsonObject();
        agree();
        GCenterSDK sdk = GCenterSDK.getInstance();
        // A TYPE_LOGON report reaches the tracker with infoType role_create, as the assertion
        // below checks.
        sdk.reportRoleInfo(new GCenterRoleInfo.Builder().setInfoType(GCenterRoleInfo.TYPE_LOGON).setRoleID("r1").setRoleName("勇者").build());
        sdk.reportWlxConsumed();
        // The second call adds no event: the expected list holds receive and consumed once each.
        sdk.reportWlxConsumed();
        Map<?, ?> role = tracked("game_report");
        assertEquals(Arrays.asList("role_create", "r1", "勇者"), Arrays.asList(role.get("infoType"), role.get("roleID"), role.get("roleName")));
        TrackerServer tracker = server.host("logserver.tracker.example");
        GCenterSDKTest.await(() -> tracker.events("wlx_superlink_log").size() >= 2);
        assertEquals(Arrays.asList("receive w1", "consumed w1"), tracker.events("wlx_superlink_log").stream()
                .map(e -> e.get("action") + " " + ((Map<?, ?>) e.get("extend_info")).get("app_id")).collect(Collectors.toList()));
    }

    @Test
    public void aDeepLinkStartsTheAppWithItAndItsAttributionReachesTheBackend() throws Exception {
        String link = "gcdemo://open?page=home";
        // The link first opens DeepLinkActivity, which finishes at once and passes the link on to
        // SplashActivity as schemaUri.
        GCDeepLinkTools.startDeepLinkActivity(app, link);
        DeepLinkActivity trampoline = open(shadowOf(app).getNextStartedActivity());
        assertTrue(trampoline.isFinishing());
        Intent splash = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(link, splash.getStringExtra("schemaUri"));

        // The attribution callback is called directly on the provider from ServiceManager; the
        // backend then records a report with the link, type 1 and native id 1001.
        ServiceManager.getService(IAllsparkProvider.class).attributionCallback(link);
        GameCenterBackend backend = server.host(GameCenterBackend.HOST);
        GCenterSDKTest.await(() -> !backend.deepLinks().isEmpty());
        GameCenterBackend.DeepLinkReport report = backend.deepLinks().get(0);
        assertEquals(Arrays.asList(link, "1", "1001"), Arrays.asList(report.actStr, report.type, report.nativeId));
    }

    @Test
    public void onTheTestChannelTheGodModeDialogOpensOverTheGameAndItsButtonsCallTheSdk() throws Exception {
        // CHANNEL is changed before start() because the god-mode dialog is shown while the app
        // starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL", "test_gameCenter");
        start();
        Dialog god = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GCGodModelDialog).findFirst().get();
        assertTrue(god.isShowing());
        // Pay is pressed with no login, so the toast shows code -4 and its message, joined by two
        // spaces.
        god.findViewById(R.id.bt_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-4  未登陆", ShadowToast.getTextOfLatestToast());
        god.findViewById(R.id.iv_close).performClick();
        assertFalse(god.isShowing());
    }
}
