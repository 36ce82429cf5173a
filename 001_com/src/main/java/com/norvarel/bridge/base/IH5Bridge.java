package com.norvarel.bridge.base;

/**
 * Host-level hooks for H5 pages, handed in by the host through IBridgeProvider; the bridge calls
 * none yet.
 */
public interface IH5Bridge {
}
