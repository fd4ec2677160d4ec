/*
 * Supplies a Context from a FragmentModule to Dagger: get() calls provideInstance, which calls the
 * static proxy, which returns the module's provider method result.
 */
package com.midarex.uburger.injection.module;

import android.content.Context;

import dagger.internal.Factory;

public final class FragmentModule_ProvidesContext$UBURGER_v1_4_3_70_releaseFactory implements Factory<Context> {
  /**
   * Consulted on every get(); no value is cached in the factory.
   */
  private final FragmentModule module;

  public FragmentModule_ProvidesContext$UBURGER_v1_4_3_70_releaseFactory(
      FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(FragmentModule module) {
    return proxyProvidesContext$UBURGER_v1_4_3_70_release(module);
  }

  public static FragmentModule_ProvidesContext$UBURGER_v1_4_3_70_releaseFactory create(
      FragmentModule module) {
    return new FragmentModule_ProvidesContext$UBURGER_v1_4_3_70_releaseFactory(module);
  }

  public static Context proxyProvidesContext$UBURGER_v1_4_3_70_release(FragmentModule instance) {
    // Returned unchecked, so a null Context from the module is passed through to the caller.
    return instance.providesContext$UBURGER_v1_4_3_70_release();
  }
}
