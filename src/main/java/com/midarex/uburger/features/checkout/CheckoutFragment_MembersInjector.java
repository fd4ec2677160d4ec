/*
 * Supplies a CheckoutFragment with its CheckoutPresenter: the injector keeps a presenter provider,
 * and each injectMembers call asks that provider for a presenter and passes it to the base MVP
 * fragment injector helper.
 */
package com.midarex.uburger.features.checkout;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutFragment_MembersInjector implements MembersInjector<CheckoutFragment> {
  private final Provider<CheckoutPresenter> presenterProvider;

  public CheckoutFragment_MembersInjector(Provider<CheckoutPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckoutFragment> create(
      Provider<CheckoutPresenter> presenterProvider) {
    return new CheckoutFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckoutFragment instance) {
    // The provider is queried here rather than in the constructor, so the presenter is resolved
    // anew at each injection.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
