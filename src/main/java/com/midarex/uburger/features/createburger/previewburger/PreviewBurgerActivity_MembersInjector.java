/*
 * Injects a PreviewBurgerPresenter into a PreviewBurgerActivity. The injector holds a presenter
 * provider, and each injectMembers call fetches a presenter from it and passes it to the base MVP
 * activity injector helper.
 */
package com.midarex.uburger.features.createburger.previewburger;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewBurgerActivity_MembersInjector
    implements MembersInjector<PreviewBurgerActivity> {
  private final Provider<PreviewBurgerPresenter> presenterProvider;

  public PreviewBurgerActivity_MembersInjector(
      Provider<PreviewBurgerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreviewBurgerActivity> create(
      Provider<PreviewBurgerPresenter> presenterProvider) {
    return new PreviewBurgerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PreviewBurgerActivity instance) {
    // The presenter is obtained at injection time through the provider, so injecting the same
    // activity twice asks the provider twice.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
