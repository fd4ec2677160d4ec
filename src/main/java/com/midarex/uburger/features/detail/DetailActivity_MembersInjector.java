/*
 * Injects a DetailPresenter into a DetailActivity. The injector stores a presenter provider, and
 * injectMembers pulls a presenter from it on each call and passes it to the base MVP activity
 * injector helper.
 */
package com.midarex.uburger.features.detail;

import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  private final Provider<DetailPresenter> presenterProvider;

  public DetailActivity_MembersInjector(Provider<DetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DetailActivity> create(Provider<DetailPresenter> presenterProvider) {
    return new DetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    // Because the lookup happens here, the presenter is tied to this injection call rather than to
    // the injector object.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
