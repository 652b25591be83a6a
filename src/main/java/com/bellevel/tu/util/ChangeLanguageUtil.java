/*
 * Switches the app's language: setLanguage turns a type (0 follows the device country, 1
 * Simplified Chinese, 2 English, 3 Indonesian) into a Locale and records the country and tag in
 * static fields. updateLocale then writes that Locale into the Resources of the UIUtils context.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class ChangeLanguageUtil {
    /**
     * Assigned only by type 0, and kept from earlier calls when the device country is not CN, US
     * or ID.
     */
    public static Locale locale = null;
    public static String country;
    /**
     * Set by types 1 to 3 only; type 0 leaves the previous tag in place.
     */
    public static String languageTag = "";
    public static Resources mResources;
    public static Context mContext;

    public static void setLanguage(int type) {
        mContext = UIUtils.getContext();
        mResources = mContext.getResources();
        Configuration configuration = mResources.getConfiguration();
        mResources.getDisplayMetrics();
        Locale targetLocale = null;

        // An unlisted type leaves targetLocale null, and that null is still passed to
        // updateLocale.
        switch (type) {
            case 0:
                country = Locale.getDefault().getCountry();

                if ("CN".equals(country)) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if ("US".equals(country)) {
                    locale = Locale.ENGLISH;
                } else if ("ID".equals(country)) {
                    locale = new Locale("in", "ID");
                }
                // One chained assignment sets configuration.locale, targetLocale and the layout
                // direction from the static locale; for example, a first call with device country
                // FR passes null.
                configuration.setLayoutDirection(configuration.locale = targetLocale = locale);
                break;
            case 1: // "zh-cn"
                targetLocale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(targetLocale);
                languageTag = "zh-cn";
                country = "CN";
                break;
            case 2: // "en"
                targetLocale = new Locale("en");
                configuration.setLayoutDirection(new Locale("en"));
                languageTag = "en";
                country = "US";
                break;
            case 3: // "id"
                targetLocale = new Locale("in", "ID");
                configuration.setLayoutDirection(new Locale("in", "ID"));
                languageTag = "in";
                country = "ID";
                break;
        }
        //设置语言
        updateLocale(mContext, targetLocale);


    }

    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // API 26 and up use setLocale; older versions assign the deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Pushes the changed configuration into these Resources so later lookups use the new
        // locale; screens already shown are not redrawn by this call.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
