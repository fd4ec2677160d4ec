/*
 * Fills the presenter of a ConfirmPasswordFragment for Dagger. It pulls a ConfirmPasswordPresenter
 * from the stored Provider and hands it to the base fragment injector's injectPresenter, which
 * does the actual assignment.
 */
package com.midarex.uburger.features.forgetpassword.confirmpassword;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPasswordFragment_MembersInjector
    implements MembersInjector<ConfirmPasswordFragment> {
  private final Provider<ConfirmPasswordPresenter> presenterProvider;

  public ConfirmPasswordFragment_MembersInjector(
      Provider<ConfirmPasswordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConfirmPasswordFragment> create(
      Provider<ConfirmPasswordPresenter> presenterProvider) {
    return new ConfirmPasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConfirmPasswordFragment instance) {
    // The provider is asked on each injection, so every fragment gets whatever presenter it yields
    // at that moment.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
