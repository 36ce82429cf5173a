package com.norvarel.framework.coldstart.b;

import android.app.Application;

/**
 * The work of one cold-start task.
 */
public interface b {

    void init(Application application);
}
