/*
 * Four int mode constants under a source-retained annotation, with a parser that turns 1, 2 and 3
 * into OVER, ALWAYS and NEVER.
 */
package com.brinerex.materialwidgets.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AutoResetMode {

	class Parser {
		public static int fromInt(int intValue) {
			switch(intValue) {
			case 1:
				return OVER;
			case 2:
				return ALWAYS;
			case 3:
				return NEVER;
			}
		
			// Any other input, including 0 and negatives, falls back to UNDER.
			return UNDER;
		}
	}
	public static final int UNDER = 0;
	public static final int OVER = 1;
	public static final int ALWAYS = 2;
	public static final int NEVER = 3;
}
