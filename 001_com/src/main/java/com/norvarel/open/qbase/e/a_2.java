package com.norvarel.open.qbase.e;

import com.norvarel.platform.datatracker.IDataTrackerProvider;

/**
 * Base of the app's tracker configuration, registered for {@link IDataTrackerProvider}.
 */
public abstract class a_2 implements IDataTrackerProvider {
}
