package demo;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;

/**
 * The game's own JS apis for its web pages, registered by MainActivity; the game names none yet.
 */
public class GoddessJSApi extends AbstractApiHandler {
}
