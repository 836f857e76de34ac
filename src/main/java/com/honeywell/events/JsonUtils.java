/*
 * Converts maps, collections, arrays and boxed values into org.json structures, recursing through
 * toJsonValue. Maps become JSONObjects, while collections and arrays become JSONArrays. Other
 * java.* objects become their toString text. Objects from other packages become null. Conversion
 * errors are printed rather than thrown, except in arrayToJsonArray, which throws for a non-array
 * argument.
 */
package com.honeywell.events;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {

	static JSONObject toJsonObject(Map<?, ?> data) {
		JSONObject ret = new JSONObject();
		// Keys are cast to String, so a non-String key throws ClassCastException. An entry whose
		// put fails is skipped after its stack trace is printed.
		for (Map.Entry entry : data.entrySet()) {
			String key = (String) entry.getKey();
			if (key == null) {
				throw new NullPointerException("key == null");
			}
			try {
				ret.put(key, toJsonValue(entry.getValue()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	static JSONArray toJsonArray(Collection<?> data) {
		JSONArray ret = new JSONArray();
		if (data != null) {
			for (Object value : data) {
				ret.put(toJsonValue(value));
			}
		}
		return ret;
	}

	static JSONArray arrayToJsonArray(Object array) throws JSONException {
		if (!array.getClass().isArray()) {
			throw new JSONException("Not a primitive data: "
					+ array.getClass());
		}

		// Array.get boxes primitive elements, so an int[] of {1, 2} becomes [1, 2].
		final int length = Array.getLength(array);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < length; ++i) {
			jsonArray.put(toJsonValue(Array.get(array, i)));
		}
		return jsonArray;
	}

	private static Object toJsonValue(Object value) {
		if (value == null)
			return null;
		// JSON values pass through unchanged, so already-built structures are not converted again.
		if (value instanceof JSONArray || value instanceof JSONObject)
			return value;
		Object jsonValue = null;
		try {
			// The order of the checks matters: collections and arrays are tested before maps and
			// boxed scalars.
			if (value instanceof Collection) {
				jsonValue = toJsonArray((Collection<?>) value);
			} else if (value.getClass().isArray()) {
				jsonValue = arrayToJsonArray(value);
			} else if (value instanceof Map) {
				jsonValue = toJsonObject((Map<?, ?>) value);
			} else if (value instanceof Boolean
					|| value instanceof Byte
					|| value instanceof Character
					|| value instanceof Double
					|| value instanceof Float
					|| value instanceof Integer
					|| value instanceof Long
					|| value instanceof Short
					|| value instanceof String) {
				jsonValue = value;
			} else if (value.getClass().getPackage().getName().startsWith("java.")) {
				jsonValue = value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonValue;
	}
}
