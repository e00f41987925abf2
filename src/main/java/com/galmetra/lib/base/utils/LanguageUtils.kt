/*
 * Chooses the display locale from a stored language preference or the system locale and applies it
 * to a Context. getLanguageLocale maps the stored key, or getSystemLanguage's key, to one of four
 * locales. setConfiguration writes that locale into the context's resources. attachBaseContext
 * picks between that path and a system-locale context by API level.
 */
package com.galmetra.lib.base.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.util.DisplayMetrics
import java.util.Locale

object LanguageUtils {

    fun getSystemLanguage(): String {
        val local: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0有多语言设置获取顶部的语言
            local = LocaleList.getDefault().get(0)
        } else {
            local = Locale.getDefault()
        }
        // Country comes first, so zh_CN gives "CNzh" and en_US gives "USen".
        return local.country + local.language
    }

    private fun getLanguageLocale(): Locale {
        val string = TbcSPUtils.getSP().getString("language", getSystemLanguage())
        // The substring checks run in order, so "HKen" picks ENGLISH; "CNzh" matches none of them
        // and falls through to SIMPLIFIED_CHINESE.
        return when {
            string.contains("en") -> Locale.ENGLISH
            string.contains("ja") -> Locale.JAPANESE
            string.contains("HK") || string.contains("TW") -> Locale.TAIWAN
            else -> Locale.SIMPLIFIED_CHINESE
        }
    }

    fun setConfiguration(context: Context): Context {
        val resources: Resources = context.getResources()
        val dm: DisplayMetrics = resources.getDisplayMetrics()
        val config: Configuration = resources.getConfiguration()
        //4.2版本（17）以上选择语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(getLanguageLocale())
            // The context built here is thrown away; the caller gets the original context, whose
            // resources are updated below with the chosen locale.
            context.createConfigurationContext(config)
            resources.updateConfiguration(config, dm)
        } else { //其他版本选择语言
            config.locale = getLanguageLocale()
            resources.updateConfiguration(config, dm)
        }
        // The locale change lives in this context's Resources, which were changed in place.
        return context
    }

    //android 7.0以上使用系统首选语言
    @TargetApi(Build.VERSION_CODES.N)
    private fun createConfigurationResources(context: Context): Context {
        val resources: Resources = context.getResources()
        val config: Configuration = resources.getConfiguration()
        //取系统语言列表中的第一个 Locale
        config.setLocale(LocaleList.getDefault().get(0))
        return context.createConfigurationContext(config)
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun attachBaseContext(context: Context): Context {
        // From API 24 the stored language preference is ignored and the first system locale is
        // used; below that, setConfiguration applies the preference.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createConfigurationResources(context)
        } else {
            setConfiguration(context)
        }
    }
}
