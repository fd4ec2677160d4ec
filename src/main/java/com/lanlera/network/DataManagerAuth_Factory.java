/*
 * Supplies DataManagerAuth instances for dependency injection, pulling an IdeaServiceAuth from the
 * given provider.
 */
package com.lanlera.network;

import com.lanlera.network.remote.IdeaServiceAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManagerAuth_Factory implements Factory<DataManagerAuth> {
  private final Provider<IdeaServiceAuth> ideaServiceAuthProvider;

  public DataManagerAuth_Factory(Provider<IdeaServiceAuth> ideaServiceAuthProvider) {
    assert ideaServiceAuthProvider != null;
    this.ideaServiceAuthProvider = ideaServiceAuthProvider;
  }

  @Override
  public DataManagerAuth get() {
    // Builds a new instance and asks the provider again on every call, so this factory itself
    // keeps no instance.
    return new DataManagerAuth(ideaServiceAuthProvider.get());
  }

  public static Factory<DataManagerAuth> create(Provider<IdeaServiceAuth> ideaServiceAuthProvider) {
    return new DataManagerAuth_Factory(ideaServiceAuthProvider);
  }
}
