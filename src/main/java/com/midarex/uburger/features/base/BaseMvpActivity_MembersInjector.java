/*
 * Sets the presenter on any BaseMvpActivity, generic over view type V and presenter type T.
 * injectMembers draws one presenter per call, and the static injectPresenter does the bare
 * assignment that the per-screen activity injectors also call.
 */
package com.midarex.uburger.features.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpActivity_MembersInjector<V extends MvpView, T extends BasePresenter<V>> implements
    MembersInjector<BaseMvpActivity<V, T>> {
  private final Provider<T> presenterProvider;

  public BaseMvpActivity_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <V extends MvpView, T extends BasePresenter<V>> MembersInjector<BaseMvpActivity<V, T>> create(
      Provider<T> presenterProvider) {
    return new BaseMvpActivity_MembersInjector<V, T>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<V, T> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <V extends MvpView, T extends BasePresenter<V>> void injectPresenter(
      BaseMvpActivity<V, T> instance, T presenter) {
    // This is a direct field write, so the presenter field must stay visible within this package
    // for the assignment to compile.
    instance.presenter = presenter;
  }
}
