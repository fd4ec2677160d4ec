/*
 * Hands out the ActivityModule's Context: get calls provideInstance, which calls the static proxy,
 * and the proxy asks the module's providesContext$UBURGER_v1_4_4_71_release and checks the result.
 * The module is fixed at construction, and no result is kept between calls.
 */
package com.midarex.uburger.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesContext$UBURGER_v1_4_4_71_releaseFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvidesContext$UBURGER_v1_4_4_71_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ActivityModule module) {
    return proxyProvidesContext$UBURGER_v1_4_4_71_release(module);
  }

  public static ActivityModule_ProvidesContext$UBURGER_v1_4_4_71_releaseFactory create(
      ActivityModule module) {
    return new ActivityModule_ProvidesContext$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  /**
   * Throws NullPointerException with this message instead of returning null when the module yields
   * no Context.
   */
  public static Context proxyProvidesContext$UBURGER_v1_4_4_71_release(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
