package com.lanlera.util.language;

import android.content.Context;
import android.content.res.Configuration;

import com.lanlera.R;
import com.lanlera.util.SPUtils;

import java.util.Locale;

/**
 * Gives a context whose resources use the saved language, or the given one when none is saved.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = SPUtils.getString(context, context.getString(R.string.device_locale), defaultLanguage);
        if (language == null || language.isEmpty()) language = defaultLanguage;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
