/*
 * Presenter for the terms screen that is built by injection through its no-argument constructor
 * and takes all of its behavior from BasePresenter.
 */
package com.midarex.uburger.features.terms

import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class TermsAndConditionsPresenter @Inject constructor() : BasePresenter<TermsAndConditionsView>()
