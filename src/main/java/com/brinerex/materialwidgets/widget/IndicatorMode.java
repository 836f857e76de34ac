package com.brinerex.materialwidgets.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The indicator supported modes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IndicatorMode
{
	/**
	 * Maps any mode outside 1 to 3 onto 0, so callers get either a supported mode or 0.
	 */
	class IndicatorModeChecker
	{
		/** Returns the mode if it is 1, 2 or 3, otherwise 0. */
		public static int validate(int mode)
		{
			switch (mode)
			{
				case 1:
				case 2:
				case 3:
					return mode;
			}
			return 0;
		}
	}
}
