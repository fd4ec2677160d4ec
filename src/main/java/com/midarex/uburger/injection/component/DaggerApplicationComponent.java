/*
 * Holds the application-wide object graph. The Builder requires an ApplicationModule, the
 * constructor wires one provider per dependency in initialize, and the accessor methods hand out
 * instances from those providers. DataManager is built on IdeaService, SocialMediaDataManager on
 * the social media and Instagram services, and PreferencesHelper on a Context, each taken from the
 * module. Every stored provider except the context factory is wrapped by DoubleCheck.provider, so
 * those objects are created once on first request and then reused.
 */
package com.midarex.uburger.injection.component;

import android.app.Application;
import android.content.Context;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.local.PreferencesHelper_Factory;
import com.midarex.uburger.data.remote.DataManager;
import com.midarex.uburger.data.remote.DataManager_Factory;
import com.midarex.uburger.data.remote.IdeaService;
import com.midarex.uburger.data.remote.SocialMediaDataManager;
import com.midarex.uburger.data.remote.SocialMediaDataManager_Factory;
import com.midarex.uburger.data.remote.services.InstagramService;
import com.midarex.uburger.data.remote.services.SocialMediaService;
import com.midarex.uburger.injection.module.ApplicationModule;
import com.midarex.uburger.injection.module.ApplicationModule_ProvideApplication$UBURGER_v1_4_4_71_releaseFactory;
import com.midarex.uburger.injection.module.ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory;
import com.midarex.uburger.injection.module.ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory;
import com.midarex.uburger.injection.module.ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory;
import com.midarex.uburger.injection.module.ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept so that context() and application() can call the module directly on every request.
   */
  private ApplicationModule applicationModule;

  private Provider<DataManager> dataManagerProvider;

  private Provider<IdeaService> provideIdeaService$UBURGER_v1_4_4_71_releaseProvider;

  private Provider<SocialMediaService> provideSocialMediaService$UBURGER_v1_4_4_71_releaseProvider;

  private Provider<InstagramService> provideInstagramService$UBURGER_v1_4_4_71_releaseProvider;

  private Provider<SocialMediaDataManager> socialMediaDataManagerProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Stored as the concrete factory type and left unwrapped, so each get asks the module again.
   * Here it is read only by the PreferencesHelper factory.
   */
  private ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory provideContext$UBURGER_v1_4_4_71_releaseProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before another factory captures it. That is why the IdeaService
   * provider is built inline inside DataManager_Factory.create, and why the social media and
   * Instagram providers come before SocialMediaDataManager_Factory. Nothing is resolved here;
   * instances appear on the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationModule = builder.applicationModule;
    // The inner assignment stores the IdeaService provider for ideaService() and also passes that
    // same DoubleCheck instance to DataManager, so both share one IdeaService.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideIdeaService$UBURGER_v1_4_4_71_releaseProvider =
                    DoubleCheck.provider(
                        ApplicationModule_ProvideIdeaService$UBURGER_v1_4_4_71_releaseFactory.create(
                            builder.applicationModule))));
    this.provideSocialMediaService$UBURGER_v1_4_4_71_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSocialMediaService$UBURGER_v1_4_4_71_releaseFactory.create(
                builder.applicationModule));
    this.provideInstagramService$UBURGER_v1_4_4_71_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideInstagramService$UBURGER_v1_4_4_71_releaseFactory.create(
                builder.applicationModule));
    this.socialMediaDataManagerProvider =
        DoubleCheck.provider(
            SocialMediaDataManager_Factory.create(
                provideSocialMediaService$UBURGER_v1_4_4_71_releaseProvider,
                provideInstagramService$UBURGER_v1_4_4_71_releaseProvider));
    // This context factory is not cached, but the PreferencesHelper built from it is still held
    // once by its own DoubleCheck wrapper.
    this.provideContext$UBURGER_v1_4_4_71_releaseProvider =
        ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory.create(
            builder.applicationModule);
    this.preferencesHelperProvider =
        DoubleCheck.provider(
            PreferencesHelper_Factory.create(
                provideContext$UBURGER_v1_4_4_71_releaseProvider));
  }

  /**
   * Skips the stored provider and calls the static proxy, which throws NullPointerException if the
   * module returns null.
   */
  @Override
  public Context context() {
    return ApplicationModule_ProvideContext$UBURGER_v1_4_4_71_releaseFactory
        .proxyProvideContext$UBURGER_v1_4_4_71_release(applicationModule);
  }

  @Override
  public Application application() {
    return ApplicationModule_ProvideApplication$UBURGER_v1_4_4_71_releaseFactory
        .proxyProvideApplication$UBURGER_v1_4_4_71_release(applicationModule);
  }

  /**
   * After the first call this returns the same DataManager every time, because its provider is
   * DoubleCheck-wrapped.
   */
  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public IdeaService ideaService() {
    return provideIdeaService$UBURGER_v1_4_4_71_releaseProvider.get();
  }

  @Override
  public SocialMediaDataManager socialMediaDataManager() {
    return socialMediaDataManagerProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  /**
   * Collects the module before construction. build throws IllegalStateException when
   * applicationModule was never called, and the setter rejects null at once.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
