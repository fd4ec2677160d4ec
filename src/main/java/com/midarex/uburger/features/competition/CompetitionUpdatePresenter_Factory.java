/*
 * Creates CompetitionUpdatePresenter objects around a DataManager. The factory instance stores a
 * DataManager provider, and get forwards to provideInstance, which resolves the DataManager and
 * constructs the presenter. newCompetitionUpdatePresenter is the direct path when a DataManager is
 * already at hand.
 */
package com.midarex.uburger.features.competition;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompetitionUpdatePresenter_Factory implements Factory<CompetitionUpdatePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CompetitionUpdatePresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CompetitionUpdatePresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static CompetitionUpdatePresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // Resolving the dependency inside this call, not in the factory constructor, lets each
    // presenter see the provider's current result.
    return new CompetitionUpdatePresenter(dataManagerProvider.get());
  }

  public static CompetitionUpdatePresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new CompetitionUpdatePresenter_Factory(dataManagerProvider);
  }

  public static CompetitionUpdatePresenter newCompetitionUpdatePresenter(DataManager dataManager) {
    return new CompetitionUpdatePresenter(dataManager);
  }
}
