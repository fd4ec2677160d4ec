/*
 * Produces RecoverPasswordPresenter objects for Dagger from a DataManager reached through a
 * Provider. get() and the static provideInstance share one construction path, create builds the
 * factory, and newRecoverPasswordPresenter takes a DataManager directly.
 */
package com.midarex.uburger.features.forgetpassword.resetpassword;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoverPasswordPresenter_Factory implements Factory<RecoverPasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public RecoverPasswordPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RecoverPasswordPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static RecoverPasswordPresenter provideInstance(
      Provider<DataManager> dataManagerProvider) {
    // Each call reads the provider again and returns a new presenter, so two calls never hand back
    // the same object.
    return new RecoverPasswordPresenter(dataManagerProvider.get());
  }

  public static RecoverPasswordPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new RecoverPasswordPresenter_Factory(dataManagerProvider);
  }

  public static RecoverPasswordPresenter newRecoverPasswordPresenter(DataManager dataManager) {
    return new RecoverPasswordPresenter(dataManager);
  }
}
