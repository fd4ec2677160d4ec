/*
 * Supplies an IdeaService to Dagger by calling the held ApplicationModule's provider method; get()
 * passes through provideInstance to the static proxy, which rejects a null result.
 */
package com.midarex.uburger.injection.module;

import com.midarex.uburger.data.remote.IdeaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory implements Factory<IdeaService> {
  /**
   * Module whose provider method is called on every get(); the factory keeps no cached
   * IdeaService, so sharing one instance depends on the module method.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory(
      ApplicationModule module) {
    this.module = module;
  }

  @Override
  public IdeaService get() {
    return provideInstance(module);
  }

  public static IdeaService provideInstance(ApplicationModule module) {
    return proxyProvideIdeaService$UBURGER_v1_4_4_71_release(module);
  }

  public static ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  public static IdeaService proxyProvideIdeaService$UBURGER_v1_4_4_71_release(
      ApplicationModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(
        instance.provideIdeaService$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
