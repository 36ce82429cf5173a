package com.norvarel.open.qbase.upgrade;

/**
 * Hears that an upgrade check is over, whatever it found.
 */
public interface UpgradeListener {

    void onFinished();
}
