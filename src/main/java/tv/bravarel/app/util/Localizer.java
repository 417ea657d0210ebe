package tv.bravarel.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Wraps a context so that its resources resolve in the stored language, the device's language
 * while none is stored.
 */
public class Localizer {
    private static final String SELECTED_LANGUAGE = "Localizer.Selected.Language";

    public static Context onAttach(Context context) {
        return onAttach(context, getLanguage(context));
    }

    public static Context onAttach(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }
}
