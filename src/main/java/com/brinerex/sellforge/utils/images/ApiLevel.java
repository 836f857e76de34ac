/*
 * Reports whether the device runs API level 19 or higher.
 */
package com.brinerex.sellforge.utils.images;

import android.os.Build;

public class ApiLevel {
	static boolean isKitKat() {
		return Build.VERSION.SDK_INT >= 19;
	}
}
