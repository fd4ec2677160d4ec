/*
 * Gives the ApplicationModule's Context through get, provideInstance and the static proxy, which
 * calls provideContext$UBURGER_v1_4_4_71_release and checks for null. DaggerApplicationComponent
 * stores an instance of this factory without caching, to feed PreferencesHelper, and also calls
 * the proxy directly from context().
 */
package com.midarex.uburger.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory
    implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ApplicationModule module) {
    return proxyProvideContext$UBURGER_v1_4_4_71_release(module);
  }

  public static ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  /**
   * This static method is the one point where the null check happens, whether the call comes
   * through get or straight from the component.
   */
  public static Context proxyProvideContext$UBURGER_v1_4_4_71_release(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
