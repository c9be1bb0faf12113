/* Stand-in for MultiLanguages (com.hjq.language), which no registry here serves: only what the app calls. */
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's own language: kept in SharedPreferences and applied to the configuration of the
 * contexts the app attaches (application, activities).
 */
public final class MultiLanguages {
    private static final String PREFS = "multi_languages";
    private static final String KEY_LANGUAGE = "app_language";

    private MultiLanguages() {
    }

    /**
     * Applies the chosen language to the application and applies it again after each system
     * configuration change, which would otherwise bring back the system language.
     */
    public static void init(Application application) {
        apply(application, getAppLanguage(application));
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (prefs(application).contains(KEY_LANGUAGE)) {
                    apply(application, getAppLanguage(application));
                }
            }

            @Override
            public void onLowMemory() {
                // Holds nothing that could be freed.
            }
        });
    }

    /** A context whose configuration carries the chosen language (the context itself if none is chosen). */
    public static Context attach(Context base) {
        String tag = prefs(base).getString(KEY_LANGUAGE, null);
        if (tag == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        setLocale(configuration, Locale.forLanguageTag(tag));
        return base.createConfigurationContext(configuration);
    }

    /** The chosen language, or the system's when none is chosen. */
    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag != null ? Locale.forLanguageTag(tag) : systemLocale();
    }

    /** Stores and applies the language; true when it differs from the one in use before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = !locale.equals(getAppLanguage(context));
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        apply(context, locale);
        return changed;
    }

    /** Goes back to the system language; true when it differs from the one in use before. */
    public static boolean clearAppLanguage(Context context) {
        Locale before = getAppLanguage(context);
        prefs(context).edit().remove(KEY_LANGUAGE).apply();
        Locale system = systemLocale();
        apply(context, system);
        return !system.equals(before);
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Locale systemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static void setLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
    }

    /** Updates the resources of the context and of its application in place. */
    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Context app = context.getApplicationContext();
        for (Context target : new Context[]{context, app}) {
            if (target == null) {
                continue;
            }
            Resources resources = target.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            setLocale(configuration, locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
