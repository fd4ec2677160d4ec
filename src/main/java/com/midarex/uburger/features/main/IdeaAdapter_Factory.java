/*
 * Supplies IdeaAdapter objects to Dagger. The adapter takes no dependencies, so create() always
 * returns one shared factory that holds no state, while get() still builds a new adapter each
 * time.
 */
package com.midarex.uburger.features.main;

import dagger.internal.Factory;

public final class IdeaAdapter_Factory implements Factory<IdeaAdapter> {
  private static final IdeaAdapter_Factory INSTANCE = new IdeaAdapter_Factory();

  @Override
  public IdeaAdapter get() {
    return provideInstance();
  }

  public static IdeaAdapter provideInstance() {
    return new IdeaAdapter();
  }

  public static IdeaAdapter_Factory create() {
    return INSTANCE;
  }

  public static IdeaAdapter newIdeaAdapter() {
    return new IdeaAdapter();
  }
}
