/*
 * Shows a real-name verification prompt that cannot be cancelled, with title and text taken from
 * an AntiAddictionModel. The confirm button hands control to a listener set by the caller. The
 * setting button finishes every activity held by GCActivityManager. Button clicks and each showing
 * of the dialog are tracked through EventUtils. The view is built inside the constructor, so
 * setDatas and setOnConfirmListener can be called at any point before show.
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
 * 实名认证提示框
 */

public class GCCertDialog extends BaseDialog {
    private TextView dtTextTitle;
    private TextView dtTextDesc;

    private TextView dtTextSetting;
    private TextView dtTextConfirm;
    private OnConfirmClickListener onConfirmClickListener;
    private Context context;

    public GCCertDialog(Context context) {
        this(context, R.style.AlphaDialog);
        // Assigned only after the private constructor has run onCreateView; view setup never reads
        // it.
        this.context = context;
    }

    private GCCertDialog(Context context, int themeResId) {
        super(context, themeResId);
        onCreateView();
        // Back presses and touches outside do not close the dialog; only the two buttons do
        // anything.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * model must not be null. Its title and content are copied directly into the two text views.
     */
    public void setDatas(AntiAddictionModel model) {
        dtTextTitle.setText(model.title);
        dtTextDesc.setText(model.content);
    }

    private void onCreateView() {
        setContentView(R.layout.gc_dialog_cert);
        dtTextTitle = findViewById(R.id.dc_text_title);
        dtTextDesc = findViewById(R.id.dc_text_desc);
        dtTextSetting = findViewById(R.id.dc_text_setting);
        dtTextConfirm = findViewById(R.id.dc_text_confirm);
        dtTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler does not dismiss the dialog itself. Without a listener, a
                // click does nothing and nothing is tracked.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirm();
                    EventUtils.trackEvent("Alter/Name/authentication",
                            "view_page_confirm",
                            "click",
                            new HashMap<String, Object>());
                }
            }
        });
        dtTextSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes every activity tracked by GCActivityManager, not just the dialog,
                // and it runs whether or not a listener is set.
                GCActivityManager.getInstance().finishAllActivity();
                EventUtils.trackEvent("Alter/Youth/protection",
                        "view_page_set",
                        "click",
                        new HashMap<String, Object>());
            }
        });
        // Each time the dialog is shown, two show events are sent.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventUtils.trackEvent("Alter/Name/authentication",
                        "view_page_confirm",
                        "show",
                        new HashMap<String, Object>());
                EventUtils.trackEvent("Alter/Name/authentication",
                        "view_page", "show",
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
