/*
 * Supplies ConfirmPasswordPresenter objects to Dagger, each built around a DataManager pulled from
 * the held Provider. create wraps that provider in a factory, get() routes through the static
 * provideInstance, and newConfirmPasswordPresenter builds from a DataManager that is already at
 * hand.
 */
package com.midarex.uburger.features.forgetpassword.confirmpassword;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmPasswordPresenter_Factory implements Factory<ConfirmPasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ConfirmPasswordPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ConfirmPasswordPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static ConfirmPasswordPresenter provideInstance(
      Provider<DataManager> dataManagerProvider) {
    // The DataManager is fetched first, then a new presenter is constructed; no instance is kept
    // between calls.
    return new ConfirmPasswordPresenter(dataManagerProvider.get());
  }

  public static ConfirmPasswordPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new ConfirmPasswordPresenter_Factory(dataManagerProvider);
  }

  public static ConfirmPasswordPresenter newConfirmPasswordPresenter(DataManager dataManager) {
    return new ConfirmPasswordPresenter(dataManager);
  }
}
