/*
 * Injects a VerifyPresenter into a VerifyActivity: the provider held since construction supplies
 * the value, and the base activity injector's static injectPresenter stores it.
 */
package com.midarex.uburger.features.verifyaccount;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyActivity_MembersInjector implements MembersInjector<VerifyActivity> {
  private final Provider<VerifyPresenter> presenterProvider;

  public VerifyActivity_MembersInjector(Provider<VerifyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VerifyActivity> create(Provider<VerifyPresenter> presenterProvider) {
    return new VerifyActivity_MembersInjector(presenterProvider);
  }

  /**
   * The provider is resolved at injection time, not at construction, so no presenter is requested
   * until an activity is injected.
   */
  @Override
  public void injectMembers(VerifyActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
