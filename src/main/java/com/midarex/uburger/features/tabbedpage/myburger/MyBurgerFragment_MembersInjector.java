/*
 * Fills the presenter field of a MyBurgerFragment by taking a MyBurgerPresenter from the held
 * provider and handing it to the base fragment injector's static injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage.myburger;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyBurgerFragment_MembersInjector implements MembersInjector<MyBurgerFragment> {
  private final Provider<MyBurgerPresenter> presenterProvider;

  public MyBurgerFragment_MembersInjector(Provider<MyBurgerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyBurgerFragment> create(Provider<MyBurgerPresenter> presenterProvider) {
    return new MyBurgerFragment_MembersInjector(presenterProvider);
  }

  /**
   * The provider is called again on each injection, so whether fragments share a presenter depends
   * on the provider passed to create.
   */
  @Override
  public void injectMembers(MyBurgerFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
