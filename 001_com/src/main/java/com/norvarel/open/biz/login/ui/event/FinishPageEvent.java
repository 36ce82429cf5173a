package com.norvarel.open.biz.login.ui.event;

/**
 * Asks the login page to close.
 */
public class FinishPageEvent {
}
