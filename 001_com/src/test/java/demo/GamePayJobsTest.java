/*
 * Drives the SDK's pay and Alipay authorisation from the game activity and checks, through
 * heard(...) proxies, the code and message of each refusal before a call gets through. Each test
 * makes its calls from the most basic failure to success, because the SDK's state only moves
 * forward. Before agree() there is no login; after it the user is a guest; in the pay test the
 * guest then signs in by phone number. Success is checked on the intents the game activity
 * started, read with getNextStartedActivity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.entity.GCPayInfo;
import com.quaveza.gcenter.sdk.interfaces.IAliPayAuthCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.view.GCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.GameCenterBackend;

/** Pay and the Alipay authorisation as the game asks for them. */
@RunWith(RobolectricTestRunner.class)
public class GamePayJobsTest extends GameJobs {

    @Test
    public void payRefusesABadOrderAndAGuestWhomItOffersTheLoginThenOpensThePayPage() throws Exception {
        MainActivity game = start();
        GCenterSDK sdk = GCenterSDK.getInstance();
        IPayCallBack result = heard(IPayCallBack.class);
        GCPayInfo order = new GCPayInfo();
        order.setOpenId("open-7");
        order.setAmount(0);
        // The first four calls fail on the null activity, the null order, the zero amount and
        // then, with amount 600, the missing login, giving codes -1 to -4.
        sdk.pay(null, order, result);
        sdk.pay(game, null, result);
        sdk.pay(game, order, result);
        order.setAmount(600);
        sdk.pay(game, order, result);
        agree();
        // The guest is refused twice: the call passing true gives -5, and the plain call gives -6
        // and leaves the prompt dialog that is checked next.
        sdk.pay(game, order, true, result);
        sdk.pay(game, order, result);
        assertEquals(Arrays.asList("payResult -1 Activity上下文空异常", "payResult -2 支付参数空异常", "payResult -3 支付金额为0", "payResult -4 未登陆",
                "payResult -5 游客模式下无法支付", "payResult -6 游客模式下无法支付,即将提醒转正"), heard);

        // the prompt opens the login page: the guest signs in with the SIM's number
        assertTrue(ShadowDialog.getLatestDialog() instanceof GCenterDialog);
        // The number is set before the login page is built from the intent that bt_ok started.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000021");
        JFLoginActivity login = open(shadowOf(game).getNextStartedActivity());
        // from=pay is how the login intent started by the prompt is marked.
        assertEquals("pay", login.getIntent().getStringExtra("from"));
        Screens.find(login.getVpLogin(), "本机号码一键登录").performClick();
        // the login ends in the anti-addiction check (skipped label questions are not asked again)
        GCenterSDKTest.await(() -> server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals("/x/anti_addiction/cert")).count() == 2);
        assertTrue(login.isFinishing());

        // Now logged in by phone, pay opens GCPayActivity with the order in its URL and adds
        // nothing to heard, which the unchanged count of six confirms.
        sdk.pay(game, order, result);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(GCPayActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebViewConfig.webviewUrl);
        // Each field is matched with its surrounding & characters, so a longer value such as
        // amount=6000 could not pass.
        assertTrue(url, url.contains("&mid=" + UserInfoManager.getMemberId() + "&") && url.contains("&amount=600&pl=gcdemo&") && url.contains("&open_id=open-7&"));
        assertEquals(6, heard.size());
    }

    @Test
    public void alipayAuthNeedsTheGameAndAUserThenOpensAlipayWithTheServersToken() throws Exception {
        MainActivity game = start();
        GCenterSDK sdk = GCenterSDK.getInstance();
        GameCenterBackend backend = server.host(GameCenterBackend.HOST);
        IAliPayAuthCallBack auth = heard(IAliPayAuthCallBack.class);
        // The first call fails on the null activity (-200) and the second on the missing login
        // (-100); after agree() the third succeeds by starting an activity whose data carries the
        // authorisation URL.
        sdk.aliPayAuth(null, auth);
        sdk.aliPayAuth(game, auth);
        agree();
        sdk.aliPayAuth(game, auth);
        // The success callback comes after a server round trip, so the test waits for the third
        // entry before reading the started intent.
        GCenterSDKTest.await(() -> heard.size() == 3);
        Uri authorise = Uri.parse(shadowOf(game).getNextStartedActivity().getData().getQueryParameter("url"));
        assertEquals("gc-alipay-app", authorise.getQueryParameter("app_id"));
        assertTrue(authorise.getQueryParameter("state").startsWith("at-"));

        // checkActivities(true) makes starting an activity that nothing resolves throw, which the
        // SDK reports as -500.
        shadowOf(app).checkActivities(true);
        sdk.aliPayAuth(game, auth);
        GCenterSDKTest.await(() -> heard.size() == 4);
        // The last two cases change the backend's answers: an empty Alipay app id gives -400, and
        // a member lookup that returns null gives -300 with the server's message.
        backend.aliAppId = "";
        sdk.aliPayAuth(game, auth);
        GCenterSDKTest.await(() -> heard.size() == 5);
        backend.channelMember = token -> null;
        sdk.aliPayAuth(game, auth);
        GCenterSDKTest.await(() -> heard.size() == 6);
        assertEquals(Arrays.asList("openAliPayFailure -200 参数异常：Activity空异常", "openAliPayFailure -100 暂未登录", "openAliPaySuccess",
                "openAliPayFailure -500 未安装支付宝", "openAliPayFailure -400 授权参数加载异常", "openAliPayFailure -300 授权参数请求失败:token invalid"), heard);
    }
}
