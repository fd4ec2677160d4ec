/*
 * Callbacks for the created-burger screen: filling the list and hiding the connection error.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.features.base.MvpView

interface MyBurgerView : MvpView {

    fun populateList(list:ArrayList<PreviewBurgerData>)

    fun hideConnectionError()


}
