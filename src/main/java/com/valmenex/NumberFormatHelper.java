/*
 * Applies the ICU usage "weather" to an unlocalized formatter, so unit output follows the locale's
 * preferences for weather values.
 */
package com.valmenex;

import android.icu.number.NumberFormatterSettings;
import android.icu.number.UnlocalizedNumberFormatter;

public abstract class NumberFormatHelper {
    public static NumberFormatterSettings withWeatherUsage(UnlocalizedNumberFormatter formatter) {
        return formatter.usage("weather");
    }
}
