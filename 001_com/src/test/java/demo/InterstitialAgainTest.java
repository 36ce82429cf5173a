package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.open.averse.ResourceIds;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.view.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import layaair.game.PlatformClass;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAgainTest {

    private static int shownBanners(ViewGroup content) {
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            shown += child instanceof BannerAdView && child.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void theGamesSecondInterstitialShowsAgain() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity game = (MainActivity) Screens.start(app).get(1).get();
        ViewGroup content = game.findViewById(android.R.id.content);
        PlatformClass bridge = PlatformClass.createClass("demo.JSBridge");
        bridge.call("showInterstitialAd", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownBanners(content));
        bridge.call("hideInterstitialAd");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shownBanners(content));
        bridge.call("showInterstitialAd", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownBanners(content));
        bridge.call("hideInterstitialAd");
        shadowOf(Looper.getMainLooper()).idle();

        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.id.btn_disagree).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.id.btn_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
    }
}
