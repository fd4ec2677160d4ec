/*
 * Wraps an ApplicationModule so that its Application can be requested as a Factory. get forwards
 * to provideInstance and then to the static proxy, which calls
 * provideApplication$UBURGER_v1_4_3_70_release and rejects a null result. No caching happens, so
 * each request reaches the module.
 */
package com.midarex.uburger.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplication$UBURGER_v1_4_3_70_releaseFactory
    implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplication$UBURGER_v1_4_3_70_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(ApplicationModule module) {
    return proxyProvideApplication$UBURGER_v1_4_3_70_release(module);
  }

  public static ApplicationModule_ProvideApplication$UBURGER_v1_4_3_70_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplication$UBURGER_v1_4_3_70_releaseFactory(module);
  }

  /**
   * Preconditions.checkNotNull passes a non-null Application through unchanged and throws
   * NullPointerException with the given message for null.
   */
  public static Application proxyProvideApplication$UBURGER_v1_4_3_70_release(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication$UBURGER_v1_4_3_70_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
