/*
 * Runs the SDK's three ad calls, one after another, on the game activity that start() opens, and
 * checks that each shows the slot text from the start config and reports to its callback. The
 * reward video and the splash use heard(...) proxies, which record each callback's method name and
 * non-view arguments in the shared heard list. The banner uses an adapter that adds its own words
 * to the same list, so heard is cleared between steps. The main looper only runs when the test
 * tells it to, so each step idles it before looking at views.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.support.ad.GCAdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The ads the game shows: the slots of the start config, each with the channel the SDK names. */
@RunWith(RobolectricTestRunner.class)
public class GameAdJobsTest extends GameJobs {

    @Test
    public void theRewardVideoTheBannerAndTheSplashAdShowTheConfiguredSlots() throws Exception {
        // start() follows the launcher path and returns its last activity; the privacy question it
        // raises stays unanswered here, and GameJobs' teardown refuses it.
        MainActivity game = start();
        GCenterSDK sdk = GCenterSDK.getInstance();
        RewardVideoOption option = new RewardVideoOption();
        option.index = "1";
        sdk.showRewardVideoAd(game, option, heard(IAdRewardVideoCallBack.class));
        // The video shows in a dialog, so the latest shown dialog is read only after onAdShow has
        // been recorded.
        GCenterSDKTest.await(() -> heard.contains("onAdShow"));
        Dialog video = ShadowDialog.getLatestDialog();
        View screen = video.getWindow().getDecorView();
        assertNotNull(Screens.find(screen, "广告 10001001\ngmc.gcdemo.wbhz.demo_game.sp.demo.sp_1"));
        // Advancing the looper by the video's full length makes the ad count as watched, which
        // adds onAdComplete before onAdClose in the expected list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GCAdObject.VIDEO_MILLIS));
        Screens.find(screen, "关闭").performClick();
        assertFalse(video.isShowing());
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadSuccess", "onAdShow", "onAdComplete", "onAdClose"), heard);

        heard.clear();
        BannerAdView.Options place = new BannerAdView.Options();
        place.closeAble = true;
        place.index = "1";
        // Only exposure and click are overridden, so other banner callbacks add nothing and the
        // expected list holds just these two words.
        sdk.showBannerAd(game, place, new AdBannerCallBackAdapter() {
            @Override
            public void onADExposed() {
                heard.add("exposed");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner is attached as the last child of the activity's content view, so it is read
        // from there once the looper has run the show.
        View banner = content.getChildAt(content.getChildCount() - 1);
        Screens.find(banner, "广告 10001002\ngmc.gcdemo.wbhz.demo_game.bn.demo.1").performClick();
        // With closeAble set, the close icon removes the banner from its parent.
        banner.findViewById(R.id.iv_close).performClick();
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("exposed", "click"), heard);

        heard.clear();
        sdk.showSplashAd(game, heard(IGCViewStateListener.class));
        shadowOf(Looper.getMainLooper()).idle();
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(Screens.find(splash.findViewById(R.id.ad_splash_view), "广告 10001003\ngmc.gcdemo.wbhz.demo_game.kp.demo"));
        // The trailing space in "show " is the separator that heard adds before an argument that
        // is not a view and whose text is empty.
        assertEquals(Arrays.asList("show "), heard);
        // Hides the splash before teardown closes the activity.
        sdk.hideSplashAd();
    }
}
