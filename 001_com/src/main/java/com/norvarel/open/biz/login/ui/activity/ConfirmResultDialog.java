/*
 * A centred confirm dialog that the back key cannot close. It shows a title image, an optional
 * title and description, confirm and cancel buttons and a close icon. The constructor inflates the
 * layout and binds the views, so the chainable setters can be called on a new instance before
 * show(). Empty text passed to a setter hides the related view. A tap on any of the three buttons
 * sends an action code to the optional listener and then cancels the dialog.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.BaseDialog;

public class ConfirmResultDialog extends BaseDialog {

    @BindView( R.id.dcr_img_title )
    protected ImageView mDcrImgTitle;

    @BindView( R.id.dcr_img_close )
    protected ImageView mDcrImgClose;

    @BindView( R.id.dcr_text_title )
    TextView mDcrTextTitle;

    @BindView( R.id.dcr_text_desc )
    protected TextView mDcrTextDesc;

    @BindView( R.id.du_btn_confirm )
    Button mDuBtnConfirm;

    @BindView( R.id.du_btn_cancel )
    Button mDuBtnCancel;

    @BindView( R.id.du_view_btn_diving )
    View mDuViewBtnDiving;

    @BindView( R.id.dcr_view_btn_top_diving )
    protected View mDuViewBtnTopDiving;

    /**
     * May stay null. A tap then only closes the dialog and reports nothing.
     */
    private OnResultListener resultListener;

    public interface OnResultListener {
        void onResult( int action );
    }

    public void setOnResultListener( OnResultListener resultListener ) {
        this.resultListener = resultListener;
    }

    public ConfirmResultDialog( Context context ) {
        // Uses the AlphaDialog style unless a theme is given.
        this( context, R.style.AlphaDialog );
    }

    public ConfirmResultDialog( Context context, int dialogTheme ) {
        super( context, dialogTheme );

        initViews();

        // Turns off back-key dismissal, so the dialog closes through onClick's cancel() call.
        setCancelable( false );
    }

    void initViews() {
        // The layout must be set before ButterKnife.bind. Otherwise the id lookups would find
        // nothing to bind.
        setContentView( R.layout.account_dialog_confirm_result );
        ButterKnife.bind( this );
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Returns early without positioning if no window is available.
        if ( dialogWindow == null ) {
            return;
        }
        // verticalMargin is a fraction of the screen height. On a 2000 px tall screen, -0.05 moves
        // the centred dialog up by about 100 px.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 略微上移
        lp.verticalMargin = -0.05f;
        dialogWindow.setAttributes( lp );
    }

    @Deprecated
    public ConfirmResultDialog setConfirmText( String text ) {
        // An empty label removes confirm and the divider between the buttons. Cancel then gets the
        // standalone background. The text is still set afterwards, even when empty.
        if ( TextUtils.isEmpty( text ) ) {
            mDuBtnConfirm.setVisibility( View.GONE );
            mDuViewBtnDiving.setVisibility( View.GONE );
            mDuBtnCancel.setBackgroundResource( R.drawable.account_selector_confirm_result );
        }

        mDuBtnConfirm.setText( text );
        return this;
    }

    @Deprecated
    public ConfirmResultDialog setCancelText( String text ) {
        // Mirrors setConfirmText: an empty label hides cancel and the divider and restyles
        // confirm.
        if ( TextUtils.isEmpty( text ) ) {
            mDuBtnCancel.setVisibility( View.GONE );
            mDuViewBtnDiving.setVisibility( View.GONE );
            mDuBtnConfirm.setBackgroundResource( R.drawable.account_selector_confirm_result );
        }

        mDuBtnCancel.setText( text );
        return this;
    }

    public ConfirmResultDialog setTitleText( String titleText ) {
        // A null or empty title hides the title view. Any other title makes it visible again.
        if ( !TextUtils.isEmpty( titleText ) ) {
            mDcrTextTitle.setVisibility( View.VISIBLE );
        } else {
            mDcrTextTitle.setVisibility( View.GONE );
        }
        mDcrTextTitle.setText( titleText );
        return this;
    }

    public ConfirmResultDialog setTitleImage( @DrawableRes int titleImage ) {
        mDcrImgTitle.setImageResource( titleImage );
        return this;
    }

    public ConfirmResultDialog setDescText( String desc ) {
        // Uses the same rule as the title: the description shows only when the text is non-empty.
        if ( !TextUtils.isEmpty( desc ) ) {
            mDcrTextDesc.setVisibility( View.VISIBLE );
        } else {
            mDcrTextDesc.setVisibility( View.GONE );
        }

        mDcrTextDesc.setText( desc );

        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick( {R.id.du_btn_confirm, R.id.du_btn_cancel, R.id.dcr_img_close} )
    public void onClick( View view ) {
        // 0: 确认, 1: 其他
        int action = 1;
        // Cancel and the close icon both map to 1, so the listener cannot tell them apart. For
        // example, a tap on the close icon calls onResult(1).
        int id = view.getId();
        if ( id == R.id.du_btn_confirm ) {
            action = 0;
        } else if ( id == R.id.du_btn_cancel || id == R.id.dcr_img_close ) {
            action = 1;
        }

        // The listener runs before cancel(), while the dialog is still showing.
        if ( resultListener != null ) {
            resultListener.onResult( action );
        }

        cancel();
    }
}
