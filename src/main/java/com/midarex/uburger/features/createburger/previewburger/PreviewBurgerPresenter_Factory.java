/*
 * Makes PreviewBurgerPresenter objects from a DataManager. get defers to provideInstance, which
 * resolves the DataManager via the stored provider and invokes the constructor. create wraps a
 * provider in a factory, and newPreviewBurgerPresenter builds directly from a supplied
 * DataManager.
 */
package com.midarex.uburger.features.createburger.previewburger;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewBurgerPresenter_Factory implements Factory<PreviewBurgerPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public PreviewBurgerPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PreviewBurgerPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static PreviewBurgerPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // Each invocation returns a freshly constructed presenter; only the DataManager may be shared,
    // depending on the provider.
    return new PreviewBurgerPresenter(dataManagerProvider.get());
  }

  public static PreviewBurgerPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new PreviewBurgerPresenter_Factory(dataManagerProvider);
  }

  public static PreviewBurgerPresenter newPreviewBurgerPresenter(DataManager dataManager) {
    return new PreviewBurgerPresenter(dataManager);
  }
}
