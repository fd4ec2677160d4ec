/*
 * Builds RegisterPresenter objects for Dagger from two dependencies, a SocialMediaDataManager and
 * a DataManager, each reached through its own Provider. get() passes both providers to the static
 * provideInstance, and newRegisterPresenter takes both managers directly. Every entry point keeps
 * the social-media dependency first.
 */
package com.midarex.uburger.features.register.email;

import com.midarex.uburger.data.remote.DataManager;
import com.midarex.uburger.data.remote.SocialMediaDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<SocialMediaDataManager> socialMediaDataManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Both providers are stored as given and are only read when a presenter is built, so they are
   * never called during construction.
   */
  public RegisterPresenter_Factory(Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    this.socialMediaDataManagerProvider = socialMediaDataManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RegisterPresenter get() {
    return provideInstance(socialMediaDataManagerProvider, dataManagerProvider);
  }

  public static RegisterPresenter provideInstance(
      Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // The SocialMediaDataManager provider is called before the DataManager provider, and the
    // results go to the constructor in that order; each call yields a new presenter.
    return new RegisterPresenter(socialMediaDataManagerProvider.get(), dataManagerProvider.get());
  }

  public static RegisterPresenter_Factory create(
      Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // The argument order here matches the constructor's, social-media provider first, so the
    // factory forwards both providers unchanged.
    return new RegisterPresenter_Factory(socialMediaDataManagerProvider, dataManagerProvider);
  }

  public static RegisterPresenter newRegisterPresenter(
      SocialMediaDataManager socialMediaDataManager, DataManager dataManager) {
    return new RegisterPresenter(socialMediaDataManager, dataManager);
  }
}
