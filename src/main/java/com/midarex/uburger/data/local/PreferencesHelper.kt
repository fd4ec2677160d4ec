/*
 * Stores small per-install state in one private SharedPreferences file. It keeps the time of the
 * last successful checkout as formatted text, plus "already shown" flags for four tooltips. Every
 * write uses apply(), so reads see the new value at once while the disk write finishes in the
 * background. clear() removes all of these keys together.
 */
package com.midarex.uburger.data.local

import android.content.Context
import android.content.SharedPreferences

import com.midarex.uburger.injection.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

@Singleton
class PreferencesHelper @Inject
constructor(@ApplicationContext context: Context) {

    private val mPref: SharedPreferences

    init {
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun clear() {
        mPref.edit().clear().apply()
    }

    // Saves the current local time at second precision, for example "03/07/2021 14:05:09".
    // getLastFinishedSuccessfulCheckoutDate parses it with the same pattern, so both patterns must
    // stay identical. No time zone is stored.
    fun putLastFinishSuccessfulCheckoutDate() {
        mPref.edit().putString("successfulCheckoutDate",
                DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss").print(DateTime.now())).apply()
    }

    fun removeLastFinishSuccessfulCheckoutDate() {
        // In SharedPreferences, putting null for a key removes it. Afterwards the getter falls
        // back to "" and returns null.
        mPref.edit().putString("successfulCheckoutDate", null).apply()
    }

    // Returns null when no date is stored. parseDateTime throws IllegalArgumentException if the
    // stored text does not match the pattern.
    fun getLastFinishedSuccessfulCheckoutDate(): DateTime? {
        val strDate: String? = mPref.getString("successfulCheckoutDate", "")
        if (strDate != null && strDate.isNotEmpty()) {
            val formatter: DateTimeFormatter = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss")
            return formatter.parseDateTime(strDate)
        }
        return null
    }

    // Each tooltip flag reads false until its matching set method runs. Nothing here resets a flag
    // except clear().
    fun didShowChangeMyBurgerImageTooltip(): Boolean {
        return mPref.getBoolean("changeMyBurgerImageTooltip", false)
    }

    fun setChangeMyBurgerImageTooltipShown() {
        mPref.edit().putBoolean("changeMyBurgerImageTooltip", true).apply()
    }

    fun didShowCreateMyBurgerTooltip(): Boolean {
        return mPref.getBoolean("createMyBurgerTooltip", false)
    }

    fun setCreateMyBurgerTooltipShown() {
        mPref.edit().putBoolean("createMyBurgerTooltip", true).apply()
    }

    fun didShowSwipeIngredientsTooltip(): Boolean {
        return mPref.getBoolean("swipeIngredientsTooltip", false)
    }

    fun setSwipeIngredientsTooltipShown() {
        mPref.edit().putBoolean("swipeIngredientsTooltip", true).apply()
    }

    fun didShowAddNameTagTooltip(): Boolean {
        return mPref.getBoolean("addNameTagTooltip", false)
    }

    fun setAddNameTagTooltipShown() {
        mPref.edit().putBoolean("addNameTagTooltip", true).apply()
    }

    companion object {

        /**
         * Renaming this file name would leave all saved values behind in the old file.
         */
        val PREF_FILE_NAME = "idea_pref_file"
    }
}
