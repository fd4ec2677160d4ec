/*
 * Builds TabbedMainPresenter objects from two providers, one for PreferencesHelper and one for
 * DataManager, kept side by side in fields. The get method routes through provideInstance, which
 * reads both providers only when a presenter is requested. The newTabbedMainPresenter method takes
 * both values directly for callers that already hold them.
 */
package com.midarex.uburger.features.tabbedpage;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabbedMainPresenter_Factory implements Factory<TabbedMainPresenter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DataManager> dataManagerProvider;

  public TabbedMainPresenter_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public TabbedMainPresenter get() {
    return provideInstance(preferencesHelperProvider, dataManagerProvider);
  }

  /**
   * Both dependencies are pulled at call time, in the order the constructor expects them.
   */
  public static TabbedMainPresenter provideInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    // The preferences helper goes first and the data manager second, matching the
    // TabbedMainPresenter constructor. CartPresenter_Factory takes the same two types in the
    // reverse order, so code copied between them must be reordered.
    return new TabbedMainPresenter(
        preferencesHelperProvider.get(), dataManagerProvider.get());
  }

  public static TabbedMainPresenter_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    return new TabbedMainPresenter_Factory(preferencesHelperProvider, dataManagerProvider);
  }

  public static TabbedMainPresenter newTabbedMainPresenter(
      PreferencesHelper preferencesHelper, DataManager dataManager) {
    return new TabbedMainPresenter(preferencesHelper, dataManager);
  }
}
