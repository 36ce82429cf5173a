/*
 * Drives the real-name and minor play-time checks for the logged-in player. init stores the
 * context weakly, registers a resume hook and requests the certification status. If the server
 * switches certification off, a watch task polls the teenager status; otherwise a certification
 * dialog is shown. The teenager status either shows a warning dialog or dismisses it and stops the
 * watch task. All state lives in the single instance, and the dialogs clear their own fields when
 * dismissed.
 */
package com.quaveza.gcenter.sdk.single;

import android.content.Context;
import android.content.DialogInterface;

import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.base.GCPlayWatchTask;
import com.quaveza.gcenter.sdk.bate.BateAccountHelper;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.ILifeCycleInf;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;
import com.quaveza.gcenter.sdk.utils.GCWebActivityUtils;
import com.quaveza.gcenter.sdk.view.GCCertDialog;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;

import java.lang.ref.WeakReference;

public class GCAntiAddictionManager {

    /**
     * Holder class, so the instance is created on first getInstance call, with the JVM's class
     * initialisation making that creation happen once.
     */
    private static class Inner {
        private static GCAntiAddictionManager INSTANCE = new GCAntiAddictionManager();
    }

    public static GCAntiAddictionManager getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Weak so this singleton does not keep an activity alive; once it is collected, both request
     * methods return without doing anything.
     */
    private WeakReference<Context> contextRef;

    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    private GCPlayWatchTask watchTask;

    /**
     * 实名认证对话框
     */
    private GCCertDialog gcCertDialog;
    /**
     * 提示对话框
     */
    private GCTeenWarnDialog gcTeenWarnDialog;

    /**
     * Each call replaces the stored context and resume callback, then drops any existing watch
     * task so that a fresh certification check can create a new one.
     */
    public void init(Context context) {
        this.contextRef = new WeakReference<>(context);
        // 注册生命周期回调,恢复时若对话框正在显示则刷新状态
        BateAccountHelper.getInstance().setLifeCycleCallback(new ILifeCycleInf() {
            @Override
            public void onResume() {
                // On resume, each dialog still showing triggers a re-query, so a user coming back
                // from the web page sees their updated status.
                if (gcCertDialog != null && gcCertDialog.isShowing()) {
                    requestCertStatus();
                }
                if (gcTeenWarnDialog != null && gcTeenWarnDialog.isShowing()) {
                    requestTenagerStatus();
                }
            }
        });
        if (watchTask != null) {
            watchTask.destroy();
            watchTask = null;
        }
        requestCertStatus();
    }

    /**
     * 请求获取认证状态
     */
    private void requestCertStatus() {
        if (getContext() == null) {
            return;
        }
        // onCancel and onFailed do nothing, so a failed request leaves no dialog and no watch task
        // until the next trigger.
        GameCenterApi.getCert(getContext(), new IRequestCallback<BasicResponse<AntiAddictionModel>>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(BasicResponse<AntiAddictionModel> response) {
                if (response == null || response.data == null) {
                    return;
                }
                final AntiAddictionModel antiAddictionModel = response.data;
                // 获取到的认证状态,如果已经认证直接轮序查询是否需要弹框或者是否强制验证
                if ("off".equals(antiAddictionModel.showSwitch)) {
                    if (gcCertDialog != null) {
                        gcCertDialog.dismiss();
                    }
                    // The null check stops repeated certification checks, such as on every resume,
                    // from registering more than one watch task.
                    if (watchTask == null) {
                        watchTask = new GCPlayWatchTask();
                        // Timings are in milliseconds: start after 5000 ms, refresh every 120000
                        // ms (2 minutes), run the task every 600000 ms (10 minutes).
                        watchTask.delay = 5000;
                        watchTask.freshInterval = 1000 * 60 * 2;
                        watchTask.taskInterval = 1000 * 60 * 10;
                        watchTask.totalTimes = GCPlayWatchTask.REPORT_ALL_TIME;
                        // Each tick of the watch task triggers a teenager status request; the
                        // status and result passed to the callback are ignored.
                        watchTask.setCallback(new ICallBack<String>() {
                            @Override
                            public void onCallBack(int status, String res) {
                                requestTenagerStatus();
                            }
                        });
                        GCTeenagerManager.registerWatchTask(watchTask);
                    }
                } else {
                    // The existing dialog is reused when it is still showing, so a refresh updates
                    // it instead of stacking a second one.
                    if (gcCertDialog == null) {
                        gcCertDialog = new GCCertDialog(getContext());
                    }
                    gcCertDialog.setOnConfirmListener(new GCCertDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            // 点击去实名认证
                            if (UserInfoManager.getUserInfo().isMinor()) {
                                LoginResultDispatcher.dispatch(getContext());
                            } else {
                                GCWebActivityUtils.openTeenagerWebActivity(getContext(), antiAddictionModel.url);
                            }
                        }
                    });
                    // Clearing the field on dismiss makes the next check build a new dialog and
                    // stops the resume hook from re-querying.
                    gcCertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gcCertDialog = null;
                        }
                    });
                    gcCertDialog.setDatas(antiAddictionModel);
                    gcCertDialog.showReal(getContext());
                }
            }

            @Override
            public void onFailed(BasicApiException e) {

            }
        });
    }

    /**
     * 请求获取未成年游戏时长状态
     */
    private void requestTenagerStatus() {
        if (getContext() == null) {
            return;
        }
        GameCenterApi.getTeenagersDialog(getContext(), new IRequestCallback<BasicResponse<AntiAddictionModel>>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(BasicResponse<AntiAddictionModel> response) {
                if (response == null || response.data == null) {
                    return;
                }
                final AntiAddictionModel antiAddictionModel = response.data;
                // When the warning is switched off, the watch task is destroyed but the field
                // keeps its reference.
                if ("off".equals(antiAddictionModel.showSwitch)) {
                    if (gcTeenWarnDialog != null) {
                        gcTeenWarnDialog.dismiss();
                    }
                    if (watchTask != null) {
                        watchTask.destroy();
                    }
                } else {
                    if (gcTeenWarnDialog == null) {
                        gcTeenWarnDialog = new GCTeenWarnDialog(getContext());
                    }
                    // A type of "day" sets the dialog's flag to true; every other type, null
                    // included, sets it to false.
                    if ("day".equals(antiAddictionModel.type)) {
                        gcTeenWarnDialog.setDatas(antiAddictionModel, true);
                    } else {
                        gcTeenWarnDialog.setDatas(antiAddictionModel, false);
                    }
                    gcTeenWarnDialog.setOnConfirmListener(new GCTeenWarnDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            GCWebActivityUtils.openTeenagerWebActivity(getContext(), antiAddictionModel.url);
                        }
                    });
                    // As with the certification dialog, dismissing clears the field so the next
                    // non-"off" response creates a new dialog.
                    gcTeenWarnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gcTeenWarnDialog = null;
                        }
                    });
                    gcTeenWarnDialog.showReal(getContext());
                }
            }

            @Override
            public void onFailed(BasicApiException e) {

            }
        });
    }
}
