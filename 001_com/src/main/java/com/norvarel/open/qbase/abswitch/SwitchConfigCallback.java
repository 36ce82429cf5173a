package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.AppConfigModel;

/**
 * Hears how loading the app's global config ended, on the main thread.
 */
public interface SwitchConfigCallback {

    void onSuccess(AppConfigModel appConfigModel);

    void onFail();
}
