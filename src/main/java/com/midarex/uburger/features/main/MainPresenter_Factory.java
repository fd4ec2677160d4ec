/*
 * Builds MainPresenter objects for Dagger around a DataManager taken from a Provider. get()
 * delegates to the static provideInstance, and newMainPresenter constructs one from a DataManager
 * passed in directly.
 */
package com.midarex.uburger.features.main;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MainPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MainPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static MainPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // Reads the provider and constructs a new presenter on every call, with no caching here.
    return new MainPresenter(dataManagerProvider.get());
  }

  public static MainPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MainPresenter_Factory(dataManagerProvider);
  }

  public static MainPresenter newMainPresenter(DataManager dataManager) {
    return new MainPresenter(dataManager);
  }
}
