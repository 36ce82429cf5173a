/*
 * Empty subclass that takes all behaviour from QWebViewActivity.
 */
package com.quaveza.gcenter.sdk.activity.web;

import com.norvarel.qu.open.QWebViewActivity;

public class GCPortWebActivity extends QWebViewActivity {
}
