/*
 * Creates TermsAndConditionsPresenter objects, which need no dependencies, so create always
 * returns the one shared factory held in INSTANCE.
 */
package com.midarex.uburger.features.terms;

import dagger.internal.Factory;

public final class TermsAndConditionsPresenter_Factory implements Factory<TermsAndConditionsPresenter> {
  private static final TermsAndConditionsPresenter_Factory INSTANCE = new TermsAndConditionsPresenter_Factory();

  /**
   * Each get builds a fresh presenter through provideInstance; INSTANCE is shared, but the
   * presenters it returns are not.
   */
  @Override
  public TermsAndConditionsPresenter get() {
    return provideInstance();
  }

  public static TermsAndConditionsPresenter provideInstance() {
    return new TermsAndConditionsPresenter();
  }

  public static TermsAndConditionsPresenter_Factory create() {
    return INSTANCE;
  }

  public static TermsAndConditionsPresenter newTermsAndConditionsPresenter() {
    return new TermsAndConditionsPresenter();
  }
}
