/*
 * Builds MyBurgerPresenter objects from a DataManager and a PreferencesHelper that arrive through
 * providers. get hands off to the static provideInstance, which resolves both providers on every
 * call, so each call yields a new presenter. newMyBurgerPresenter builds one from values that are
 * already resolved, and create wraps the two providers in a factory.
 */
package com.midarex.uburger.features.tabbedpage.myburger;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyBurgerPresenter_Factory implements Factory<MyBurgerPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MyBurgerPresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MyBurgerPresenter get() {
    return provideInstance(dataManagerProvider, preferencesHelperProvider);
  }

  /**
   * The data manager provider is asked before the preferences provider, in the constructor's
   * argument order. Any caching of those two objects is left to the providers themselves.
   */
  public static MyBurgerPresenter provideInstance(
      Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MyBurgerPresenter(dataManagerProvider.get(), preferencesHelperProvider.get());
  }

  public static MyBurgerPresenter_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MyBurgerPresenter_Factory(dataManagerProvider, preferencesHelperProvider);
  }

  public static MyBurgerPresenter newMyBurgerPresenter(
      DataManager dataManager, PreferencesHelper preferencesHelper) {
    return new MyBurgerPresenter(dataManager, preferencesHelper);
  }
}
