package com.norvarel.framework.coldstart.coldtask;

import android.app.Application;

/**
 * The work of one cold-start task.
 */
public interface ColdStartInitializer {

    void init(Application application);
}
