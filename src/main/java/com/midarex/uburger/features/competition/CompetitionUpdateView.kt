/*
 * Screen contract for the competition updates list: paged population and clearing the connection
 * error.
 */
package com.midarex.uburger.features.competition

import com.midarex.uburger.data.model.CompetitionUpdate
import com.midarex.uburger.features.base.MvpView

interface CompetitionUpdateView : MvpView {

    fun populateList(list: List<CompetitionUpdate>, firstPage: Boolean)

    fun hideConnectionError()

}
