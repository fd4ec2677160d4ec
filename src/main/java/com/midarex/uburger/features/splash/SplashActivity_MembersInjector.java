/*
 * Supplies a SplashActivity with its SplashPresenter through Dagger's MembersInjector contract.
 * The create method wraps a presenter provider, and each injectMembers call draws one presenter
 * from it and hands that presenter, with the activity, to the base activity injector's
 * injectPresenter.
 */
package com.midarex.uburger.features.splash;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> presenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> presenterProvider) {
    return new SplashActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The provider is asked again on every call, so injecting the same activity twice requests two
    // presenters from it.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
