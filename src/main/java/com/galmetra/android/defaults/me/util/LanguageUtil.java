package com.galmetra.android.defaults.me.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Locale;

/**
 * The app's display language: the "languageCookie" setting (e.g. "zh_CN", "en_US"), which the
 * server calls and web pages get as well. Players and web views may reset the resources' locale;
 * setConfiguration puts the chosen one back.
 */
public class LanguageUtil {

    private static final LanguageUtil INSTANCE = new LanguageUtil();

    private LanguageUtil() {
    }

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    /** Applies the chosen language to the application's resources. */
    public void setConfiguration() {
        String cookie = TbcSharedpreferences.get("languageCookie", "zh_CN");
        // "zh_CN" splits into "zh" and "CN" and gives Locale("zh", "CN"). A value without "_"
        // gives a language-only locale, and any parts after the second are ignored.
        String[] parts = cookie.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = MainApplication.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // When the locale already matches, the method returns before the update, so calling it
        // often costs little.
        if (locale.equals(configuration.locale)) {
            return;
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
