/*
 * Carries the delayed answer to an earlier request as JSON text.
 */
package com.honeywell.events;

import java.util.EventObject;

/**
 * The result of a request the scanner service answers later, as the JSON text of its "result".
 */
public final class ResultEvent extends EventObject {
	private String result;

	/**
	 * Only this package constructs it.
	 */
	ResultEvent(Object source, String result) {
		super(source);
		// May be null when the service's answer had no result object.
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
