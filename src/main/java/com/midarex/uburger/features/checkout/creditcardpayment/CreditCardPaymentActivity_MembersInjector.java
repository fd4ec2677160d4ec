/*
 * Supplies a CreditCardPaymentActivity with its CreditCardPaymentPresenter. It keeps a presenter
 * provider and, on each injectMembers call, fetches a presenter and hands it to the base MVP
 * activity injector helper.
 */
package com.midarex.uburger.features.checkout.creditcardpayment;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditCardPaymentActivity_MembersInjector
    implements MembersInjector<CreditCardPaymentActivity> {
  private final Provider<CreditCardPaymentPresenter> presenterProvider;

  public CreditCardPaymentActivity_MembersInjector(
      Provider<CreditCardPaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CreditCardPaymentActivity> create(
      Provider<CreditCardPaymentPresenter> presenterProvider) {
    return new CreditCardPaymentActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CreditCardPaymentActivity instance) {
    // Fetching through the provider at this point means each injection asks it again, instead of
    // reusing a presenter captured at construction.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
