/*
 * Builds ForgetPasswordPresenter objects for Dagger, each wrapped around a DataManager supplied
 * through a Provider. The instance method get() hands off to the static provideInstance, and
 * newForgetPasswordPresenter builds from a DataManager the caller already holds.
 */
package com.midarex.uburger.features.forgetpassword;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgetPasswordPresenter_Factory implements Factory<ForgetPasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ForgetPasswordPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ForgetPasswordPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static ForgetPasswordPresenter provideInstance(
      Provider<DataManager> dataManagerProvider) {
    // The provider is called on every invocation and a new presenter is returned each time, so
    // nothing is cached here; whether the DataManager is shared depends on the provider.
    return new ForgetPasswordPresenter(dataManagerProvider.get());
  }

  public static ForgetPasswordPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new ForgetPasswordPresenter_Factory(dataManagerProvider);
  }

  public static ForgetPasswordPresenter newForgetPasswordPresenter(DataManager dataManager) {
    return new ForgetPasswordPresenter(dataManager);
  }
}
