/*
 * Presenter bound to DetailMvpView, built by injection with a DataManager and scoped by
 * ConfigPersistent; it adds no behavior.
 */
package com.midarex.uburger.features.detail

import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class DetailPresenter @Inject constructor(private val mDataManager: DataManager) :
    BasePresenter<DetailMvpView>() {
}
