/*
 * Builds CartPresenter objects from a DataManager provider and a PreferencesHelper provider. The
 * get method goes through provideInstance, which reads both providers only when a presenter is
 * wanted. The newCartPresenter method takes already obtained values and bypasses the providers.
 */
package com.midarex.uburger.features.tabbedpage.cart;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartPresenter_Factory implements Factory<CartPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Parameters come data manager first, then preferences helper, and create passes them in that
   * same order.
   */
  public CartPresenter_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CartPresenter get() {
    return provideInstance(dataManagerProvider, preferencesHelperProvider);
  }

  public static CartPresenter provideInstance(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The data manager comes before the preferences helper here, matching the CartPresenter
    // constructor. This is the opposite of TabbedMainPresenter_Factory, so the order matters when
    // editing either one.
    return new CartPresenter(dataManagerProvider.get(), preferencesHelperProvider.get());
  }

  public static CartPresenter_Factory create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CartPresenter_Factory(dataManagerProvider, preferencesHelperProvider);
  }

  public static CartPresenter newCartPresenter(
      DataManager dataManager, PreferencesHelper preferencesHelper) {
    return new CartPresenter(dataManager, preferencesHelper);
  }
}
