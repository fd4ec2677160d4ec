/*
 * Applies a language code to the app's resources and default Locale, restores a saved choice at
 * start-up and lets the user pick a new one from a dialog. Both entry points call
 * updateResourcesLegacy and, when VersionUtils.isAfter23() holds, updateResources with the same
 * code. The choice is saved with SPUtils under the device_locale string key, which
 * setDefaultLanguage reads back on the next start. After a pick, changeLanguage restarts the app
 * so that screens reload their strings in the new locale.
 */
package com.midarex.uburger.util

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lanlera.util.SPUtils
import com.lanlera.util.version.VersionUtils
import com.midarex.uburger.R
import java.util.Locale

class LanguageUtil {

    fun setDefaultLanguage(context: Context, defaultDeviceLanguage: String) {
        // A saved code takes precedence over the device default; an empty string counts as nothing
        // saved, and getString falls back to app_language_en.
        if (SPUtils.getString(context, context.getString(R.string.device_locale), "") != "") {
            updateResourcesLegacy(context, SPUtils.getString(
                    context,
                    context.getString(R.string.device_locale),
                    context.resources.getString(R.string.app_language_en)
            ))

            if (VersionUtils.isAfter23()) {
                // The Context returned by updateResources is discarded here, so only its side
                // effects carry over: Locale.setDefault and setLocale on the resources'
                // configuration.
                updateResources(context, SPUtils.getString(
                        context,
                        context.getString(R.string.device_locale),
                        context.resources.getString(R.string.app_language_en)
                ))
            }
        } else {
            updateResourcesLegacy(context, defaultDeviceLanguage)
            if (VersionUtils.isAfter23()) {
                updateResources(context, defaultDeviceLanguage)
            }
        }
    }

    fun changeLanguage(activity: FragmentActivity?, languageItems: Array<String>) {
        activity!!
        // Holds the index of the checked item; it starts at -1 and is reset below, after the
        // dialog is shown.
        var value = -1

        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity)
        alertDialog.setTitle(activity.resources.getString(R.string.language_change))
        alertDialog.setSingleChoiceItems(languageItems, -1) { dialog, which ->
            value = which
        }

        alertDialog.setPositiveButton(R.string.common_dialog_button_choose) { dialog, which ->
            val language = languageItems[value]
            // Items are matched by their label, not their index; a label equal to neither the
            // English nor the Arabic resource falls to the else branch and applies
            // app_language_ku.
            when (language) {
                activity.resources.getString(R.string.language_change_english) -> {
                    updateResourcesLegacy(
                            context = activity.applicationContext,
                            language = activity.resources.getString(R.string.app_language_en)
                    )
                    if (VersionUtils.isAfter23()) {
                        updateResources(
                                context = activity.applicationContext,
                                language = activity.resources.getString(R.string.app_language_en)
                        )
                    }

                    // Saving under device_locale is what makes setDefaultLanguage apply this code
                    // on the next start.
                    SPUtils.saveString(
                            activity,
                            activity.getString(R.string.device_locale),
                            activity.resources.getString(R.string.app_language_en)
                    )
                }

                activity.resources.getString(R.string.language_change_arabic) -> {
                    updateResourcesLegacy(
                            context = activity.applicationContext,
                            language = activity.resources.getString(R.string.app_language_ar)
                    )
                    if (VersionUtils.isAfter23()) {
                        updateResources(
                                context = activity.applicationContext,
                                language = activity.resources.getString(R.string.app_language_ar)
                        )
                    }
                    SPUtils.saveString(
                            activity,
                            activity.getString(R.string.device_locale),
                            activity.resources.getString(R.string.app_language_ar)
                    )
                }
                else -> {
                    updateResourcesLegacy(
                            context = activity.applicationContext,
                            language = activity.resources.getString(R.string.app_language_ku)
                    )
                    if (VersionUtils.isAfter23()) {
                        updateResources(
                                context = activity.applicationContext,
                                language = activity.resources.getString(R.string.app_language_ku)
                        )
                    }
                    SPUtils.saveString(
                            activity,
                            activity.getString(R.string.device_locale),
                            activity.resources.getString(R.string.app_language_ku)
                    )
                }
            }
            // After the code is applied and saved, the activity is recreated and the launch intent
            // is started with NEW_TASK and CLEAR_TASK, which clears the existing task. The app
            // then restarts from its launch screen, and this activity finishes.
            dialog.cancel()
            activity.recreate()
            val intent = activity.baseContext.packageManager.getLaunchIntentForPackage(
                    activity.baseContext.packageName
            )!!
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
        alertDialog.setNegativeButton(R.string.cancel) { _, _ ->
        }

        val dialog: AlertDialog = alertDialog.create()
        dialog.show()


        // Preselects the current default language. The index matches languageItems only when the
        // items are ordered English, Arabic, then others; for an English default the value becomes
        // 0, so pressing choose without tapping applies English.
        value = when (Locale.getDefault().language) {
            activity.getString(R.string.app_language_en) -> 0
            activity.getString(R.string.app_language_ar) -> 1
            else -> 2
        }
        // Runs after show() so that the dialog's list view exists when it is checked.
        dialog.listView.setItemChecked(value, true)
    }

    /**
     * API 24 and later read the first entry of the configuration's locale list; older versions
     * read the single, deprecated locale field.
     */
    fun getCurrentLocale(context: Context): Locale {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    companion object {

        fun newInstance(): LanguageUtil = LanguageUtil()

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        internal fun updateResources(context: Context, language: String): Context {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }

        @SuppressWarnings("deprecation")
        internal fun updateResourcesLegacy(context: Context, language: String): Context {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale

            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }
    }
}
