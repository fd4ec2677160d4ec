/*
 * Assigns a NotificationsPresenter to a NotificationsActivity for Dagger. The presenter comes from
 * the stored Provider and is set through the base activity injector's injectPresenter.
 */
package com.midarex.uburger.features.notification;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsActivity_MembersInjector
    implements MembersInjector<NotificationsActivity> {
  private final Provider<NotificationsPresenter> presenterProvider;

  public NotificationsActivity_MembersInjector(
      Provider<NotificationsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationsActivity> create(
      Provider<NotificationsPresenter> presenterProvider) {
    return new NotificationsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsActivity instance) {
    // The provider is consulted on each injection rather than once, so the activity receives
    // whatever it currently yields.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
