/*
 * Factory that returns the mocked IdeaServiceAuth from ApplicationTestModule, calling its provider
 * on every get() without caching and rejecting null.
 */
package com.lanlera.injection.module;

import com.lanlera.network.remote.IdeaServiceAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationTestModule_ProvideIdeaServiceAuthFactory implements Factory<IdeaServiceAuth> {
    private final ApplicationTestModule module;

    public ApplicationTestModule_ProvideIdeaServiceAuthFactory(ApplicationTestModule module) {
        // Runs only with assertions enabled; otherwise a null module fails inside get().
        assert module != null;
        this.module = module;
    }

    @Override
    public IdeaServiceAuth get() {
        // Throws NullPointerException with this message if the provider returns null.
        return Preconditions.checkNotNull(
                module.provideIdeaServiceAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IdeaServiceAuth> create(ApplicationTestModule module) {
        return new ApplicationTestModule_ProvideIdeaServiceAuthFactory(module);
    }

    /** Proxies {@link ApplicationTestModule#provideIdeaServiceAuth()}. */
    public static IdeaServiceAuth proxyProvideIdeaServiceAuth(ApplicationTestModule instance) {
        // Bypasses the null check performed by get().
        return instance.provideIdeaServiceAuth();
    }
}
