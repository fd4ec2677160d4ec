/*
 * Supplies a Fragment from a FragmentModule to Dagger; get() delegates through provideInstance to
 * the static proxy, which calls the module's provider method and refuses null.
 */
package com.midarex.uburger.injection.module;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvidesFragment$UBURGER_v1_4_3_70_releaseFactory implements Factory<Fragment> {
  /**
   * The module is queried again on each get(); the factory holds no Fragment of its own.
   */
  private final FragmentModule module;

  public FragmentModule_ProvidesFragment$UBURGER_v1_4_3_70_releaseFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return provideInstance(module);
  }

  public static Fragment provideInstance(FragmentModule module) {
    return proxyProvidesFragment$UBURGER_v1_4_3_70_release(module);
  }

  public static FragmentModule_ProvidesFragment$UBURGER_v1_4_3_70_releaseFactory create(
      FragmentModule module) {
    return new FragmentModule_ProvidesFragment$UBURGER_v1_4_3_70_releaseFactory(module);
  }

  public static Fragment proxyProvidesFragment$UBURGER_v1_4_3_70_release(FragmentModule instance) {
    // A null Fragment from the module raises a NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(
        instance.providesFragment$UBURGER_v1_4_3_70_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
