/*
 * Builds HomePresenter objects from a DataManager provider. The get method delegates to
 * provideInstance, which asks the provider at that moment. The newHomePresenter method skips
 * providers and wraps a DataManager the caller already has.
 */
package com.midarex.uburger.features.tabbedpage.home;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public HomePresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(dataManagerProvider);
  }

  /**
   * The DataManager is looked up on each call, not at factory construction, so the factory stores
   * only the provider.
   */
  public static HomePresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    return new HomePresenter(dataManagerProvider.get());
  }

  public static HomePresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new HomePresenter_Factory(dataManagerProvider);
  }

  public static HomePresenter newHomePresenter(DataManager dataManager) {
    return new HomePresenter(dataManager);
  }
}
