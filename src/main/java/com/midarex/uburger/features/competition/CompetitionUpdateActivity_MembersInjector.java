/*
 * Gives a CompetitionUpdateActivity its CompetitionUpdatePresenter by storing a presenter provider
 * at creation. Later, on each injectMembers call, it takes a presenter from that provider and
 * passes it to the shared base MVP activity injector helper.
 */
package com.midarex.uburger.features.competition;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionUpdateActivity_MembersInjector
    implements MembersInjector<CompetitionUpdateActivity> {
  private final Provider<CompetitionUpdatePresenter> presenterProvider;

  public CompetitionUpdateActivity_MembersInjector(
      Provider<CompetitionUpdatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CompetitionUpdateActivity> create(
      Provider<CompetitionUpdatePresenter> presenterProvider) {
    return new CompetitionUpdateActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CompetitionUpdateActivity instance) {
    // The presenter comes from presenterProvider.get() at this moment, so the provider's own
    // scoping decides whether it is new or reused.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
