/*
 * Sets the presenter on any BaseMvpFragment, generic over view type V and presenter type T.
 * injectMembers draws one presenter per call, and the static injectPresenter does the bare
 * assignment that subclass injectors can call directly.
 */
package com.midarex.uburger.features.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragment_MembersInjector<V extends MvpView, T extends BasePresenter<V>> implements
    MembersInjector<BaseMvpFragment<V, T>> {
  private final Provider<T> presenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <V extends MvpView, T extends BasePresenter<V>> MembersInjector<BaseMvpFragment<V, T>> create(
      Provider<T> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<V, T>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<V, T> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <V extends MvpView, T extends BasePresenter<V>> void injectPresenter(
      BaseMvpFragment<V, T> instance, T presenter) {
    // This is a direct field write, so the presenter field must stay visible within this package
    // for the assignment to compile.
    instance.presenter = presenter;
  }
}
