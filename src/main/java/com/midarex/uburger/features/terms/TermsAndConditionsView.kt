/*
 * View contract for the terms screen, adding no members to MvpView.
 */
package com.midarex.uburger.features.terms

import com.midarex.uburger.features.base.MvpView

interface TermsAndConditionsView : MvpView
