/*
 * Supplies a HomeFragment with its HomePresenter via Dagger's MembersInjector contract. The create
 * method wraps a presenter provider, and each injectMembers call obtains one presenter and passes
 * it, with the fragment, to the base fragment injector's injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage.home;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeFragment_MembersInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomePresenter> presenterProvider) {
    return new HomeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The provider is queried per call, so injecting one fragment twice requests two presenters.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
