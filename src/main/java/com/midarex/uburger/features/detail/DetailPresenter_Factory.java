/*
 * Constructs DetailPresenter objects from a DataManager held behind mDataManagerProvider. get
 * delegates to provideInstance, which resolves the DataManager and calls the constructor.
 * newDetailPresenter offers the same construction for callers that already have a DataManager.
 */
package com.midarex.uburger.features.detail;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailPresenter_Factory implements Factory<DetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public DetailPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public DetailPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static DetailPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    // A new DetailPresenter is built on every call, with the DataManager resolved from the
    // provider at that moment.
    return new DetailPresenter(mDataManagerProvider.get());
  }

  public static DetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new DetailPresenter_Factory(mDataManagerProvider);
  }

  public static DetailPresenter newDetailPresenter(DataManager dataManager) {
    return new DetailPresenter(dataManager);
  }
}
