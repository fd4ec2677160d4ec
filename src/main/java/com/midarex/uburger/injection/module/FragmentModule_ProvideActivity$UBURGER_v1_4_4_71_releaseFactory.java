/*
 * Supplies the FragmentActivity held by a FragmentModule to Dagger, with get() delegating through
 * provideInstance to the static proxy that calls the module's provider method.
 */
package com.midarex.uburger.injection.module;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;

public final class FragmentModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory implements Factory<FragmentActivity> {
  /**
   * Asked on every get(); nothing is cached, so each call reflects what the module returns at that
   * moment.
   */
  private final FragmentModule module;

  public FragmentModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return provideInstance(module);
  }

  public static FragmentActivity provideInstance(FragmentModule module) {
    return proxyProvideActivity$UBURGER_v1_4_4_71_release(module);
  }

  public static FragmentModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory create(
      FragmentModule module) {
    return new FragmentModule_ProvideActivity$UBURGER_v1_4_4_71_releaseFactory(module);
  }

  public static FragmentActivity proxyProvideActivity$UBURGER_v1_4_4_71_release(
      FragmentModule instance) {
    // No null check here: a null from the module is passed straight to the caller.
    return instance.provideActivity$UBURGER_v1_4_4_71_release();
  }
}
