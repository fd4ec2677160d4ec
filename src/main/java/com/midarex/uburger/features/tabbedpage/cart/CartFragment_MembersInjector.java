/*
 * Supplies a CartFragment with its CartPresenter through Dagger's MembersInjector contract. The
 * create method wraps a presenter provider, and each injectMembers call draws one presenter and
 * hands it, with the fragment, to the base fragment injector's injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage.cart;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartFragment_MembersInjector implements MembersInjector<CartFragment> {
  private final Provider<CartPresenter> presenterProvider;

  public CartFragment_MembersInjector(Provider<CartPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CartFragment> create(
      Provider<CartPresenter> presenterProvider) {
    return new CartFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CartFragment instance) {
    // The presenter comes from the provider on every call, so repeated injection asks for a
    // presenter each time.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
