/*
 * Produces VerifyPresenter objects from a DataManager provider. get goes through the static
 * provideInstance, which reads the provider on each call and passes the result to the constructor.
 * newVerifyPresenter instead takes a DataManager that is already resolved.
 */
package com.midarex.uburger.features.verifyaccount;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPresenter_Factory implements Factory<VerifyPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public VerifyPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public VerifyPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  /**
   * A new presenter is built on every call, even when the DataManager provider returns a shared
   * instance.
   */
  public static VerifyPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    return new VerifyPresenter(dataManagerProvider.get());
  }

  public static VerifyPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new VerifyPresenter_Factory(dataManagerProvider);
  }

  public static VerifyPresenter newVerifyPresenter(DataManager dataManager) {
    return new VerifyPresenter(dataManager);
  }
}
