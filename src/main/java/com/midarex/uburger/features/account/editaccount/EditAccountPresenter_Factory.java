/*
 * Wires EditAccountPresenter for Dagger: the factory holds one provider per manager and, on every
 * request, pulls an instance from each and passes them to the presenter's constructor.
 */
package com.midarex.uburger.features.account.editaccount;

import com.midarex.uburger.data.remote.DataManager;
import com.midarex.uburger.data.remote.SocialMediaDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new EditAccountPresenter from two providers. Both providers are queried only at
 * construction time.
 */
public final class EditAccountPresenter_Factory implements Factory<EditAccountPresenter> {
  private final Provider<SocialMediaDataManager> socialMediaDataManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EditAccountPresenter_Factory(Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    this.socialMediaDataManagerProvider = socialMediaDataManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public EditAccountPresenter get() {
    return provideInstance(socialMediaDataManagerProvider, dataManagerProvider);
  }

  public static EditAccountPresenter provideInstance(
      Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // Both providers are asked again on each call, so whether presenters share managers rests on
    // the providers' own scoping; social media comes first, matching the constructor.
    return new EditAccountPresenter(socialMediaDataManagerProvider.get(), dataManagerProvider.get());
  }

  public static EditAccountPresenter_Factory create(
      Provider<SocialMediaDataManager> socialMediaDataManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // Only stores the providers; nothing is fetched until get().
    return new EditAccountPresenter_Factory(socialMediaDataManagerProvider, dataManagerProvider);
  }

  public static EditAccountPresenter newEditAccountPresenter(
      SocialMediaDataManager socialMediaDataManager, DataManager dataManager) {
    // For callers that already hold both managers, skipping the providers.
    return new EditAccountPresenter(socialMediaDataManager, dataManager);
  }
}
