/*
 * Dialog that asks the user to bind a telephone number. Its view fields are filled in by the
 * companion binding class. Clicks on the known, bind and exit views all arrive at onViewClicked,
 * which tells the optional listener and then closes the dialog. The last three methods give the
 * base dialog a show rule, a priority and a build result.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.BaseDialog;
import com.norvarel.open.biz.login.ui.widget.round.RoundRelativeLayout;
import com.norvarel.open.biz.login.ui.widget.round.RoundTextView;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;

/**
 * 绑定手机号dialog
 */
public class BindTelephoneDialog extends BaseDialog {

    @BindView(R2.id.tv_tips)
    TextView tvTips;
    @BindView(R2.id.btn_known)
    RoundTextView btnKnown;
    @BindView(R2.id.btn_bind_telephone)
    RoundTextView btnBindTelephone;
    @BindView(R2.id.ll_bind)
    LinearLayout llBind;
    @BindView(R2.id.rl_content)
    RoundRelativeLayout rlContent;
    @BindView(R2.id.img_top)
    ImageView imgTop;

    /**
     * May stay null; each click path checks it first, so the dialog still closes without a
     * listener.
     */
    private OnBindTelephoneListener listener;

    /** The two answers of the dialog. */
    public interface OnBindTelephoneListener {
        void onKnownClick();

        void onBindTelephoneClick();
    }

    public void setOnBindTelephoneListener(OnBindTelephoneListener listener) {
        this.listener = listener;
    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog; it passes
     * null and 0 to the base dialog.
     */
    protected BindTelephoneDialog() {
        super(null, 0);
    }

    /**
     * The annotation uses R2 ids while the comparisons use R ids, as ButterKnife needs in library
     * modules. Known and bind notify the listener before dismissing, while exit only dismisses.
     */
    @OnClick({R2.id.btn_known, R2.id.btn_bind_telephone, R2.id.img_exit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_known) {
            if(null != listener){
                listener.onKnownClick();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_bind_telephone) {
            if(null != listener){
                listener.onBindTelephoneClick();
            }
            dismiss();
        } else if (view.getId() == R.id.img_exit) {
            dismiss();
        }
    }

    @Override
    public boolean checkCanShow(QKPageConfig.Page page) {
        // Allows showing on any page.
        return true;
    }

    @Override
    public int getPriority() {
        // Fixed priority returned for every instance.
        return 1048577;
    }

    @Override
    public DialogConstraintImp buildReal(Context activity) {return null;}

}
