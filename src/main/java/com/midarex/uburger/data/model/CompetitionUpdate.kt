/*
 * Holds one competition update: id, title, desc text and an integer read field.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose

data class CompetitionUpdate(@Expose var id: Int = 0, @Expose var title: String? = "", @Expose var desc: String? = "",
                             @Expose var read: Int = 0)
