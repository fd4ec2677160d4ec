/*
 * Factory that hands out the IdeaService from ApplicationModule, invoking provideIdeaService on
 * each get() without caching and refusing null.
 */
package com.lanlera.injection.module;

import com.lanlera.network.remote.IdeaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIdeaServiceFactory implements Factory<IdeaService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideIdeaServiceFactory(ApplicationModule module) {
        // Effective only with assertions enabled; a null module otherwise surfaces in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public IdeaService get() {
        // A null from the provider becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideIdeaService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IdeaService> create(ApplicationModule module) {
        return new ApplicationModule_ProvideIdeaServiceFactory(module);
    }

    /** Proxies {@link ApplicationModule#provideIdeaService()}. */
    public static IdeaService proxyProvideIdeaService(ApplicationModule instance) {
        // Direct call with no null check, unlike get().
        return instance.provideIdeaService();
    }
}
