/*
 * Starts a web payment after checking the caller, the order and the login state, and later reports
 * the result to the caller's callback. pay validates through checkPayValid and builds a
 * GCPayEntity from GCConfigManager payment settings, the build config and the order. It stores the
 * entity in payCallBacks by payment_id and opens the pay page with the entity's parameters
 * appended to GCHosts.PAY_URL. callBack, given an order number, removes the stored entry and maps
 * the outcome to a success or failure code. Guest users get a login prompt instead of a payment.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.common.GCHosts;
import com.quaveza.gcenter.sdk.entity.GCPayEntity;
import com.quaveza.gcenter.sdk.entity.GCPayInfo;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.utils.GCWebActivityUtils;
import com.quaveza.gcenter.sdk.view.GCenterDialog;

import java.util.HashMap;

public class GCPayManager {

    /**
     * Pending payments by order number. Entries leave only through callBack, so an order that is
     * never reported stays here.
     */
    private HashMap<String, GCPayEntity> payCallBacks = new HashMap<>();

    /**
     * Kept so that callLoginPage shows at most one prompt at a time.
     */
    private GCenterDialog warnGuestLoginDialog = null;

    /**
     * isRetry changes only the guest handling: false reports the upgrade code and shows the login
     * prompt, while true reports the plain guest error with no prompt.
     */
    public void pay(Activity context, GCPayInfo gcPayInfo, boolean isRetry, IPayCallBack payCallBack) {
        if (checkPayValid(context, gcPayInfo, isRetry, payCallBack)) {
            GCPayEntity entity = new GCPayEntity();
            entity.app_id = GCConfigManager.getInstance().getPayAppId();
            entity.channel_scene_id = GCConfigManager.getInstance().getPaySceneId();
            entity.user_type = GCConfigManager.getInstance().getPayUserType();
            entity.hidepayid = GCConfigManager.getInstance().getPayHideWay();
            entity.ishidecoin = GCConfigManager.getInstance().getPayHideCoin();
            entity.title = GCBuildConfigManager.getAppNameCn();
            entity.open_appid = GCBuildConfigManager.getNativeId();
            entity.pl = GCBuildConfigManager.getAppPlatform();
            entity.ishidetitle = 1;
            entity.mid = UserInfoManager.getMemberId();
            entity.land = 0;
            entity.amount = gcPayInfo.getMoney();
            entity.open_id = gcPayInfo.getOpenId();
            entity.notice_url = "";
            entity.callBack = payCallBack;
            // The order's toString travels with the request as extra data.
            entity.extra = gcPayInfo.toString();
            // Kept by its order number until callBack reports the order.
            payCallBacks.put(entity.payment_id, entity);
            ApiRequest.WebViewOptions webViewOptions = new ApiRequest.WebViewOptions();
            webViewOptions.url = GCHosts.PAY_URL + "?" + entity.convent2Param();
            LogUtils.log("GCenterSdkLog-pay", webViewOptions.url);
            GCWebActivityUtils.openPayActivity(context, webViewOptions);
        }
    }

    public void pay(Activity context, GCPayInfo gcPayInfo, IPayCallBack payCallBack) {
        pay(context, gcPayInfo, false, payCallBack);
    }

    /**
     * The checks run in order and stop at the first failure, each reporting one code through
     * payCallBack when it is non-null. The order is: no activity, no order, an amount of zero or
     * less, not logged in on either account source, empty member id, then a guest account. Returns
     * true only when all checks pass, and no callback is made in that case.
     */
    private boolean checkPayValid(Activity context, GCPayInfo gcPayInfo, boolean isRetry, IPayCallBack payCallBack) {
        if (context == null) {
            if (payCallBack != null) {
                payCallBack.payResult(GCCode.ERROR_PAY_NO_CONTEXT, "Activity上下文空异常");
            }
            return false;
        }
        if (gcPayInfo == null) {
            if (payCallBack != null) {
                payCallBack.payResult(GCCode.ERROR_PAY_NO_INFO, "支付参数空异常");
            }
            return false;
        }
        if (gcPayInfo.getMoney() <= 0) {
            if (payCallBack != null) {
                payCallBack.payResult(GCCode.ERROR_PAY_MONEY_ZERO, "支付金额为0");
            }
            return false;
        }

        // Both login sources must report a login; either one failing blocks the payment.
        if (!UserInfoManager.isLogin() || !GCenterCallBackDelegate.getInstance().isLogin()) {
            if (payCallBack != null) {
                payCallBack.payResult(-4, "未登陆");
            }
            return false;
        }
        if (TextUtils.isEmpty(UserInfoManager.getMemberId())) {
            if (payCallBack != null) {
                payCallBack.payResult(GCCode.ERROR_PAY_NO_MID, "mid 为空");
            }
            return false;
        }

        if (UserInfoManager.getUserInfo().isGuest()) {
            if (isRetry) {
                if (payCallBack != null) {
                    payCallBack.payResult(GCCode.ERROR_PAY_USER_GUEST, "游客模式下无法支付");
                }
            } else {
                if (payCallBack != null) {
                    payCallBack.payResult(GCCode.ERROR_PAY_USER_GUEST_TO_NORMAL, "游客模式下无法支付,即将提醒转正");
                }
                callLoginPage(context);
            }
            return false;
        }

        return true;
    }

    private void callLoginPage(Activity context) {
        // Returns while a prompt is still showing, so repeated guest payments do not stack
        // dialogs.
        if (warnGuestLoginDialog != null && warnGuestLoginDialog.isShowing()) {
            return;
        }
        if (context != null) {
            warnGuestLoginDialog = new GCenterDialog(context);
            warnGuestLoginDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                }
            });

            warnGuestLoginDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                    // The activity may have finished while the dialog was open, so login opens
                    // only if it is still alive.
                    if (ActivityUtils.isActivityAlive(context)) {
                        LoginResultDispatcher.openLogin(context);
                    }
                }
            });
            warnGuestLoginDialog.showReal(context);
        }

    }

    /**
     * Unknown or already reported order numbers are ignored, and removing the entry makes each
     * order report at most once.
     */
    public void callBack(boolean isSuccess, String out_trade_no) {
        if (payCallBacks.containsKey(out_trade_no)) {
            GCPayEntity entity = payCallBacks.remove(out_trade_no);
            if (entity != null && entity.callBack != null) {
                if (isSuccess) {
                    entity.callBack.payResult(GCCode.CODE_PAY_SUCCESS, "支付成功");
                } else {
                    entity.callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");
                }
            }
        }
    }


    /**
     * Holder class, so the instance is created on the first getInstance call.
     */
    private static class Inner {
        public final static GCPayManager instance = new GCPayManager();
    }

    public static GCPayManager getInstance() {
        return GCPayManager.Inner.instance;
    }

}
