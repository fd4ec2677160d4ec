/*
 * Supplies a MenusFragment with its MenusPresenter through Dagger's MembersInjector contract. The
 * create method wraps a presenter provider, and each injectMembers call takes one presenter from
 * it and gives it, with the fragment, to the base fragment injector's injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage.menu;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenusFragment_MembersInjector implements MembersInjector<MenusFragment> {
  private final Provider<MenusPresenter> presenterProvider;

  public MenusFragment_MembersInjector(Provider<MenusPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MenusFragment> create(
      Provider<MenusPresenter> presenterProvider) {
    return new MenusFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MenusFragment instance) {
    // The provider is called afresh on every injection, so repeated injection requests repeated
    // presenters.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
