package com.norvarel.open.qbase.a;

import com.norvarel.open.biz.login.d.b;

/**
 * Base of the host app's login-kit configuration provider.
 */
public abstract class a_2 implements b {
}
