/*
 * Factory that hands out the IdeaServiceAuth from ApplicationModule, calling
 * provideIdeaServiceAuth on every get() with no caching of its own and rejecting a null result.
 */
package com.lanlera.injection.module;

import com.lanlera.network.remote.IdeaServiceAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIdeaServiceAuthFactory implements Factory<IdeaServiceAuth> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideIdeaServiceAuthFactory(ApplicationModule module) {
        // Checked only when the JVM runs with assertions enabled; otherwise a null module fails
        // later in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public IdeaServiceAuth get() {
        // checkNotNull throws a NullPointerException carrying this message if the provider returns
        // null.
        return Preconditions.checkNotNull(
                module.provideIdeaServiceAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IdeaServiceAuth> create(ApplicationModule module) {
        return new ApplicationModule_ProvideIdeaServiceAuthFactory(module);
    }

    /** Proxies {@link ApplicationModule#provideIdeaServiceAuth()}. */
    public static IdeaServiceAuth proxyProvideIdeaServiceAuth(ApplicationModule instance) {
        // Calls the provider directly, skipping the null check done in get().
        return instance.provideIdeaServiceAuth();
    }
}
