/*
 * requestUserLabel queries the label. Only an empty label with need_question 1 and no earlier skip
 * leads on to requestQuestions. There the dialog's answer goes to sendAnswer, which queries the
 * label once more before calling back. Every successful query also stores the label in
 * GCConfigManager, whether or not a caller waits for it.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.model.UserLabelModel;
import com.quaveza.gcenter.sdk.view.user_label.GCUserLabelDialog;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

/**
 * The user's label after login. A known label, nothing to ask, a skip before or a failure answer
 * 40962 with the label; otherwise the questions are shown, and after an answer or a skip 40961.
 * The callback comes on every path: the anti-addiction start waits for it.
 */
public class GCUserLabelManager {

    private final Context context;

    private final ICallBack<String> callBack;

    public GCUserLabelManager(Context context, ICallBack<String> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void requestUserLabel() {
        queryLabel(context, new ICallBack<UserLabelModel>() {
            @Override
            public void onCallBack(int code, UserLabelModel model) {
                // A null model means the query failed or was cancelled, and it takes the else
                // branch. For example, label "" with need_question 1 and no skip asks the
                // questions. Label "" with need_question 0 answers CODE_FAILURE with "".
                if (model != null && TextUtils.isEmpty(model.label) && model.need_question == 1
                        && !GCConfigManager.getInstance().isUserSkipLabelSelect()) {
                    requestQuestions();
                } else {
                    // The code alone does not tell a known label from a failed query. Only the
                    // label string differs.
                    callBack.onCallBack(GCCode.CODE_FAILURE, model == null ? "" : model.label);
                }
            }
        });
    }

    /**
     * The H5 questionnaire was answered: the label is asked for again.
     */
    public static void refreshUserLabel() {
        // Nothing follows this query. The result only updates the stored label, and a failure is
        // dropped.
        queryLabel(App.get(), null);
    }

    private static void queryLabel(Context context, final ICallBack<UserLabelModel> then) {
        GameCenterApi.getUserLabelV2(context, new IRequestCallback<BasicResponse<UserLabelModel>>() {
            @Override
            public void onSuccess(BasicResponse<UserLabelModel> response) {
                // A null data leaves the stored label unchanged, while the follow-up still gets
                // CODE_SUCCESS with a null model.
                if (response.data != null) {
                    GCConfigManager.getInstance().setUserLabel(response.data.label);
                }
                if (then != null) {
                    then.onCallBack(GCCode.CODE_SUCCESS, response.data);
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                if (then != null) {
                    then.onCallBack(GCCode.CODE_FAILURE, null);
                }
            }

            @Override
            public void onCancel() {
                // A cancel is handled exactly like a failure, so a waiting follow-up still runs.
                onFailed(null);
            }
        });
    }

    private void requestQuestions() {
        GameCenterApi.getUserLabelQuestion(context, new IRequestCallback<BasicResponse<QuestionModel>>() {
            @Override
            public void onSuccess(BasicResponse<QuestionModel> response) {
                // The dialog needs a live Activity. An application context, a finished activity,
                // or a missing or empty question list ends with CODE_FAILURE and "" instead of
                // showing anything.
                if (response.data == null || response.data.questions == null || response.data.questions.isEmpty()
                        || !(context instanceof Activity) || !ActivityUtils.isActivityAlive((Activity) context)) {
                    onFailed(null);
                    return;
                }
                new GCUserLabelDialog(context, response.data, new ICallBack<String>() {
                    @Override
                    public void onCallBack(int code, String answer) {
                        if (code == GCCode.CODE_SUCCESS) {
                            sendAnswer(answer);
                        } else {
                            // The skip is remembered, so later requestUserLabel calls do not ask
                            // again while GCConfigManager keeps the flag.
                            GCConfigManager.getInstance().setUserSkipLabelSelect(true);
                            callBack.onCallBack(GCCode.CODE_SUCCESS, "");
                        }
                    }
                }).showReal(context);
            }

            @Override
            public void onFailed(BasicApiException e) {
                callBack.onCallBack(GCCode.CODE_FAILURE, "");
            }

            @Override
            public void onCancel() {
                onFailed(null);
            }
        });
    }

    private void sendAnswer(String answer) {
        GameCenterApi.sendUserLabelAnswer(context, answer, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> response) {
                // The label is queried again after the answer, so the callback carries the label
                // as it stands afterwards, and GCConfigManager stores it.
                queryLabel(context, new ICallBack<UserLabelModel>() {
                    @Override
                    public void onCallBack(int code, UserLabelModel model) {
                        callBack.onCallBack(GCCode.CODE_SUCCESS, model == null ? "" : model.label);
                    }
                });
            }

            @Override
            public void onFailed(BasicApiException e) {
                // A failed upload still reports CODE_SUCCESS with an empty label, like a skip.
                // Unlike a skip it sets no skip flag, so the questions can be asked again next
                // time.
                callBack.onCallBack(GCCode.CODE_SUCCESS, "");
            }

            @Override
            public void onCancel() {
                onFailed(null);
            }
        });
    }
}
