/*
 * Builds AccountPresenter objects for Dagger: get, provideInstance and newAccountPresenter each
 * return a new presenter, which takes no arguments.
 */
package com.midarex.uburger.features.account;

import dagger.internal.Factory;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  /**
   * Stateless, so create hands out this one shared factory.
   */
  private static final AccountPresenter_Factory INSTANCE = new AccountPresenter_Factory();

  @Override
  public AccountPresenter get() {
    return provideInstance();
  }

  public static AccountPresenter provideInstance() {
    return new AccountPresenter();
  }

  public static AccountPresenter_Factory create() {
    return INSTANCE;
  }

  public static AccountPresenter newAccountPresenter() {
    return new AccountPresenter();
  }
}
