/*
 * Supplies an InstagramService to Dagger from the held ApplicationModule; get() goes through
 * provideInstance to the static proxy, which calls the module's provider method and rejects null.
 */
package com.midarex.uburger.injection.module;

import com.midarex.uburger.data.remote.services.InstagramService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory implements Factory<InstagramService> {
  /**
   * The module is asked again on each get(), so whether callers share one InstagramService depends
   * on the module method, not on this factory.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory(
      ApplicationModule module) {
    this.module = module;
  }

  @Override
  public InstagramService get() {
    return provideInstance(module);
  }

  public static InstagramService provideInstance(ApplicationModule module) {
    return proxyProvideInstagramService$UBURGER_v1_4_4_71_release(module);
  }

  public static ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  public static InstagramService proxyProvideInstagramService$UBURGER_v1_4_4_71_release(
      ApplicationModule instance) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideInstagramService$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
