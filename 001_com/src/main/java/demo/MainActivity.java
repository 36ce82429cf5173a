/*
 * Hosts the game: onCreate initialises the game-center SDK with callbacks, makes the window
 * full-screen, shows the splash dialog that JSBridge later updates, then starts the game engine
 * view. The SDK callbacks drive the session: a successful init starts login, a successful login
 * hands the session to JSBridge.gameLogin, a successful logout reloads the game script and logs in
 * again, and an exit result closes the app. Lifecycle events go to the SDK, and to the engine once
 * it is loaded. A network check and APK-update path chain through settingNetwork and
 * onActivityResult back to initEngine.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.norvarel.bridge.base.JSApiResolver;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends Activity {

    /**
     * Request code for the wireless-settings screen; onActivityResult uses it to rerun the update
     * check.
     */
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Assigned first in onCreate, because JSBridge reaches the activity and the splash dialog
     * through these statics.
     */
    public static MainActivity instance;
    public static SplashDialog mSplashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance = this;

        initGCenterSdk();

        // Window features must be requested before any content is set, which is why initEngine,
        // which calls setContentView, runs after this.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        JSBridge.mMainActivity  = this;
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        initEngine();
        JSApiResolver.registerApiHandler(GoddessJSApi.class);
    }

    private void initGCenterSdk() {
        //登录回调和SDK初始化回调
        GCenterSDKCallBackAdapter gCenterSDKCallBackAdapter = new GCenterSDKCallBackAdapter() {
            @Override
            public void GCenterSDKInitCallBack(int nCode, String sData) {
                if (nCode == GCCode.CODE_INIT_SUCCESS) {
                    GCenterSDK.getInstance().login();
                    mSplashDialog.showReLogin();
                }
            }

            @Override
            public void GCenterSDKLoginCallBack(int nCode, String sMsg, GCenterUserInfo userInfo) {
                // Forwards ticket, app id, platform and guest flag; JSBridge holds them until the
                // game has called checkLogin.
                if (nCode != GCCode.CODE_NO_INIT && nCode == GCCode.CODE_LOGIN_SUCCESS) {
                    JSBridge.gameLogin(userInfo.gCenterTicket, userInfo.appId, userInfo.platform, userInfo.isGuest);
                }

                // Logs every login result code, including failures.
                Log.d("aaaa","登录状态："+nCode);
            }

            @Override
            public void GCenterSDKLogoutCallBack(int nCode, String sMsg) {
                // On a successful logout the game script is reloaded, login starts again and the
                // splash is shown again; if the logout went through JSBridge.logout, the next
                // session is held until the reloaded game calls checkLogin.
                if (nCode != GCCode.CODE_NO_INIT && nCode == GCCode.CODE_LOGOUT_SUCCESS) {
                    ConchJNI.RunJS("reloadJS(true);");
                    GCenterSDK.getInstance().login();
                    mSplashDialog.showSplash();
                }
            }

            @Override
            public void GCenterSDKExitCallBack(int nCode, String sMsg) {
                if (nCode == GCCode.CODE_EXIT_SUCCESS) {
                    //直接退出
                    GCenterSDK.getInstance().closeApp();
                }
            }
        };

        GCenterSDK.getInstance().setSDKCallBack(gCenterSDKCallBackAdapter);
        //SDK初始化
        GCenterSDK.getInstance().init(this);
    }

    boolean isExit = false;
    /**
     * Wires a RuntimeProxy into a new GameEngine, sets its options and installs the engine's view
     * as the content. isLoad then lets the lifecycle methods forward to the engine. Also called
     * from the update-check callback when it gets 1.
     */
    public void initEngine(){
        //游戏初始化
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://game-frontend.example/game/prod/goddess2/na/index.html");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    //检测网络是否可用
    public boolean isOpenNetwork(Context context) {
        // When the config disables network checking, the device is reported as online without
        // querying.
        if (!config.GetInstance().m_bCheckNetwork) { //是否检测网络
            return true;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be both available and connected; no active network at all gives
        // false.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
        }

        return false;
    }
    /**
     * Modal dialog that can't be dismissed by an outside touch: "Yes" opens wireless settings with
     * p_nType as the request code, so returning lands in onActivityResult; "No" finishes the
     * activity.
     */
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(context);
        alerDialog.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        alerDialog.setPositiveButton("是", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Build.VERSION.SDK is the API level as text; above 10 the settings action is
                    // used, otherwise the settings screen is named by explicit component.
                    if(Integer.valueOf(Build.VERSION.SDK) > 10 ){
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    }else{
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    ((Activity)context).startActivityForResult(intent, p_nType);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alerDialog.setNegativeButton("否", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog alert = alerDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Offline shows the settings dialog and does not call callback now. Online with
     * IsHandleUpdateAPK set to anything but "0" hands the result to AutoUpdateAPK; otherwise
     * callback gets 1 at once. A missing property counts as "0".
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        boolean is_open_network = isOpenNetwork(context);
        if (is_open_network) {
            boolean is_update = !"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")); //是否自己管理APK更新
            if (is_update) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                AutoUpdateAPK autoUpdateAPK = new AutoUpdateAPK(context,
                        new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer integer) {
                                Log.e("", ">>>>>>>>>>>>>>>>>>");
                                callback.onReceiveValue(integer);
                            }
                        });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    public void checkApkUpdate(final Context context) {
        // config.ini is loaded into the config singleton first because isOpenNetwork and the
        // update flag both read it.
        InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);

        ValueCallback<Integer> cb = new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                // 1 starts the engine; any other value finishes the activity.
                if (integer == 1) {
                    initEngine();
                }else {
                    finish();
                }
            }
        };

        checkApkUpdate(context, cb);
    }

    ///startActivityForResult回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only AR_CHECK_UPDATE is handled: returning from settings reruns the check, which shows
        // the dialog again if the device is still offline.
        switch (requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
        }
    }

    //---------------------------引擎-------------------------

    boolean isLoad = false;
    /**
     * Null until initEngine runs; isLoad guards every lifecycle call on it.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
        GCenterSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
        GCenterSDK.getInstance().onResume();
        // Tells the game it is in the foreground; JSBridge skips this until the game has loaded.
        JSBridge.onViewShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad)
            mPlugin.game_plugin_onDestory();
        GCenterSDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; leaving goes through
        // the SDK's exit flow and its exit callback.
        GCenterSDK.getInstance().onBackPressed();
        GCenterSDK.getInstance().exitGame();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GCenterSDK.getInstance().onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCenterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
