/*
 * Data-binding conversions that turn decimals and booleans into display strings.
 */
package com.brinerex.sellforge.utils.databinding;

import androidx.databinding.BindingConversion;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import java.math.BigDecimal;

public final class ConvertersHelper {
    @BindingConversion
    public static String convertBigDecimalToString(BigDecimal bigDecimal) {
        // toPlainString avoids exponent form, so 1E+3 shows as "1000", and 12.50 becomes "12,50";
        // null becomes an empty string.
        return bigDecimal != null ? bigDecimal.toPlainString().replace(".", ",") : "";
    }
    @BindingConversion
    public static String convertBooleanToString(boolean boolValue) {
        // Text comes from app string resources, upper-cased using the default locale.
        return boolValue
                ? AppGlobal.getAppContext().getString(R.string.active).toUpperCase()
                : AppGlobal.getAppContext().getString(R.string.inactive).toUpperCase();
    }
}
