/*
 * Reads the chosen language code from the default shared preferences and wraps a context so that
 * its resources and layout direction follow that language.
 */
package com.lormetia.souqiakum.tools.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleUtils {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Returns a context whose resources use the chosen language.
     */
    public static Context onAttach(Context context) {
        Locale locale = new Locale(getLanguage(context));
        // The configuration is copied so the original context stays unchanged; with "ar" the
        // layout direction becomes right-to-left.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * The chosen language code; the app is Arabic first.
     */
    public static String getLanguage(Context context) {
        // Falls back to "ar" when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, "ar");
    }
}
