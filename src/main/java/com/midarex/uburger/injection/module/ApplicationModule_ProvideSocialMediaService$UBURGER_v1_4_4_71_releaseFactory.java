/*
 * Provides SocialMediaService instances for injection: create() wraps an ApplicationModule, and
 * each get() runs provideInstance and then the static proxy, which invokes the module's provider
 * method.
 */
package com.midarex.uburger.injection.module;

import com.midarex.uburger.data.remote.services.SocialMediaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory implements Factory<SocialMediaService> {
  /**
   * No result is stored here; each get() calls the module method anew, so any sharing of one
   * instance is up to the module.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory(
      ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SocialMediaService get() {
    return provideInstance(module);
  }

  public static SocialMediaService provideInstance(ApplicationModule module) {
    return proxyProvideSocialMediaService$UBURGER_v1_4_4_71_release(module);
  }

  public static ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  public static SocialMediaService proxyProvideSocialMediaService$UBURGER_v1_4_4_71_release(
      ApplicationModule instance) {
    // checkNotNull turns a null module result into a NullPointerException with this message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(
        instance.provideSocialMediaService$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
