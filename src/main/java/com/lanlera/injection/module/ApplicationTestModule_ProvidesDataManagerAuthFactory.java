/*
 * Factory that returns the mocked DataManagerAuth from ApplicationTestModule through
 * providesDataManagerAuth, calling it on every get() without caching and rejecting null.
 */
package com.lanlera.injection.module;

import com.lanlera.network.DataManagerAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationTestModule_ProvidesDataManagerAuthFactory
    implements Factory<DataManagerAuth> {
  private final ApplicationTestModule module;

  public ApplicationTestModule_ProvidesDataManagerAuthFactory(ApplicationTestModule module) {
    // Evaluated only with assertions enabled; a null module otherwise fails when get() runs.
    assert module != null;
    this.module = module;
  }

  @Override
  public DataManagerAuth get() {
    // checkNotNull raises NullPointerException with this message if the provider yields null.
    return Preconditions.checkNotNull(
        module.providesDataManagerAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManagerAuth> create(ApplicationTestModule module) {
    return new ApplicationTestModule_ProvidesDataManagerAuthFactory(module);
  }

  /** Proxies {@link ApplicationTestModule#providesDataManagerAuth()}. */
  public static DataManagerAuth proxyProvidesDataManagerAuth(ApplicationTestModule instance) {
    // Direct provider call that skips the null check in get().
    return instance.providesDataManagerAuth();
  }
}
