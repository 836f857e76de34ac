/*
 * Logging hook whose log method has an empty body, so every record is discarded.
 */
package com.honeywell.events;

class Logger {

	public static void log(String record) {
	}
}
