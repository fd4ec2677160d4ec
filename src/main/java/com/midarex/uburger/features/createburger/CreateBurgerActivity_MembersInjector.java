/*
 * Injects a CreateBurgerPresenter into a CreateBurgerActivity. The constructor or create stores a
 * presenter provider, and injectMembers pulls a presenter from it and forwards it to the base MVP
 * activity injector helper.
 */
package com.midarex.uburger.features.createburger;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateBurgerActivity_MembersInjector
    implements MembersInjector<CreateBurgerActivity> {
  private final Provider<CreateBurgerPresenter> presenterProvider;

  public CreateBurgerActivity_MembersInjector(Provider<CreateBurgerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CreateBurgerActivity> create(
      Provider<CreateBurgerPresenter> presenterProvider) {
    return new CreateBurgerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CreateBurgerActivity instance) {
    // A presenter is requested from the provider on each injection call, not once per injector.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
