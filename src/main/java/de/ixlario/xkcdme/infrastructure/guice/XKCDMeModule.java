/*
 * Guice bindings that route ConnectionSource and XKCDMeDaoManager injections through their caching
 * providers, so each resolves to one shared object.
 */
package de.ixlario.xkcdme.infrastructure.guice;

import com.google.inject.AbstractModule;
import com.j256.ormlite.support.ConnectionSource;

import de.ixlario.xkcdme.infrastructure.XKCDMeDaoManager;

public class XKCDMeModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(ConnectionSource.class).toProvider(ConnectionSourceProvider.class);
        bind(XKCDMeDaoManager.class).toProvider(XKCDMeDaoManagerProvider.class);
    }

}
