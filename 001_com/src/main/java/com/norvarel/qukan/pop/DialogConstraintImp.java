package com.norvarel.qukan.pop;

import android.content.Context;

/**
 * What a dialog tells the pop rules: whether it may show on a page, its priority, and the dialog
 * to show.
 */
public interface DialogConstraintImp {

    boolean checkCanShow(QKPageConfig.Page page);

    int getPriority();

    DialogConstraintImp buildReal(Context context);
}
