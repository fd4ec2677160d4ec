/*
 * Builds MyAddressesPresenter objects from a DataManager and a PreferencesHelper. get() hands off
 * to the static provideInstance, which resolves both providers at call time and calls the
 * constructor. newMyAddressesPresenter does the same from values that are already resolved, and
 * create only wraps the constructor.
 */
package com.midarex.uburger.features.addresses;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAddressesPresenter_Factory implements Factory<MyAddressesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MyAddressesPresenter_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MyAddressesPresenter get() {
    // Both providers are read on every get() and never in the constructor, so each presenter
    // receives whatever the providers supply at that moment rather than a value captured when the
    // factory was built.
    return provideInstance(dataManagerProvider, preferencesHelperProvider);
  }

  public static MyAddressesPresenter provideInstance(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MyAddressesPresenter(dataManagerProvider.get(), preferencesHelperProvider.get());
  }

  public static MyAddressesPresenter_Factory create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MyAddressesPresenter_Factory(dataManagerProvider, preferencesHelperProvider);
  }

  public static MyAddressesPresenter newMyAddressesPresenter(DataManager dataManager,
      PreferencesHelper preferencesHelper) {
    return new MyAddressesPresenter(dataManager, preferencesHelper);
  }
}
