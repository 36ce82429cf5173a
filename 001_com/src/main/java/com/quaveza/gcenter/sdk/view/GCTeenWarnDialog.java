/*
 * A teen-protection warning dialog that cannot be cancelled. It takes its title and text from an
 * AntiAddictionModel, and an isRemind flag decides what the confirm button does. In remind mode
 * confirm only dismisses the dialog; otherwise it finishes every activity held by
 * GCActivityManager. The setting button hands control to a listener set by the caller. Clicks and
 * each showing of the dialog are tracked through EventUtils.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;
import com.quaveza.gcenter.sdk.single.GCActivityManager;
import com.quaveza.gcenter.sdk.utils.EventUtils;

import java.util.HashMap;

/**
 * 青少年模式
 */
public class GCTeenWarnDialog extends BaseDialog {

    private TextView dtTextTitle;
    private TextView dtTextDesc;

    private TextView dtTextSetting;
    private TextView dtTextConfirm;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Defaults to false, so until setDatas is called the confirm button closes all activities
     * rather than just the dialog.
     */
    private boolean isRemind = false;

    private Context context;

    private GCTeenWarnDialog(Context context, int themeResId) {
        super(context, themeResId);
        onCreateView();
        setCancelable(false);
        // Back presses and touches outside do not close the dialog; only the buttons act on it.
        setCanceledOnTouchOutside(false);

    }

    public GCTeenWarnDialog(Context context) {
        this(context, R.style.AlphaDialog);
        this.context = context;

    }

    /**
     * Changes only the description text; the title, button labels and isRemind are left as they
     * were.
     */
    public void setData(String desc) {
        dtTextDesc.setText(desc);
    }

    /**
     * model must not be null. Only the confirm label depends on isRemind; the setting label is the
     * same in both cases.
     */
    public void setDatas(AntiAddictionModel model, boolean isRemind) {
        if (isRemind) {
            dtTextConfirm.setText("我知道了");
            dtTextSetting.setText("设置");
        } else {
            dtTextConfirm.setText("确定");
            dtTextSetting.setText("设置");
        }
        this.isRemind = isRemind;
        dtTextTitle.setText(model.title);
        dtTextDesc.setText(model.content);
    }

    private void onCreateView() {
        setContentView(R.layout.gc_dialog_teenager_tip);
        dtTextTitle = (TextView) findViewById(R.id.dt_text_title);
        dtTextDesc = (TextView) findViewById(R.id.dt_text_desc);
        dtTextSetting = (TextView) findViewById(R.id.dt_text_setting);
        dtTextConfirm = (TextView) findViewById(R.id.dt_text_confirm);
        dtTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.trackEvent("Alter/Youth/protection",
                        "view_page_confirm",
                        "click",
                        new HashMap<String, Object>());
                // Reads isRemind at click time, so the most recent setDatas call decides what this
                // click does.
                if (isRemind) {
                    dismiss();
                } else {
                    GCActivityManager.getInstance().finishAllActivity();
                }

            }
        });
        dtTextSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicking the setting button neither acts nor tracks
                // anything, and the dialog stays open.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirm();
                    EventUtils.trackEvent("Alter/Youth/protection",
                            "view_page_set",
                            "click",
                            new HashMap<String, Object>());
                }

            }
        });
        // Each time the dialog is shown, three show events are sent: one for each button and one
        // for the page.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventUtils.trackEvent("Alter/Youth/protection",
                        "view_page_confirm",
                        "show",
                        new HashMap<String, Object>());
                EventUtils.trackEvent("Alter/Youth/protection",
                        "view_page_set",
                        "show",
                        new HashMap<String, Object>());
                EventUtils.trackEvent("Alter/Youth/protection",
                        "view_page",
                        "show",
                        new HashMap<String, Object>());
            }

        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnConfirmListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public String sensorsFlowName() {
        return null;
    }

    public String sensorsFlowTargetUrl() {
        return null;
    }
}
