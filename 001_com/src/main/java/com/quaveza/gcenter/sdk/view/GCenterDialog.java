/*
 * Shows a simple fullscreen confirm dialog with a description, an OK button and a cancel text. The
 * constructor makes it cancellable by back and outside touch, inflates gc_layout_dlg and stretches
 * the window to match its parent over a transparent background. initView then wires both buttons
 * to listeners that callers set afterwards through the setters. Because the handlers read the
 * listener fields at click time, the setters work whether they are called before or after the
 * dialog is shown.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.R;

public class GCenterDialog extends BaseDialog {

    private Button btOk;
    private TextView tvCancel, tvDesc;
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;


    public GCenterDialog(@NonNull Context context) {
        super(context);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setContentView(R.layout.gc_layout_dlg);

        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            // If the window has no attributes, fresh params are built so that width and height can
            // still be set to MATCH_PARENT.
            WindowManager.LayoutParams linkWindowParams = window.getAttributes();
            if (linkWindowParams == null) {
                linkWindowParams = new WindowManager.LayoutParams();
            }

            linkWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            linkWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(linkWindowParams);

            decorView.setBackgroundColor(0);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        initView(context);
    }

    /**
     * 初始化控件等信息
     */
    private void initView(Context context) {
        tvDesc = findViewById(R.id.tv_desc);
        tvCancel = findViewById(R.id.bt_cancel);
        btOk = findViewById(R.id.bt_ok);

        // A click does nothing until a listener is set, and neither handler dismisses the dialog.
        // The listener receives the button view, not the dialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cancelClickListener != null) {
                    cancelClickListener.onClick(tvCancel);
                }
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (okClickListener != null) {
                    okClickListener.onClick(btOk);
                }
            }
        });
    }

    /**
     * Null or empty text is ignored, so the layout's existing description stays.
     */
    public void setTvDesc(String desc) {

        if (!TextUtils.isEmpty(desc) && tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Both sensors flow hooks return null here.
     */
    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }
}
