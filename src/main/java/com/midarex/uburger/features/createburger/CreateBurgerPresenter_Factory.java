/*
 * Builds CreateBurgerPresenter objects, which need both a DataManager and a PreferencesHelper. The
 * factory holds one provider for each. get forwards both to provideInstance, which resolves the
 * two dependencies and calls the two-argument constructor. newCreateBurgerPresenter takes already
 * resolved objects, and create pairs the two providers into a factory.
 */
package com.midarex.uburger.features.createburger;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateBurgerPresenter_Factory implements Factory<CreateBurgerPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CreateBurgerPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CreateBurgerPresenter get() {
    return provideInstance(dataManagerProvider, preferencesHelperProvider);
  }

  public static CreateBurgerPresenter provideInstance(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Java evaluates arguments left to right, so the DataManager is requested before the
    // PreferencesHelper. The argument order must match the constructor's parameter order:
    // DataManager first, then PreferencesHelper.
    return new CreateBurgerPresenter(dataManagerProvider.get(), preferencesHelperProvider.get());
  }

  public static CreateBurgerPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // The provider arguments must be given in the same DataManager-then-PreferencesHelper order
    // that the constructor stores them in.
    return new CreateBurgerPresenter_Factory(dataManagerProvider, preferencesHelperProvider);
  }

  public static CreateBurgerPresenter newCreateBurgerPresenter(DataManager dataManager,
      PreferencesHelper preferencesHelper) {
    return new CreateBurgerPresenter(dataManager, preferencesHelper);
  }
}
