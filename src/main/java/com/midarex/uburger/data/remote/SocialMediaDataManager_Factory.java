/*
 * Dagger factory for SocialMediaDataManager built from two providers. get() reads both on every
 * call and builds a new manager, caching nothing itself. create() wraps the providers, and
 * newSocialMediaDataManager takes the two services directly.
 */
package com.midarex.uburger.data.remote;

import com.midarex.uburger.data.remote.services.InstagramService;
import com.midarex.uburger.data.remote.services.SocialMediaService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialMediaDataManager_Factory implements Factory<SocialMediaDataManager> {
  private final Provider<SocialMediaService> serviceProvider;

  private final Provider<InstagramService> instagramServiceProvider;

  /**
   * The providers are only stored here; neither is read until get().
   */
  public SocialMediaDataManager_Factory(Provider<SocialMediaService> serviceProvider,
      Provider<InstagramService> instagramServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.instagramServiceProvider = instagramServiceProvider;
  }

  @Override
  public SocialMediaDataManager get() {
    return provideInstance(serviceProvider, instagramServiceProvider);
  }

  public static SocialMediaDataManager provideInstance(Provider<SocialMediaService> serviceProvider,
      Provider<InstagramService> instagramServiceProvider) {
    // The social media service is read first and passed first, then the Instagram service; the
    // constructor takes them by position in that order.
    return new SocialMediaDataManager(serviceProvider.get(), instagramServiceProvider.get());
  }

  public static SocialMediaDataManager_Factory create(Provider<SocialMediaService> serviceProvider,
      Provider<InstagramService> instagramServiceProvider) {
    return new SocialMediaDataManager_Factory(serviceProvider, instagramServiceProvider);
  }

  public static SocialMediaDataManager newSocialMediaDataManager(SocialMediaService service,
      InstagramService instagramService) {
    // Skips the providers entirely, for callers that already hold both services.
    return new SocialMediaDataManager(service, instagramService);
  }
}
