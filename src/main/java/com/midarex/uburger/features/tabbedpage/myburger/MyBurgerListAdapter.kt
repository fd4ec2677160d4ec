/*
 * Shows created burgers in a RecyclerView by inflating item_my_burger rows and binding each
 * PreviewBurgerData into a MyBurgerViewHolder. Every holder gets the same listener, so share and
 * change-image taps reach the adapter's owner together with the tapped burger.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.PreviewBurgerData

class MyBurgerListAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<MyBurgerViewHolder>() {

    interface OnItemClickListener {
        fun onShareItemClicked(view: View, burger: PreviewBurgerData)
        fun onChangeImageItemClicked(imageView: ImageView,burger: PreviewBurgerData)
    }

    /**
     * Assigning a new list redraws every row; adding to or removing from the current list in place
     * does not notify the adapter.
     */
    var itemsList: ArrayList<PreviewBurgerData> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBurgerViewHolder {
        return MyBurgerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_burger, parent, false),
            listener
        )
    }


    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(viewHolder: MyBurgerViewHolder, position: Int) {
        viewHolder.bind(itemsList[position])
    }
}
