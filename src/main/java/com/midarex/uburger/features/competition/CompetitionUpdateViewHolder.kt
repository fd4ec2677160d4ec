/*
 * Binds a competition update's title and description into two text views, showing null values as
 * empty text.
 */
package com.midarex.uburger.features.competition

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CompetitionUpdate

class CompetitionUpdateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: CompetitionUpdate) = with(itemView) {

        findViewById<AppCompatTextView>(R.id.textViewTitle).text = unescape(item.title ?: "")
        findViewById<AppCompatTextView>(R.id.textViewDescription).text = unescape(item.desc ?: "")
    }

    // Turns literal "\n" sequences into real line breaks
    private fun unescape(description: String): String {
        // The backslash in the replacement escapes the newline, so "a\nb" with a literal
        // backslash-n becomes "a", a line break, then "b".
        return Regex("\\\\n").replace(description, "\\\n")
    }
}
