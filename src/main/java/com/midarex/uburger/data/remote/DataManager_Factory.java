/*
 * Dagger factory for DataManager: get() reads the IdeaService provider each time and builds a new
 * manager, caching nothing itself. create() wraps a provider, and newDataManager takes a service
 * directly.
 */
package com.midarex.uburger.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<IdeaService> ideaServiceProvider;

  public DataManager_Factory(Provider<IdeaService> ideaServiceProvider) {
    this.ideaServiceProvider = ideaServiceProvider;
  }

  @Override
  public DataManager get() {
    return provideInstance(ideaServiceProvider);
  }

  public static DataManager provideInstance(Provider<IdeaService> ideaServiceProvider) {
    // The service comes from the provider only at this point, not when the factory is built.
    return new DataManager(ideaServiceProvider.get());
  }

  public static DataManager_Factory create(Provider<IdeaService> ideaServiceProvider) {
    return new DataManager_Factory(ideaServiceProvider);
  }

  public static DataManager newDataManager(IdeaService ideaService) {
    return new DataManager(ideaService);
  }
}
