/*
 * Sets the presenter on a TermsAndConditionsActivity through the base activity injector's static
 * injectPresenter. The value comes from a TermsAndConditionsPresenter provider that the injector
 * holds from construction onward.
 */
package com.midarex.uburger.features.terms;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndConditionsActivity_MembersInjector implements MembersInjector<TermsAndConditionsActivity> {
  private final Provider<TermsAndConditionsPresenter> presenterProvider;

  public TermsAndConditionsActivity_MembersInjector(Provider<TermsAndConditionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TermsAndConditionsActivity> create(
      Provider<TermsAndConditionsPresenter> presenterProvider) {
    return new TermsAndConditionsActivity_MembersInjector(presenterProvider);
  }

  /**
   * Each injection asks the provider anew, so injecting the same activity twice can replace its
   * presenter with a different instance.
   */
  @Override
  public void injectMembers(TermsAndConditionsActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
