/*
 * Builds CheckoutPresenter objects from a DataManager. get delegates to provideInstance, which
 * pulls a DataManager from the stored provider and passes it to the constructor.
 * newCheckoutPresenter skips the provider for callers that already hold a DataManager.
 */
package com.midarex.uburger.features.checkout;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutPresenter_Factory implements Factory<CheckoutPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CheckoutPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CheckoutPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static CheckoutPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // Every call constructs a new presenter; whether the DataManager inside is shared depends only
    // on what the provider returns.
    return new CheckoutPresenter(dataManagerProvider.get());
  }

  public static CheckoutPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new CheckoutPresenter_Factory(dataManagerProvider);
  }

  public static CheckoutPresenter newCheckoutPresenter(DataManager dataManager) {
    return new CheckoutPresenter(dataManager);
  }
}
