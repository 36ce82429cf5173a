package com.norvarel.open.qbase.datatracker;

import com.norvarel.platform.datatracker.IDataTrackerProvider;

/**
 * Base of the app's tracker configuration, registered for {@link IDataTrackerProvider}.
 */
public abstract class AbstractDataTrackerProvider implements IDataTrackerProvider {
}
