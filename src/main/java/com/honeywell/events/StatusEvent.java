/*
 * Event holding a timestamp string. The constructor sends entry, the value and exit to Logger.
 */
package com.honeywell.events;

import java.util.EventObject;

public final class StatusEvent extends EventObject {
	private String timestamp;

	StatusEvent(Object source, String timestamp) {
		super(source);
		Logger.log("Enter constructor");
		Logger.log("timestamp = " + timestamp);
		this.timestamp = timestamp;
		Logger.log("Exit constructor");
	}
}
