/*
 * Supplies the Activity held by an ActivityModule. get forwards to provideInstance, which calls
 * the static proxy, and the proxy invokes the module's provideActivity$UBURGER_v1_4_3_70_release
 * and rejects a null result. Nothing is cached, so each get consults the module again.
 */
package com.midarex.uburger.injection.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivity$UBURGER_v1_4_3_70_releaseFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivity$UBURGER_v1_4_3_70_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(ActivityModule module) {
    return proxyProvideActivity$UBURGER_v1_4_3_70_release(module);
  }

  public static ActivityModule_ProvideActivity$UBURGER_v1_4_3_70_releaseFactory create(
      ActivityModule module) {
    return new ActivityModule_ProvideActivity$UBURGER_v1_4_3_70_releaseFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message when the module
   * method returns null, because the providing method is not allowed to yield null.
   */
  public static Activity proxyProvideActivity$UBURGER_v1_4_3_70_release(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideActivity$UBURGER_v1_4_3_70_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
