/*
 * Abstract hook that turns a character sequence into a single integer measurement.
 */
package com.brinerex.materialwidgets.text;

public abstract class TextMeasure {
	public abstract int measure(CharSequence s);
}
