/*
 * RecyclerView decoration that gives every item the same margins, stated in dp and converted to
 * pixels through each view's context.
 */
package com.midarex.uburger.features.common

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.util.Utils

import org.jetbrains.anko.dip

class ItemDecorationCustomMargins(
        val left : Int = 0
        , val top : Int = 0
        ,val right: Int = 0,
         val bottom : Int = 0) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The set call below overwrites all four sides, so whatever super puts in outRect is
        // replaced.
        super.getItemOffsets(outRect, view, parent, state)

        // In right-to-left layouts the horizontal values swap. For example, left=16 and right=0
        // put 16dp on the item's right side.
        if (Utils.isLeftToRight()) {
            outRect.set(view.context.dip(left)
                    , view.context.dip(top)
                    , view.context.dip(right)
                    , view.context.dip(bottom))
        } else {
            // Right-to-left layouts swap the horizontal margins
            outRect.set(view.context.dip(right)
                    , view.context.dip(top)
                    , view.context.dip(left)
                    , view.context.dip(bottom))
        }
    }


}
