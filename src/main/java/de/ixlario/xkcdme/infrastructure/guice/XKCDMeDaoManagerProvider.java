/*
 * Supplies one shared XKCDMeDaoManager, created on the first get from the injected
 * ConnectionSource and cached in a static field that is returned on every later call.
 */
package de.ixlario.xkcdme.infrastructure.guice;

import com.google.inject.Provider;
import com.j256.ormlite.support.ConnectionSource;

import de.ixlario.xkcdme.infrastructure.XKCDMeDaoManager;

import javax.inject.Inject;

public class XKCDMeDaoManagerProvider implements Provider<XKCDMeDaoManager> {

    private static XKCDMeDaoManager mInstance;

    @Inject
    private ConnectionSource mConnectionSource;

    @Override
    public XKCDMeDaoManager get() {
        if (mInstance == null) {
            mInstance = new XKCDMeDaoManager(mConnectionSource);
        }
        return mInstance;
    }
}
