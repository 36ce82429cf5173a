package com.norvarel.open.qbase.login;

import com.norvarel.open.biz.login.config.ILoginKitProvider;

/**
 * Base of the host app's login-kit configuration provider.
 */
public abstract class AbstractLoginKitProvider implements ILoginKitProvider {
}
