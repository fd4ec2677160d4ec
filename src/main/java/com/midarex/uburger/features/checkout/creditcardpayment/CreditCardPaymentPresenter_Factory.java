/*
 * Produces CreditCardPaymentPresenter instances that depend on a DataManager. get and the static
 * provideInstance share one path: resolve the DataManager from the provider, then call the
 * constructor. create wraps a provider in a factory, and newCreditCardPaymentPresenter builds from
 * an already resolved DataManager.
 */
package com.midarex.uburger.features.checkout.creditcardpayment;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardPaymentPresenter_Factory implements Factory<CreditCardPaymentPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CreditCardPaymentPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CreditCardPaymentPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static CreditCardPaymentPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // The DataManager is resolved at construction time, once per presenter built, so a new
    // presenter results from every call.
    return new CreditCardPaymentPresenter(dataManagerProvider.get());
  }

  public static CreditCardPaymentPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new CreditCardPaymentPresenter_Factory(dataManagerProvider);
  }

  public static CreditCardPaymentPresenter newCreditCardPaymentPresenter(DataManager dataManager) {
    return new CreditCardPaymentPresenter(dataManager);
  }
}
