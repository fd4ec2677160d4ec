/*
 * Supplies DataManager instances for dependency injection, taking the IdeaService from the given
 * provider.
 */
package com.lanlera.network;

import com.lanlera.network.remote.IdeaService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<IdeaService> ideaServiceProvider;

  public DataManager_Factory(Provider<IdeaService> ideaServiceProvider) {
    // This null check runs only when JVM assertions are enabled; otherwise a null provider fails
    // later in get().
    assert ideaServiceProvider != null;
    this.ideaServiceProvider = ideaServiceProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(ideaServiceProvider.get());
  }

  public static Factory<DataManager> create(Provider<IdeaService> ideaServiceProvider) {
    return new DataManager_Factory(ideaServiceProvider);
  }
}
