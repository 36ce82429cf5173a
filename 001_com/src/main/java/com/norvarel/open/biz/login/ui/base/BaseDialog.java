package com.norvarel.open.biz.login.ui.base;

import android.content.Context;

import com.norvarel.framework.core.common.App;

/**
 * Base of the login screens' dialogs; without a context (BindTelephoneDialog) it is built on the
 * app's.
 */
public class BaseDialog extends com.norvarel.qukan.dialog.BaseDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context != null ? context : App.get(), themeResId);
    }
}
