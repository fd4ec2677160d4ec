/*
 * Dagger factory for ChangePasswordPresenter: each get() reads the DataManager provider and
 * returns a new presenter, so two injections get two presenters. create() wraps the provider, and
 * newChangePasswordPresenter builds from a DataManager directly.
 */
package com.midarex.uburger.features.account.editaccount.changepassword;

import com.midarex.uburger.data.remote.DataManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordPresenter_Factory implements Factory<ChangePasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChangePasswordPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static ChangePasswordPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // The provider is read at this point, not when the factory is built.
    return new ChangePasswordPresenter(dataManagerProvider.get());
  }

  public static ChangePasswordPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ChangePasswordPresenter_Factory(dataManagerProvider);
  }

  public static ChangePasswordPresenter newChangePasswordPresenter(DataManager dataManager) {
    return new ChangePasswordPresenter(dataManager);
  }
}
