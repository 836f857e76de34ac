/*
 * Turns scanner-service calls into Request objects and turns the service's replies back into
 * outcomes. create serializes a method name and a params map, checkResponse and validateClaim
 * share errorOf to decide whether an answer failed, and toEvent maps an incoming call onto a
 * BarcodeEvent, StatusEvent or ResultEvent. All methods are static and keep no state. Sending and
 * receiving are linked only by the JSON keys, so the keys read here must match those the service
 * sends.
 */
package com.honeywell.events;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.honeywell.ipc.Request;

/**
 * Builds the requests sent to the scanner service and reads its answers. A request carries the
 * call as JSON text in its command field, {"method": name, "params": {...}}, and keeps its params
 * map for values that travel as binders (listeners). An answer carries {"result": {...}} or
 * {"error": {"code": n, "message": text}}; an event sent to a listener carries
 * {"method": "scanner.barcodeEvent" | "scanner.statusEvent" | "scanner.resultEvent", "params": {...}}.
 */
final class RequestFactory {

	private RequestFactory() {
	}

	/**
	 * An empty map still yields a "params" key in the JSON, and request.params is never null.
	 */
	static Request create(String method) {
		return create(method, new HashMap<String, Object>());
	}

	static Request create(String method, Map<String, Object> params) {
		JSONObject call = new JSONObject();
		// A JSONException while building the call is rethrown as the unchecked
		// IllegalArgumentException, so callers need no handler.
		try {
			call.put("method", method);
			call.put("params", JsonUtils.toJsonObject(params));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Request request = new Request(call.toString());
		// The map itself is stored, so later changes to it show in request.params but not in the
		// command text already built.
		request.params = params;
		return request;
	}

	/**
	 * Throws when the service did not answer or answered with an error.
	 */
	static void checkResponse(Request response) {
		// Any non-null text from errorOf means failure; the exception here is unchecked, unlike
		// the claim path below.
		String error = errorOf(response);
		if (error != null) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * A claim the service refuses (the scanner is in use or absent) is a ScannerFailureException.
	 */
	static void validateClaim(Request response) throws ScannerFailureException {
		// Same test as checkResponse, but the failure is checked and carries the reason, e.g.
		// "Scanner claim failed: No response from the scanner service."
		String error = errorOf(response);
		if (error != null) {
			throw new ScannerFailureException("Scanner claim failed: " + error);
		}
	}

	/**
	 * The event an incoming request stands for, or null for an unknown one.
	 */
	static EventObject toEvent(BarcodeReader source, Request request) {
		// A missing request or command text is treated as an unknown event, not as an error.
		if (request == null || request.command == null) {
			return null;
		}
		try {
			JSONObject call = new JSONObject(request.command);
			String method = call.optString("method");
			JSONObject params = call.optJSONObject("params");
			// A call without params reads as an empty object, so each optString below yields an
			// empty string instead of failing.
			if (params == null) {
				params = new JSONObject();
			}
			if ("scanner.barcodeEvent".equals(method)) {
				return new BarcodeEvent(source, params.optString("data"), params.optString("codeId"),
						params.optString("aimId"), params.optString("timestamp"));
			} else if ("scanner.statusEvent".equals(method)) {
				return new StatusEvent(source, params.optString("timestamp"));
			} else if ("scanner.resultEvent".equals(method)) {
				JSONObject result = params.optJSONObject("result");
				// The result object is passed on as JSON text; without one the event carries null.
				return new ResultEvent(source, result != null ? result.toString() : null);
			}
		} catch (JSONException e) {
			// Malformed command text is logged and, like an unknown method, yields null, so
			// callers must check for null.
			Logger.log("Bad event: " + e.getMessage());
		}
		return null;
	}

	private static String errorOf(Request response) {
		// Returns null only for a JSON answer with no "error" object; a reply with neither
		// "result" nor "error" still counts as success.
		if (response == null || response.command == null) {
			return "No response from the scanner service.";
		}
		try {
			JSONObject answer = new JSONObject(response.command);
			JSONObject error = answer.optJSONObject("error");
			if (error != null) {
				// Prefers the message and falls back to the code: {"code": 5} gives "Error 5", and
				// an error with no code gives "Error 0".
				return error.optString("message", "Error " + error.optInt("code"));
			}
			return null;
		} catch (JSONException e) {
			// Text that is not a JSON object is reported as a failure text, not thrown.
			return "Bad response from the scanner service.";
		}
	}
}
