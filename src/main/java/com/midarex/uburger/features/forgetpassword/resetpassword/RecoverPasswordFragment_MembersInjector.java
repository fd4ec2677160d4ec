/*
 * Injects a RecoverPasswordPresenter into a RecoverPasswordFragment on Dagger's behalf. It takes
 * the presenter from the held Provider and stores it through the base fragment injector's
 * injectPresenter.
 */
package com.midarex.uburger.features.forgetpassword.resetpassword;

import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoverPasswordFragment_MembersInjector
    implements MembersInjector<RecoverPasswordFragment> {
  private final Provider<RecoverPasswordPresenter> presenterProvider;

  public RecoverPasswordFragment_MembersInjector(
      Provider<RecoverPasswordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecoverPasswordFragment> create(
      Provider<RecoverPasswordPresenter> presenterProvider) {
    return new RecoverPasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecoverPasswordFragment instance) {
    // A presenter is requested from the provider each time injectMembers runs; this injector
    // caches nothing.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
