/*
 * Supplies NotificationsPresenter objects to Dagger, each built from a DataManager obtained
 * through the held Provider. create wraps the provider, get() routes through the static
 * provideInstance, and newNotificationsPresenter builds from a ready DataManager.
 */
package com.midarex.uburger.features.notification;

import com.midarex.uburger.data.remote.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPresenter_Factory implements Factory<NotificationsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NotificationsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationsPresenter get() {
    return provideInstance(dataManagerProvider);
  }

  public static NotificationsPresenter provideInstance(Provider<DataManager> dataManagerProvider) {
    // The DataManager is fetched before construction, and a separate presenter is returned on
    // every call.
    return new NotificationsPresenter(dataManagerProvider.get());
  }

  public static NotificationsPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new NotificationsPresenter_Factory(dataManagerProvider);
  }

  public static NotificationsPresenter newNotificationsPresenter(DataManager dataManager) {
    return new NotificationsPresenter(dataManager);
  }
}
