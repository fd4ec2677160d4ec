/*
 * Fills the presenter field of a MyAddressesActivity by taking one MyAddressesPresenter from the
 * provider and passing it to the shared base-activity setter, so the field assignment itself stays
 * in one place.
 */
package com.midarex.uburger.features.addresses;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAddressesActivity_MembersInjector implements MembersInjector<MyAddressesActivity> {
  private final Provider<MyAddressesPresenter> presenterProvider;

  public MyAddressesActivity_MembersInjector(Provider<MyAddressesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyAddressesActivity> create(
      Provider<MyAddressesPresenter> presenterProvider) {
    return new MyAddressesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyAddressesActivity instance) {
    // The provider is asked again on every injection, so two activities share a presenter only if
    // the provider returns the same object.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
