/*
 * Supplies a TabbedMainActivity with its TabbedMainPresenter via Dagger's MembersInjector
 * contract. The create method wraps a presenter provider, and each injectMembers call takes one
 * presenter from that provider and passes it, along with the activity, to the base activity
 * injector's injectPresenter.
 */
package com.midarex.uburger.features.tabbedpage;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabbedMainActivity_MembersInjector
    implements MembersInjector<TabbedMainActivity> {
  private final Provider<TabbedMainPresenter> presenterProvider;

  public TabbedMainActivity_MembersInjector(Provider<TabbedMainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TabbedMainActivity> create(
      Provider<TabbedMainPresenter> presenterProvider) {
    return new TabbedMainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TabbedMainActivity instance) {
    // A new provider lookup happens on each call, so repeated injection of one activity asks the
    // provider repeatedly.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
