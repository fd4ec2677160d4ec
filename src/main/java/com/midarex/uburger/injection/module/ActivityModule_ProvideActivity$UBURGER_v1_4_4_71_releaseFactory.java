/*
 * Returns the module's Activity on each get through a three-step chain: get, then provideInstance,
 * then the static proxy, which calls provideActivity$UBURGER_v1_4_4_71_release on the
 * ActivityModule. It holds no cache; a wrapper would be needed to reuse one result.
 */
package com.midarex.uburger.injection.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(ActivityModule module) {
    return proxyProvideActivity$UBURGER_v1_4_4_71_release(module);
  }

  public static ActivityModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory create(
      ActivityModule module) {
    return new ActivityModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  /**
   * Call this static proxy directly to skip the factory object; it returns the module's value
   * unchanged or throws NullPointerException with the message below if that value is null.
   */
  public static Activity proxyProvideActivity$UBURGER_v1_4_4_71_release(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideActivity$UBURGER_v1_4_4_71_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
