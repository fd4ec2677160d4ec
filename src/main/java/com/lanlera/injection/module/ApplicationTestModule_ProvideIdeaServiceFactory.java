/*
 * Factory that returns the mocked IdeaService from ApplicationTestModule, calling
 * provideIdeaService on each get() with no caching and refusing null.
 */
package com.lanlera.injection.module;

import com.lanlera.network.remote.IdeaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationTestModule_ProvideIdeaServiceFactory implements Factory<IdeaService> {
    private final ApplicationTestModule module;

    public ApplicationTestModule_ProvideIdeaServiceFactory(ApplicationTestModule module) {
        // Only active when assertions are enabled; a null module otherwise fails in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public IdeaService get() {
        // A null provider result is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideIdeaService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IdeaService> create(ApplicationTestModule module) {
        return new ApplicationTestModule_ProvideIdeaServiceFactory(module);
    }

    /** Proxies {@link ApplicationTestModule#provideIdeaService()}. */
    public static IdeaService proxyProvideIdeaService(ApplicationTestModule instance) {
        // Calls the provider with no null check.
        return instance.provideIdeaService();
    }
}
