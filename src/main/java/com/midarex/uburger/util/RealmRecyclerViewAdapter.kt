package com.midarex.uburger.util

import androidx.recyclerview.widget.RecyclerView
import io.realm.OrderedRealmCollection
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * An adapter over Realm data; with autoUpdate it redraws whenever live results change.
 */
abstract class RealmRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(
        open val data: OrderedRealmCollection<T>?, autoUpdate: Boolean) : RecyclerView.Adapter<VH>() {

    init {
        if (autoUpdate) (data as? RealmResults<T>)?.addChangeListener(RealmChangeListener { notifyDataSetChanged() })
    }

    override fun getItemCount() = if (data?.isValid == true) data!!.size else 0
}
