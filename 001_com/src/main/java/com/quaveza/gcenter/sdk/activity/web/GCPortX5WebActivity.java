/*
 * Empty subclass that takes all behaviour from QX5WebViewActivity.
 */
package com.quaveza.gcenter.sdk.activity.web;

import com.norvarel.qu.open.QX5WebViewActivity;

public class GCPortX5WebActivity extends QX5WebViewActivity {
}
