/*
 * Builds MenuPresenter objects from a DataManager provider. The get method routes through
 * provideInstance, which reads the provider only when a presenter is requested. The
 * newMenuPresenter method takes a DataManager directly and uses no provider.
 */
package com.midarex.uburger.features.tabbedpage.menu.list;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuPresenter_Factory implements Factory<MenuPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MenuPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MenuPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  /**
   * The DataManager is pulled on every call rather than cached, so the factory keeps only the
   * provider.
   */
  public static MenuPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    return new MenuPresenter(dataManagerProvider.get());
  }

  public static MenuPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MenuPresenter_Factory(dataManagerProvider);
  }

  public static MenuPresenter newMenuPresenter(DataManager dataManager) {
    return new MenuPresenter(dataManager);
  }
}
