/*
 * Supplies a MenuFragment with its MenuPresenter via Dagger's MembersInjector contract. The create
 * method wraps a presenter provider, and each injectMembers call obtains one presenter and hands
 * it, with the fragment, to the base fragment injector's injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage.menu.list;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<MenuPresenter> presenterProvider;

  public MenuFragment_MembersInjector(Provider<MenuPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<MenuPresenter> presenterProvider) {
    return new MenuFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // Each call asks the provider again, so injecting one fragment repeatedly requests a presenter
    // each time.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
