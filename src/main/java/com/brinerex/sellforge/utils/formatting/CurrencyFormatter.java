/*
 * Turns values into display strings: decimals in plain notation with a comma separator, and the
 * active or inactive label in capitals.
 */
package com.brinerex.sellforge.utils.formatting;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import java.math.BigDecimal;

public final class CurrencyFormatter {
	public static String formatDecimal(BigDecimal value) {
		if (value == null) {
			return "";
		}

		// For example, 1.5E+3 becomes 1500 and 12.50 becomes 12,50.
		return value.toPlainString().replace(".", ",");
	}

	public static String statusLabel(boolean enabled) {
		if (enabled) {
			return AppGlobal.getAppContext().getString(R.string.active).toUpperCase();
		}

		return AppGlobal.getAppContext().getString(R.string.inactive).toUpperCase();
	}
}
