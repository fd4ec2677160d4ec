/*
 * Creates LoginPresenter objects for Dagger, each given a DataManager obtained from the held
 * Provider. get() forwards to the static provideInstance, while newLoginPresenter serves callers
 * that already have a DataManager.
 */
package com.midarex.uburger.features.login;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static LoginPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // A fresh presenter per call; sharing of the DataManager, if any, comes from the provider.
    return new LoginPresenter(dataManagerProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LoginPresenter_Factory(dataManagerProvider);
  }

  public static LoginPresenter newLoginPresenter(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }
}
