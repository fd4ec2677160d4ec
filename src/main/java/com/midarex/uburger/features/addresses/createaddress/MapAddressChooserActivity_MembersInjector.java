/*
 * Fills the presenter field of a MapAddressChooserActivity by taking one MapAddressPresenter from
 * the provider and passing it to the shared base-activity setter, so the field assignment itself
 * stays in one place.
 */
package com.midarex.uburger.features.addresses.createaddress;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapAddressChooserActivity_MembersInjector implements MembersInjector<MapAddressChooserActivity> {
  private final Provider<MapAddressPresenter> presenterProvider;

  public MapAddressChooserActivity_MembersInjector(Provider<MapAddressPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MapAddressChooserActivity> create(
      Provider<MapAddressPresenter> presenterProvider) {
    return new MapAddressChooserActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MapAddressChooserActivity instance) {
    // The provider is asked again on every injection, so two chooser activities share a presenter
    // only if the provider returns the same object.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
