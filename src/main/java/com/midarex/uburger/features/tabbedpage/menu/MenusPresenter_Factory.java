/*
 * Builds MenusPresenter objects from a PreferencesHelper provider only, unlike
 * MenuPresenter_Factory in the list package, which depends on a DataManager. The get method
 * delegates to provideInstance, which reads the provider on each call. The newMenusPresenter
 * method accepts a PreferencesHelper the caller already holds.
 */
package com.midarex.uburger.features.tabbedpage.menu;

import com.midarex.uburger.data.local.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenusPresenter_Factory implements Factory<MenusPresenter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MenusPresenter_Factory(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MenusPresenter get() {
    return provideInstance(preferencesHelperProvider);
  }

  /**
   * The preferences helper is obtained when a presenter is requested, so the factory itself keeps
   * no helper instance.
   */
  public static MenusPresenter provideInstance(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MenusPresenter(preferencesHelperProvider.get());
  }

  public static MenusPresenter_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MenusPresenter_Factory(preferencesHelperProvider);
  }

  public static MenusPresenter newMenusPresenter(PreferencesHelper preferencesHelper) {
    return new MenusPresenter(preferencesHelper);
  }
}
